/*
 * Task changes look the task up through openTask, which throws TeamWorksException for a closed
 * one, and then write the user, group, due date or priority through the shared server object; the
 * plural methods pass the id collection and the single-task method to StandInServer.each. create
 * returns the bean itself, so home and facade are one object. The priority and status lists come
 * back through StandInServer.copy and copyAll.
 */
package com.alvilin.standin;

import com.alvilin.client.delegate.TaskAPIFacadeDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.TaskStatus;
import com.alvilin.server.ejb.psapi.TaskAPIFacadeHome;
import com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Alvilin process server's TaskAPIFacade. Changes apply to open tasks only; a bulk change
 * applies to each task in turn and answers how many it changed.
 */
class TaskAPIFacadeBean extends StandInBean implements TaskAPIFacadeInterface, TaskAPIFacadeDelegate, TaskAPIFacadeHome {

    public TaskAPIFacadeInterface create() {
        return this;
    }

    private Task openTask(Object taskId) throws TeamWorksException {
        Task task = server.task(StandInServer.id(taskId));
        if (StandInServer.STATUS_CLOSED.equals(task.getStatus())) {
            throw new TeamWorksException("Task " + taskId + " is closed");
        }
        return task;
    }

    public void assignTask(BigDecimal taskId) throws TeamWorksException {
        server.setUser(openTask(taskId), server.caller().getUserId().longValue());
    }

    public int assignTasks(Collection taskIds) throws TeamWorksException {
        return StandInServer.each(taskIds, this::assignTask);
    }

    public void reassignTask(BigDecimal taskId) throws TeamWorksException {
        server.setUser(openTask(taskId), 0);
    }

    public int reassignTasks(Collection taskIds) throws TeamWorksException {
        return StandInServer.each(taskIds, this::reassignTask);
    }

    public void reassignTaskToUser(BigDecimal taskId, BigDecimal userId) throws TeamWorksException {
        Task task = openTask(taskId);
        server.setUser(task, server.user(userId).getUserId().longValue());
    }

    public int reassignTasksToUser(Collection taskIds, BigDecimal userId) throws TeamWorksException {
        return StandInServer.each(taskIds, id -> reassignTaskToUser(id, userId));
    }

    public void reassignTaskToRole(BigDecimal taskId, BigDecimal roleId) throws TeamWorksException {
        Task task = openTask(taskId);
        task.setGroupID(server.group(roleId).getUserGroupId().longValue());
        server.setUser(task, 0);
    }

    public int reassignTasksToRole(Collection taskIds, BigDecimal roleId) throws TeamWorksException {
        return StandInServer.each(taskIds, id -> reassignTaskToRole(id, roleId));
    }

    /** With skipWorkdays set, a due date on a Saturday or Sunday moves to the Monday after it. */
    public void changeTaskDueDate(BigDecimal taskId, Date newDueDate, boolean skipWorkdays) throws TeamWorksException {
        Task task = openTask(taskId);
        Calendar due = Calendar.getInstance();
        due.setTime(newDueDate);
        while (skipWorkdays && (due.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || due.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
            due.add(Calendar.DATE, 1);
        }
        task.setDueDate(due.getTime());
    }

    public int changeTasksDueDate(Collection taskIds, Date newDueDate, boolean skipWorkdays) throws TeamWorksException {
        return StandInServer.each(taskIds, id -> changeTaskDueDate(id, newDueDate, skipWorkdays));
    }

    public boolean dueDateOkForTask(BigDecimal taskId, Date date) throws TeamWorksException {
        return !date.before(server.task(taskId).getRcvdDateTime());
    }

    public void changeTaskPriority(BigDecimal taskId, ID priorityId) throws TeamWorksException {
        Task task = openTask(taskId);
        server.setPriority(task, findPriority(priorityId).getPriorityId());
    }

    public int changeTasksPriority(Collection taskIds, ID priorityId) throws TeamWorksException {
        return StandInServer.each(taskIds, id -> changeTaskPriority(id, priorityId));
    }

    public Collection<Priority> getTaskPriorities() {
        return StandInServer.copyAll(server.priorities.values());
    }

    public Priority findTaskPriorityById(ID priorityId) throws TeamWorksException {
        return StandInServer.copy(findPriority(priorityId));
    }

    private Priority findPriority(ID priorityId) throws TeamWorksException {
        return StandInServer.found(server.priorities.get(priorityId.getBigDecimal().longValue()), "priority", priorityId.getBigDecimal());
    }

    public Collection<TaskStatus> getTaskStatuses() {
        return StandInServer.copyAll(server.taskStatuses.values());
    }
}

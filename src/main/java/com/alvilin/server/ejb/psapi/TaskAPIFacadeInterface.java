/*
 * Remote EJB contract for acting on tasks. It assigns tasks, reassigns them generally, to a user
 * or to a role, changes due dates and priorities, checks a proposed due date, and lists priorities
 * and statuses. Each change has a single form taking a BigDecimal id and returning void, and a
 * bulk form taking a raw Collection and returning int.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.TaskStatus;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBObject;

public interface TaskAPIFacadeInterface extends EJBObject {

    void assignTask(BigDecimal taskId) throws RemoteException, TeamWorksException;

    int assignTasks(Collection taskIds) throws RemoteException, TeamWorksException;

    void reassignTask(BigDecimal taskId) throws RemoteException, TeamWorksException;

    int reassignTasks(Collection taskIds) throws RemoteException, TeamWorksException;

    void reassignTaskToUser(BigDecimal taskId, BigDecimal userId) throws RemoteException, TeamWorksException;

    int reassignTasksToUser(Collection taskIds, BigDecimal userId) throws RemoteException, TeamWorksException;

    void reassignTaskToRole(BigDecimal taskId, BigDecimal roleId) throws RemoteException, TeamWorksException;

    int reassignTasksToRole(Collection taskIds, BigDecimal roleId) throws RemoteException, TeamWorksException;

    /**
     * Uses java.util.Date plus an isRelative flag, unlike
     * ProcessAPIFacadeInterface.changeInstanceDueDate, which takes a Calendar and no flag.
     */
    void changeTaskDueDate(BigDecimal taskId, Date newDueDate, boolean isRelative) throws RemoteException, TeamWorksException;

    int changeTasksDueDate(Collection taskIds, Date newDueDate, boolean isRelative) throws RemoteException, TeamWorksException;

    /**
     * Takes one task and one Date and returns only a boolean.
     */
    boolean dueDateOkForTask(BigDecimal taskId, Date retreat) throws RemoteException, TeamWorksException;

    /**
     * The priority is given as a raw ID, the same type that findTaskPriorityById takes.
     */
    void changeTaskPriority(BigDecimal taskId, ID priorityId) throws RemoteException, TeamWorksException;

    int changeTasksPriority(Collection taskIds, ID priorityId) throws RemoteException, TeamWorksException;

    Collection<Priority> getTaskPriorities() throws RemoteException, TeamWorksException;

    Priority findTaskPriorityById(ID priorityId) throws RemoteException, TeamWorksException;

    Collection<TaskStatus> getTaskStatuses() throws RemoteException, TeamWorksException;
}

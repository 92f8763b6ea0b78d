/*
 * Declares the client-side contract for task operations: assigning, reassigning to a user or role,
 * changing due dates and priorities, and looking up priorities and statuses. Most operations come
 * in pairs, a single-task form keyed by a BigDecimal id and a bulk form that takes a Collection
 * and returns an int.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.TaskStatus;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * The remote interface is named by a string, so the compiler does not catch a rename or move of
 * that server class.
 */
@DelegateBean(jndiConstant = "EJB_TASK_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")
public interface TaskAPIFacadeDelegate extends AbstractDelegate {

    void assignTask(BigDecimal pTaskId) throws TeamWorksException;
    /**
     * The Collection is raw, so the compiler does not check that its elements match the BigDecimal
     * ids of the single-task forms.
     */
    int assignTasks(Collection pTaskIds) throws TeamWorksException;
    void reassignTask(BigDecimal pTaskId) throws TeamWorksException;
    int reassignTasks(Collection pTaskIds) throws TeamWorksException;
    void reassignTaskToUser(BigDecimal pTaskId, BigDecimal pUserId) throws TeamWorksException;
    int reassignTasksToUser(Collection pTaskIds, BigDecimal pUserId) throws TeamWorksException;
    void reassignTaskToRole(BigDecimal pTaskId, BigDecimal pRoleId) throws TeamWorksException;
    int reassignTasksToRole(Collection pTaskIds, BigDecimal pRoleId) throws TeamWorksException;
    void changeTaskDueDate(BigDecimal pTaskId, java.util.Date pNewDueDate, boolean pSkipWorkdays) throws TeamWorksException;
    int changeTasksDueDate(Collection pTaskIds, java.util.Date pNewDueDate, boolean pSkipWorkdays) throws TeamWorksException;
    /**
     * Returns a boolean, so a caller can test a date before calling changeTaskDueDate.
     */
    boolean dueDateOkForTask(BigDecimal pTaskId, Date pDate) throws TeamWorksException;
    /**
     * Priorities are keyed by ID while tasks use BigDecimal, so the two kinds of key are not
     * interchangeable.
     */
    void changeTaskPriority(BigDecimal pTaskId, ID pPriorityId) throws TeamWorksException;
    int changeTasksPriority(Collection pTaskIds, ID pPriorityId) throws TeamWorksException;
    Collection<Priority> getTaskPriorities() throws TeamWorksException;
    Priority findTaskPriorityById(ID pPriorityId) throws TeamWorksException;
    Collection<TaskStatus> getTaskStatuses() throws TeamWorksException;
}

/*
 * Declares the server's permission checks on users, roles, process instances, tasks, actions and
 * process help, as seen by one caller. Callers get an implementation through
 * AuthorizationAPIFacadeDelegateFactory, which Registry resolves to the class named after this
 * interface plus "Default". Every method may throw TeamWorksException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.TeamWorksException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

/**
 * DelegateBean has RUNTIME retention, so the facade names given here can be read by reflection
 * while the program runs.
 */
@DelegateBean(jndiConstant = "EJB_AUTHORIZATION_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")
public interface AuthorizationAPIFacadeDelegate extends AbstractDelegate {

    boolean canSearchOnUser(BigDecimal userId) throws TeamWorksException;

    boolean canSearchOnUsers(Collection userIds) throws TeamWorksException;

    boolean canSearchOnRole(BigDecimal roleId) throws TeamWorksException;

    boolean canSearchOnRoles(Collection roleIds) throws TeamWorksException;

    boolean canViewInstance(BigDecimal bpdInstanceId) throws TeamWorksException;

    boolean canViewInstances(Collection bpdInstanceIds) throws TeamWorksException;

    boolean canViewTask(BigDecimal taskId) throws TeamWorksException;

    boolean canViewTasks(Collection taskIds) throws TeamWorksException;

    /**
     * DelegateExample calls this before reassigning a task, passing the task id and the target
     * user's id.
     */
    boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws TeamWorksException;

    boolean canReassignsToUser(BigDecimal taskId, Collection userIds) throws TeamWorksException;

    boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws TeamWorksException;

    boolean canReassignsToRole(BigDecimal taskId, Collection roleIds) throws TeamWorksException;

    boolean canExecuteAction(int actionId, Object target) throws TeamWorksException;

    /**
     * Unlike canExecutesAction, this returns a Set for the whole collection of targets rather than
     * a single boolean.
     */
    Set canExecuteActionBulk(int actionId, Collection targets) throws TeamWorksException;

    boolean canExecutesAction(int actionId, Collection targets) throws TeamWorksException;

    boolean processHelp_canView(BigDecimal processAppId) throws TeamWorksException;

    boolean processHelp_canEdit(BigDecimal processAppId) throws TeamWorksException;
}

/*
 * Remote EJB contract of yes-or-no permission checks. It covers searching on users or roles,
 * viewing instances or tasks, reassigning a task to users or roles, running numbered actions on
 * targets, and viewing or editing process help. Most checks come in pairs, one taking a single
 * BigDecimal and one taking a raw Collection. Every method returns a boolean except
 * canExecuteActionBulk.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.TeamWorksException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

import javax.ejb.EJBObject;

public interface AuthorizationAPIFacadeInterface extends EJBObject {

    boolean canSearchOnUser(BigDecimal authenticatedUserId) throws RemoteException, TeamWorksException;

    /**
     * The Collection is raw-typed, so the compiler does not check the type of its elements.
     */
    boolean canSearchOnUsers(Collection authenticatedUserIds) throws RemoteException, TeamWorksException;

    boolean canSearchOnRole(BigDecimal roleId) throws RemoteException, TeamWorksException;

    boolean canSearchOnRoles(Collection roleIds) throws RemoteException, TeamWorksException;

    boolean canViewInstance(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    boolean canViewInstances(Collection bpdInstanceIds) throws RemoteException, TeamWorksException;

    boolean canViewTask(BigDecimal taskId) throws RemoteException, TeamWorksException;

    boolean canViewTasks(Collection taskIds) throws RemoteException, TeamWorksException;

    boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws RemoteException, TeamWorksException;

    /**
     * One task id is paired with many user ids, while the other plural checks take only a
     * collection.
     */
    boolean canReassignsToUser(BigDecimal taskId, Collection userIds) throws RemoteException, TeamWorksException;

    boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws RemoteException, TeamWorksException;

    boolean canReassignsToRole(BigDecimal taskId, Collection roleIds) throws RemoteException, TeamWorksException;

    /**
     * The target is a plain Object, so any type compiles. The final on interface parameters does
     * not bind implementers.
     */
    boolean canExecuteAction(final int actionId, final Object target) throws RemoteException, TeamWorksException;

    /**
     * Takes the same parameters as canExecutesAction but returns a raw Set instead of a single
     * boolean.
     */
    Set canExecuteActionBulk(final int actionId, final Collection targets) throws RemoteException, TeamWorksException;

    boolean canExecutesAction(final int actionId, final Collection targets) throws RemoteException, TeamWorksException;

    /**
     * The help checks are keyed by a process app id, not by an instance or task id.
     */
    public boolean processHelp_canView(final BigDecimal processAppId) throws RemoteException, TeamWorksException;

    public boolean processHelp_canEdit(final BigDecimal processAppId) throws RemoteException, TeamWorksException;
}

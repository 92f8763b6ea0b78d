package com.alvilin.standin;

import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.User;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeHome;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Alvilin process server's AuthorizationAPIFacade. It answers for the calling user, from the
 * groups the user belongs to and the rights that the data file's grant lines give a group:
 * <ul>
 * <li>search on a user: the user is the caller, or the caller holds searchUsers;</li>
 * <li>search on a role: the caller belongs to it, or holds searchRoles;</li>
 * <li>view a task: it is held by the caller or by a role of the caller's, or the caller holds viewAll;</li>
 * <li>view an instance: the caller may view one of its tasks, or holds viewAll;</li>
 * <li>reassign a task: it is open, and held by the caller or a role of the caller's, or the caller holds
 * reassign; a user to reassign it to must belong to the task's role;</li>
 * <li>execute action N on a task (the target is its id): the caller holds action N and may view the task;</li>
 * <li>view or edit the help of process app P: the caller holds helpView P or helpEdit P.</li>
 * </ul>
 * A call on many items is true when it is true for each. An unknown id is refused.
 */
class AuthorizationAPIFacadeBean extends StandInBean
        implements AuthorizationAPIFacadeInterface, AuthorizationAPIFacadeDelegate, AuthorizationAPIFacadeHome {

    public AuthorizationAPIFacadeInterface create() {
        return this;
    }

    public boolean canSearchOnUser(BigDecimal userId) throws TeamWorksException {
        User caller = server.caller();
        return server.user(userId) == caller || server.holds(caller, "searchUsers", null);
    }

    public boolean canSearchOnUsers(Collection userIds) throws TeamWorksException {
        return StandInServer.all(userIds, this::canSearchOnUser);
    }

    public boolean canSearchOnRole(BigDecimal roleId) throws TeamWorksException {
        User caller = server.caller();
        server.group(roleId);
        return server.isMember(caller.getUserId(), roleId.longValue()) || server.holds(caller, "searchRoles", null);
    }

    public boolean canSearchOnRoles(Collection roleIds) throws TeamWorksException {
        return StandInServer.all(roleIds, this::canSearchOnRole);
    }

    public boolean canViewInstance(BigDecimal bpdInstanceId) throws TeamWorksException {
        User caller = server.caller();
        server.instance(bpdInstanceId);
        for (Task task : server.tasksOf(bpdInstanceId.longValue())) {
            if (server.canView(caller, task)) {
                return true;
            }
        }
        return server.holds(caller, "viewAll", null);
    }

    public boolean canViewInstances(Collection bpdInstanceIds) throws TeamWorksException {
        return StandInServer.all(bpdInstanceIds, this::canViewInstance);
    }

    public boolean canViewTask(BigDecimal taskId) throws TeamWorksException {
        return server.canView(server.caller(), server.task(taskId));
    }

    public boolean canViewTasks(Collection taskIds) throws TeamWorksException {
        return StandInServer.all(taskIds, this::canViewTask);
    }

    private boolean canReassign(Task task) throws TeamWorksException {
        User caller = server.caller();
        return !StandInServer.STATUS_CLOSED.equals(task.getStatus())
                && (server.isHeldBy(task, caller) || server.holds(caller, "reassign", null));
    }

    public boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws TeamWorksException {
        Task task = server.task(taskId);
        return server.isMember(server.user(userId).getUserId(), task.getGroupID()) && canReassign(task);
    }

    public boolean canReassignsToUser(BigDecimal taskId, Collection userIds) throws TeamWorksException {
        return StandInServer.all(userIds, id -> canReassignToUser(taskId, id));
    }

    public boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws TeamWorksException {
        server.group(roleId);
        return canReassign(server.task(taskId));
    }

    public boolean canReassignsToRole(BigDecimal taskId, Collection roleIds) throws TeamWorksException {
        return StandInServer.all(roleIds, id -> canReassignToRole(taskId, id));
    }

    public boolean canExecuteAction(int actionId, Object target) throws TeamWorksException {
        User caller = server.caller();
        Task task = server.task(StandInServer.id(target));
        return server.holds(caller, "action", String.valueOf(actionId)) && server.canView(caller, task);
    }

    public Set canExecuteActionBulk(int actionId, Collection targets) throws TeamWorksException {
        Set<Object> allowed = new LinkedHashSet<Object>();
        for (Object target : targets) {
            if (canExecuteAction(actionId, target)) {
                allowed.add(target);
            }
        }
        return allowed;
    }

    public boolean canExecutesAction(int actionId, Collection targets) throws TeamWorksException {
        return canExecuteActionBulk(actionId, targets).size() == targets.size();
    }

    public boolean processHelp_canView(BigDecimal processAppId) throws TeamWorksException {
        return holdsForProcessApp("helpView", processAppId);
    }

    public boolean processHelp_canEdit(BigDecimal processAppId) throws TeamWorksException {
        return holdsForProcessApp("helpEdit", processAppId);
    }

    private boolean holdsForProcessApp(String right, BigDecimal processAppId) throws TeamWorksException {
        if (processAppId == null || !server.processApps.containsValue(processAppId.longValue())) {
            throw new TeamWorksException("No process app with id " + processAppId);
        }
        return server.holds(server.caller(), right, processAppId.toString());
    }
}

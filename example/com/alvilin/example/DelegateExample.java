/*
 * Prints the server's database date, then the current user and the groups they belong to, and
 * finally tries to reassign a task to a colleague. Each delegate comes from its factory's
 * newInstance, which builds a new object on every call. The reassignment runs only after the
 * authorization delegate allows it, and the task is then read back through the search delegate to
 * show who now holds it.
 */
package com.alvilin.example;

import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate;
import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.ServerInfoAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.TaskAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegate;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegateFactory;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;

/**
 * Uses the delegates as a caller does: the database date, the current user and their groups, and the
 * reassignment of a task of theirs to a colleague, first checked by the authorization facade.
 */
public class DelegateExample {

    public static void main(String[] args) throws Exception {
        System.out.println("Database date: " + ServerInfoAPIFacadeDelegateFactory.getInstance().newInstance().getDatabaseDate());

        UserGroupAPIFacadeDelegate users = UserGroupAPIFacadeDelegateFactory.getInstance().newInstance();
        User me = users.getCurrentUser();
        System.out.println("Current user: " + me.getUserName());
        for (UserGroup group : users.getUserMemberships(me.getUserId())) {
            System.out.println("  member of " + group.getDisplayName());
        }

        // With no arguments the task id falls back to 5001 and the colleague to "bob"; a
        // non-numeric first argument makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal taskId = new BigDecimal(args.length > 0 ? args[0] : "5001");
        User colleague = users.findUserByName(args.length > 1 ? args[1] : "bob");
        AuthorizationAPIFacadeDelegate authorization = AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance();
        // The permission check comes first, so reassignTaskToUser is reached only for a task and
        // user that the authorization delegate accepts.
        if (authorization.canReassignToUser(taskId, colleague.getUserId())) {
            TaskAPIFacadeDelegateFactory.getInstance().newInstance().reassignTaskToUser(taskId, colleague.getUserId());
            // The task is looked up again after the reassignment so that getParticipantName shows
            // the state on the server rather than the state before the call.
            Task task = SearchAPIFacadeDelegateFactory.getInstance().newInstance().findTaskById(taskId);
            System.out.println("Task " + taskId + " \"" + task.getSubject() + "\" now goes to " + task.getParticipantName());
        } else {
            System.out.println("Task " + taskId + " may not go to " + colleague.getUserName());
        }
    }
}

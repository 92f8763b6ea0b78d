/*
 * Checks through the authorization delegate which users and roles a caller may search on, which
 * tasks and instances it may view, where it may reassign tasks, which actions it may run and which
 * process help it may view or edit. Each test first runs as the default caller and, after callAs,
 * as another user. The plural checks are expected to be true only when every id passes, so a list
 * mixing an allowed and a refused id gives false.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;

import org.junit.Test;

public class AuthorizationDelegateTest extends StandInCase {

    /**
     * The delegate comes from its factory, the way clients get one, so these checks run against
     * the class that DelegateFactoryTest expects the factory to make.
     */
    private final AuthorizationAPIFacadeDelegate authorization = AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance();

    @Test
    public void searchOnUsersAndRolesFollowsMembershipAndGrants() throws Exception {
        assertTrue(authorization.canSearchOnUser(id(2)));
        // User 2 alone passes, but 2 and 3 together are refused, because user 3 fails on its own.
        assertFalse(authorization.canSearchOnUsers(ids(2, 3)));
        assertTrue(authorization.canSearchOnRole(id(11)));
        assertFalse(authorization.canSearchOnRoles(ids(11, 12)));
        // The same pairs that were refused above are expected to pass once the checks run as
        // admin.
        callAs("admin");
        assertTrue(authorization.canSearchOnUsers(ids(2, 3)));
        assertTrue(authorization.canSearchOnRoles(ids(11, 12)));
    }

    @Test
    public void tasksAndInstancesAreViewedByTheirHoldersAndByViewAll() throws Exception {
        assertTrue(authorization.canViewTask(id(5001)));
        assertFalse(authorization.canViewTask(id(5002)));
        assertTrue(authorization.canViewTasks(ids(5001, 5003)));
        assertTrue(authorization.canViewInstance(id(1000)));
        assertFalse(authorization.canViewInstances(ids(1000, 1002)));
        callAs("admin");
        assertTrue(authorization.canViewTasks(ids(5002, 5005)));
        assertTrue(authorization.canViewInstances(ids(1000, 1002)));
    }

    @Test
    public void reassignmentNeedsAnOpenTaskOfTheCallersAndATargetInItsRole() throws Exception {
        // Task 5001 may go to user 3 but not to user 4, so the list holding both is refused on the
        // next lines.
        assertTrue(authorization.canReassignToUser(id(5001), id(3)));
        assertFalse(authorization.canReassignToUser(id(5001), id(4)));
        assertFalse(authorization.canReassignsToUser(id(5001), ids(3, 4)));
        assertTrue(authorization.canReassignToRole(id(5003), id(12)));
        // Role 12 is accepted for task 5003 but refused for task 5004, so the answer depends on
        // the task as well as on the target.
        assertFalse(authorization.canReassignToRole(id(5004), id(12)));
        assertFalse(authorization.canReassignsToRole(id(5002), ids(11, 12)));
        // As this caller, task 5003 may go to roles 10 and 12 together.
        callAs("carol");
        assertTrue(authorization.canReassignsToRole(id(5003), ids(10, 12)));
    }

    @Test
    public void actionsNeedTheGrantAndAViewableTarget() throws Exception {
        assertTrue(authorization.canExecuteAction(1, id(5001)));
        assertFalse(authorization.canExecuteAction(2, id(5001)));
        // The bulk form returns the subset of ids the action may run on, compared as a set so
        // order does not matter; 5002 drops out, as it did in the view check of the earlier test.
        assertEquals(new HashSet<Object>(ids(5001, 5003)), authorization.canExecuteActionBulk(1, ids(5001, 5002, 5003)));
        assertTrue(authorization.canExecutesAction(1, ids(5001, 5003)));
        assertFalse(authorization.canExecutesAction(1, ids(5001, 5002)));
    }

    @Test
    public void processHelpFollowsTheGrantsOfItsProcessApp() throws Exception {
        assertTrue(authorization.processHelp_canView(id(300)));
        assertFalse(authorization.processHelp_canEdit(id(300)));
        callAs("admin");
        assertTrue(authorization.processHelp_canEdit(id(300)));
        // An unknown process app is not answered with false: the call throws, and the message
        // names the id.
        try {
            authorization.processHelp_canView(id(301));
            fail("process app 301 exists");
        } catch (BusinessDelegateException e) {
            assertEquals("No process app with id 301", e.getMessage());
        }
    }
}

/*
 * Checks the user and group delegate: lookups by name and id, listings and filters, the current
 * caller, and role membership. It also checks that a task's group name and the search-builder
 * pull-down values come from the same user and group data. The expected user and group lists are
 * in name order.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;

import com.alvilin.psapi.data.BPDInstanceStatus;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryConstraintInfo;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.TaskStatus;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class UserGroupDelegateTest extends StandInCase {

    private final UserGroupAPIFacadeDelegate users = UserGroupAPIFacadeDelegateFactory.getInstance().newInstance();

    @Test
    public void usersAndGroupsAreFoundByNameAndId() throws Exception {
        assertEquals(id(3), users.findUserByName("bob").getUserId());
        assertEquals("carol", users.findUserById(id(4)).getUserName());
        // A display name can differ from a name: group 10 displays as Administrators, a name that
        // does not appear among the group names listed below.
        assertEquals(id(12), users.findUserGroupByName("Support").getUserGroupId());
        assertEquals("Administrators", users.findUserGroupById(id(10)).getDisplayName());
    }

    @Test
    public void usersAndGroupsAreListedAndFiltered() throws Exception {
        assertEquals(list("admin", "alice", "bob", "carol"), each(users.getUsers(), User::getUserName));
        assertEquals(list("Admins", "Sales", "Support"), each(users.getUserGroups(), UserGroup::getName));
        // The filter A*i matches admin and alice but not bob or carol. So the capital A matches a
        // lowercase a, and the * spans the letters between.
        assertEquals(list("admin", "alice"), each(users.getUsersByFilter("A*i"), User::getUserName));
        // ob matches inside bob, so a filter need not match from the start of the name.
        assertEquals(list("bob"), each(users.getUsersByFilter("ob"), User::getUserName));
    }

    @Test
    public void currentUserIsTheCaller() throws Exception {
        assertEquals("alice", users.getCurrentUser().getUserName());
        // callAs sets the user property for this test only. The base class clears it afterwards.
        callAs("carol");
        assertEquals(id(4), users.getCurrentUser().getUserId());
    }

    @Test
    public void roleMembersAndMembershipsComeFromTheGroups() throws Exception {
        // Role 12 holds users 3 and 4, which are bob and carol by the lookups above, and the ids
        // are expected in ascending order.
        assertEquals(list(id(3), id(4)), list(users.getRoleUserIds(id(12)).toArray()));
        assertEquals(list("alice", "bob"), each(users.getRoleUsers(id(11)), User::getUserName));
        // This is the same membership seen from the user's side: user 3 is in Support, as role
        // 12's member list shows, and also in Sales.
        assertEquals(list("Sales", "Support"), each(users.getUserMemberships(id(3)), UserGroup::getName));
    }

    @Test
    public void taskHeldByAGroupIsNamedAfterTheGroup() {
        // The task has only group id 12 set, yet it must name the group by its display name,
        // Customer Support, not its name Support. With no user set, the participant is the group
        // as well.
        Task task = new Task();
        task.setGroupID(12);
        assertEquals("Customer Support", task.getGroupName());
        assertEquals("Customer Support", task.getParticipantName());
    }

    @Test
    public void searchBuilderPullDownsAreFedByTheServer() throws Exception {
        // values wraps each map in a TreeMap, so keys come out sorted whatever order the server
        // gives them in.
        assertEquals(list("admin", "alice", "bob", "carol"), list(values(User.class).keySet().toArray()));
        assertEquals("Sales", values(UserGroup.class).get("Sales"));
        // A key and its value can differ: the key Help Request maps to Help_Request.
        assertEquals("Help_Request", values(TaskStatus.class).get("Help Request"));
        // Here the values are checked, not the keys, in the key order the TreeMap imposes.
        assertEquals(list("Active", "Completed", "Suspended", "Terminated"), list(values(BPDInstanceStatus.class).values().toArray()));
        assertEquals(list("High", "Highest", "Low", "Normal"), list(values(Priority.class).keySet().toArray()));
    }

    /**
     * Builds an EQUALS constraint on a placeholder column only to read the condition values
     * offered for the column type. Only the type changes between calls.
     */
    private static Map<?, ?> values(Class<?> columnType) throws Exception {
        return new TreeMap<Object, Object>(new QueryConstraintInfo("column", Query.Operator.EQUALS, "", columnType).getConditionValues());
    }
}

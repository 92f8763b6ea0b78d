/*
 * Lookups read the users and groups maps of the shared server object and return results through
 * StandInServer.copy and copyAll, and create returns the bean itself. The role and membership
 * queries first call server.group or server.user on the given id, then keep the users or groups
 * for which server.isMember holds; getRoleUserIds takes its ids from getRoleUsers.
 */
package com.alvilin.standin;

import com.alvilin.client.delegate.UserGroupAPIFacadeDelegate;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeHome;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the Alvilin process server's UserGroupAPIFacade, on the users and groups of the data file.
 */
class UserGroupAPIFacadeBean extends StandInBean
        implements UserGroupAPIFacadeInterface, UserGroupAPIFacadeDelegate, UserGroupAPIFacadeHome {

    public UserGroupAPIFacadeInterface create() {
        return this;
    }

    public User findUserByName(String name) throws TeamWorksException {
        return StandInServer.copy(server.userByName(name));
    }

    public User findUserById(BigDecimal id) throws TeamWorksException {
        return StandInServer.copy(server.user(id));
    }

    public UserGroup findUserGroupByName(String name) throws TeamWorksException {
        for (UserGroup group : server.groups.values()) {
            if (group.getName().equals(name)) {
                return StandInServer.copy(group);
            }
        }
        throw new TeamWorksException("No group named " + name);
    }

    public UserGroup findUserGroupById(BigDecimal id) throws TeamWorksException {
        return StandInServer.copy(server.group(id));
    }

    public Collection<UserGroup> getUserGroups() {
        return StandInServer.copyAll(server.groups.values());
    }

    public Collection<User> getUsers() {
        return StandInServer.copyAll(server.users.values());
    }

    /** The users whose names contain the filter, in which '*' stands for any run of characters; case is ignored. */
    public Collection<User> getUsersByFilter(String filter) {
        Pattern pattern = Pattern.compile(Pattern.quote(filter).replace("*", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE);
        List<User> result = new ArrayList<User>();
        for (User user : server.users.values()) {
            if (pattern.matcher(user.getUserName()).find()) {
                result.add(user);
            }
        }
        return StandInServer.copyAll(result);
    }

    public User getCurrentUser() throws TeamWorksException {
        return StandInServer.copy(server.caller());
    }

    public Collection<BigDecimal> getRoleUserIds(BigDecimal roleId) throws TeamWorksException {
        List<BigDecimal> ids = new ArrayList<BigDecimal>();
        for (User user : getRoleUsers(roleId)) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    public Collection<User> getRoleUsers(BigDecimal roleId) throws TeamWorksException {
        server.group(roleId);
        List<User> result = new ArrayList<User>();
        for (User user : server.users.values()) {
            if (server.isMember(user.getUserId(), roleId.longValue())) {
                result.add(user);
            }
        }
        return StandInServer.copyAll(result);
    }

    public Collection<UserGroup> getUserMemberships(BigDecimal userId) throws TeamWorksException {
        server.user(userId);
        List<UserGroup> result = new ArrayList<UserGroup>();
        for (UserGroup group : server.groups.values()) {
            if (server.isMember(userId, group.getUserGroupId().longValue())) {
                result.add(group);
            }
        }
        return StandInServer.copyAll(result);
    }
}

/*
 * Declares the remote client view of a bean that finds users and user groups by name or numeric
 * id, lists them, and resolves role members and a user's group memberships; every call can fail
 * with a RemoteException or a TeamWorksException.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Extending EJBObject makes this an EJB remote interface, which is why each method must declare
 * RemoteException.
 */
public interface UserGroupAPIFacadeInterface extends EJBObject {
    User findUserByName(String name) throws RemoteException, TeamWorksException;

    User findUserById(BigDecimal id) throws RemoteException, TeamWorksException;

    UserGroup findUserGroupByName(String name) throws RemoteException, TeamWorksException;

    UserGroup findUserGroupById(BigDecimal id) throws RemoteException, TeamWorksException;

    Collection<UserGroup> getUserGroups() throws RemoteException, TeamWorksException;

    Collection<User> getUsers() throws RemoteException, TeamWorksException;

    Collection<User> getUsersByFilter(String filter) throws RemoteException, TeamWorksException;

    User getCurrentUser() throws RemoteException, TeamWorksException;

    /**
     * Returns bare ids, whereas getRoleUsers below returns User objects for the same role id.
     */
    Collection<BigDecimal> getRoleUserIds(BigDecimal roleId) throws RemoteException, TeamWorksException;

    Collection<User> getRoleUsers(BigDecimal roleId) throws RemoteException, TeamWorksException;

    Collection<UserGroup> getUserMemberships(BigDecimal userId) throws RemoteException, TeamWorksException;
}

package com.alvilin.server.ejb.psapi;

import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

public interface UserGroupAPIFacadeInterface extends EJBObject {
    User findUserByName(String name) throws RemoteException, TeamWorksException, TeamWorksException;

    User findUserById(BigDecimal id) throws RemoteException, TeamWorksException, TeamWorksException;

    UserGroup findUserGroupByName(String name) throws RemoteException, TeamWorksException, TeamWorksException;

    UserGroup findUserGroupById(BigDecimal id) throws RemoteException, TeamWorksException, TeamWorksException;

    Collection<UserGroup> getUserGroups() throws RemoteException, TeamWorksException, TeamWorksException;

    Collection<User> getUsers() throws RemoteException, TeamWorksException, TeamWorksException;

    Collection<User> getUsersByFilter(String filter) throws RemoteException, TeamWorksException, TeamWorksException;

    User getCurrentUser() throws RemoteException, TeamWorksException, TeamWorksException;

    Collection<BigDecimal> getRoleUserIds(BigDecimal roleId) throws RemoteException, TeamWorksException, TeamWorksException;

    Collection<User> getRoleUsers(BigDecimal roleId) throws RemoteException, TeamWorksException, TeamWorksException;

    Collection<UserGroup> getUserMemberships(BigDecimal userId) throws RemoteException, TeamWorksException, TeamWorksException;
}

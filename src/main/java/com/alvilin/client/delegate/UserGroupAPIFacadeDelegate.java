/*
 * Declares the user, group and role lookups a client can make on the user-group facade, and every
 * method may throw TeamWorksException. The default implementation routes each call either to an
 * in-process core object or to a remote session bean, so the signatures here must stay matched by
 * both.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * The remoteInterfaceName given here is the same interface that UserGroupAPIFacadeDelegateDefault
 * creates and calls on its remote paths, so the two must change together.
 */
@DelegateBean(jndiConstant = "EJB_USER_GROUP_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")
public interface UserGroupAPIFacadeDelegate extends AbstractDelegate {

	public User findUserByName(String userName) throws TeamWorksException;

	public User findUserById(BigDecimal userId) throws TeamWorksException;

	public UserGroup findUserGroupByName(String userGroupName) throws TeamWorksException;

	public UserGroup findUserGroupById(BigDecimal userGroupId) throws TeamWorksException;

	public Collection<UserGroup> getUserGroups() throws TeamWorksException;

	public Collection<User> getUsers() throws TeamWorksException;
	
	public Collection<User> getUsersByFilter(String filter) throws TeamWorksException;

	public User getCurrentUser() throws TeamWorksException;
	
	public Collection<BigDecimal> getRoleUserIds(BigDecimal roleId) throws TeamWorksException;

	public Collection<User> getRoleUsers(BigDecimal roleId) throws TeamWorksException;
	
	public Collection<UserGroup> getUserMemberships(BigDecimal userId) throws TeamWorksException;
}

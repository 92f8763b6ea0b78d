/*
 * Implements the user-group delegate by sending each call to one of three targets, chosen afresh
 * on every call: the in-process core object from the Registry, a remote session bean called under
 * WebsphereDelegateHelper on WebSphere 6.1, or the same bean called directly. The remote paths get
 * a home from getHome, which uses either a JNDI provider URL or a ServiceLocator fixed at
 * construction. They then create a bean, make one call and remove the bean in a finally block.
 * Every Exception from any path is passed to
 * BusinessDelegateException.asBusinessDelegateException, and its result is thrown.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeHome;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class UserGroupAPIFacadeDelegateDefault implements UserGroupAPIFacadeDelegate {

    /**
     * When non-null, getHome builds its own InitialContext against this URL and never consults
     * locator. Only the String constructors set it.
     */
    private String providerUrl;
    /**
     * Used for the lookup when providerUrl is null, and null here means
     * ServiceLocator.getDefaultInstance() on each getHome call. It is also passed to
     * WebsphereDelegateHelper on the WebSphere 6.1 path, whether or not it is null.
     */
    private ServiceLocator locator;
    /**
     * When true, calls go over EJB even inside the core. It is false unless a two-argument
     * constructor sets it, so code running inside the core normally short-circuits to the local
     * object.
     */
    private boolean forceEjbCall;

    /**
     * Leaves providerUrl and locator null and forceEjbCall false. Inside the core, calls go to the
     * Registry; elsewhere the default ServiceLocator does the lookup.
     */
    public UserGroupAPIFacadeDelegateDefault() {
    }

    /**
     * A null url behaves like the no-argument constructor, since getHome tests only providerUrl
     * for null.
     */
    public UserGroupAPIFacadeDelegateDefault(String url) {
        providerUrl = url;
    }

    public UserGroupAPIFacadeDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public UserGroupAPIFacadeDelegateDefault(String url, boolean forceEjbCall) {
        providerUrl = url;
        this.forceEjbCall = forceEjbCall;
    }

    public UserGroupAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Resolves the home on every call and caches nothing; each remote delegate call runs it once.
     * Only NamingException is wrapped in ServiceLocatorException, and any other failure reaches
     * the calling method's catch unchanged.
     */
    protected UserGroupAPIFacadeHome getHome() throws ServiceLocatorException {
        try {
            if (providerUrl != null) {
                // A fresh context holding just the provider URL property, so this lookup targets
                // that server rather than whatever the locator is bound to.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                try {
                    return (UserGroupAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup("ejb/UserGroupAPIFacade"), UserGroupAPIFacadeHome.class);
                } finally {
                    // Closes the context after narrowing, and also when lookup or narrow throws,
                    // so no context is left open on this path.
                    ctx.close();
                }
            }
            // This local shadows the field, so the default instance is used for this lookup only
            // and is never stored back.
            ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
            // Looks up the same JNDI name as the URL path and narrows the result to the home type.
            // It returns the locator's proxyEJBHome result, cast back to that type.
            return (UserGroupAPIFacadeHome) locator.proxyEJBHome((UserGroupAPIFacadeHome) PortableRemoteObject.narrow(locator.lookup("ejb/UserGroupAPIFacade"), UserGroupAPIFacadeHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * Sets the dispatch order that every other method in this class repeats: the core object
     * first, then the WebSphere 6.1 path, then a plain remote call. For example, with the
     * no-argument constructor inside the core, only the first branch runs and no bean is created.
     */
    public User findUserByName(final String username) throws BusinessDelegateException, TeamWorksException {
        try {
            // Both conditions are needed. With forceEjbCall true, a caller inside the core skips
            // this branch and goes remote, which the String and ServiceLocator two-argument
            // constructors allow.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).findUserByName(username);
            }
            // The platform is read from the property on every call, so the branch follows the
            // current setting rather than one captured at construction.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The lookup, create, call and remove all run inside the action, so each step
                // happens under whatever context the helper sets up. The Object the helper returns
                // is cast to User.
                return (User)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // getHome runs here, inside the action, not before it, and a new bean is
                        // created for this one call.
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findUserByName(username);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            // The same create, call and remove sequence as the action above, made without the
            // helper on any other platform.
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.findUserByName(username);
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            // Catches every Exception from all three paths, including TeamWorksException from the
            // core and ServiceLocatorException from getHome, and throws whatever
            // asBusinessDelegateException returns for it.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Looks up one user by id through the same three-way dispatch as findUserByName. userId is
     * final so that the anonymous action can capture it.
     */
    public User findUserById(final BigDecimal userId) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).findUserById(userId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (User)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findUserById(userId);
                        } finally {
                        	home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.findUserById(userId);
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }   
    }

    /**
     * Same dispatch as findUserByName, returning the group with the given name from whichever
     * target is chosen.
     */
    public UserGroup findUserGroupByName(final String userGroupName) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).findUserGroupByName(userGroupName);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findUserGroupByName(userGroupName);
                        } finally {
                        	home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.findUserGroupByName(userGroupName);
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same dispatch, by group id. The helper's Object result is cast to UserGroup.
     */
    public UserGroup findUserGroupById(final BigDecimal userGroupId) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).findUserGroupById(userGroupId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (UserGroup)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                        	return home.findUserGroupById(userGroupId);
                        } finally {
                        	home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.findUserGroupById(userGroupId);
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same dispatch with no argument. The helper's result is cast unchecked to
     * Collection<UserGroup>, so a wrong element type would surface only where elements are read.
     */
    public Collection<UserGroup> getUserGroups() throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).getUserGroups();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getUserGroups();
                        } finally {
                        	home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.getUserGroups();
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }   
    }

    /**
     * Same dispatch and the same unchecked collection cast, returning the users that the chosen
     * target reports.
     */
    public Collection<User> getUsers() throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).getUsers();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection<User>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getUsers();
                        } finally {
                        	home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.getUsers();
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }  
    }
    
    /**
     * Passes filter unchanged to the chosen target. This class gives it no meaning and does no
     * null check of its own.
     */
    public Collection<User> getUsersByFilter(final String filter) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).getUsersByFilter(filter);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection<User>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getUsersByFilter(filter);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getUsersByFilter(filter);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Takes no argument, so the result depends on how the chosen target determines the caller. On
     * the WebSphere 6.1 path the bean is called from inside the helper's action, unlike on the
     * direct path.
     */
    public User getCurrentUser() throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).getCurrentUser();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (User)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getCurrentUser();
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.getCurrentUser();
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same dispatch, returning only ids for the role. getRoleUsers below takes the same roleId and
     * returns User objects instead.
     */
    public Collection<BigDecimal> getRoleUserIds(final BigDecimal roleId) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).getRoleUserIds(roleId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection<BigDecimal>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                        	return home.getRoleUserIds(roleId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.getRoleUserIds(roleId);
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }         
    }

    /**
     * Same dispatch as getRoleUserIds with the same roleId, but the result is cast to
     * Collection<User>.
     */
    public Collection<User> getRoleUsers(final BigDecimal roleId) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).getRoleUsers(roleId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection<User>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                        	return home.getRoleUsers(roleId);
                        } finally {
                        	home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.getRoleUsers(roleId);
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }    
    }

    /**
     * Last of the methods that copy the dispatch pattern. No shared helper exists, so a change to
     * the branch order or the exception handling must be made here and in each method above.
     */
    public Collection<UserGroup> getUserMemberships(final BigDecimal userId) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class).getUserMemberships(userId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                        	return home.getUserMemberships(userId);
                        } finally {
                        	home.remove();
                        }
                    }
                });
            }
            UserGroupAPIFacadeInterface home = getHome().create();
            try {
            	return home.getUserMemberships(userId);
            } finally {
            	home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }  
    }

}

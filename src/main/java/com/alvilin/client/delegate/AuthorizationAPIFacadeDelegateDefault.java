/*
 * Answers authorization questions by sending each one either to an in-process core implementation
 * or to a remote session bean. The questions cover user and role search, instance and task
 * viewing, task reassignment, action execution and process help view or edit. Every public method
 * makes the same three-way choice. Inside the core and not forced, it calls the registry's core
 * object. On WebSphere 6.1, it runs the bean call through
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. Otherwise it calls the bean
 * directly. The bean paths get a home from getHome, create a bean, make one call and remove the
 * bean in a finally block. Any exception is turned into a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TeamWorksException;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeHome;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Instance state is only the three fields set by the constructors and never changed later. Each
 * remote call creates and removes its own bean instead of holding one between calls, so one
 * delegate can be reused for any number of calls.
 */
public class AuthorizationAPIFacadeDelegateDefault implements AuthorizationAPIFacadeDelegate {
    /**
     * When non-null, getHome builds a fresh JNDI context against this URL for every lookup, and
     * the locator field is then not used for the home lookup.
     */
    private String providerUrl;
    /**
     * Used by getHome only when providerUrl is null; a null value there falls back to
     * ServiceLocator.getDefaultInstance(). It is also passed as-is to WebsphereDelegateHelper on
     * the WebSphere 6.1 path, including when it is null.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core shortcut is skipped even if TWEnvironment reports running inside the
     * core, so every call goes through the session bean.
     */
    private boolean forceEjbCall = false;

    /**
     * Leaves providerUrl and locator null and forceEjbCall false, so getHome uses the default
     * ServiceLocator and in-core calls take the shortcut.
     */
    public AuthorizationAPIFacadeDelegateDefault() {
    }

    /**
     * Points every home lookup at the given provider URL; the locator stays null.
     */
    public AuthorizationAPIFacadeDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * Looks up the home through the given locator; a null argument behaves like the no-argument
     * constructor.
     */
    public AuthorizationAPIFacadeDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Same lookup as the URL-only constructor, but can force the bean path inside the core.
     */
    public AuthorizationAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Same lookup as the locator-only constructor, but can force the bean path inside the core.
     */
    public AuthorizationAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Finds the session bean home under the JNDI name ejb/AuthorizationAPIFacade and is called
     * once per remote call, with no caching. It is protected, and both the direct path and the
     * WebSphere action call it through the instance. Because of that, a subclass override takes
     * effect on both paths.
     */
    protected AuthorizationAPIFacadeHome getHome() throws ServiceLocatorException {
        try {
            // The URL branch returns from inside its own try, so the locator code below runs only
            // when no URL was given.
            if (providerUrl != null) {
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, this.providerUrl);
                // Only PROVIDER_URL is set here; the remaining JNDI settings, such as the initial
                // context factory, come from the usual JNDI defaults of the environment.
                InitialContext ctx = new InitialContext(jndiProps);
                try {
                    // PortableRemoteObject.narrow is the RMI-IIOP way to cast a looked-up remote
                    // reference to its home interface; a plain Java cast may fail on an IIOP stub.
                    return (AuthorizationAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup("ejb/AuthorizationAPIFacade"), AuthorizationAPIFacadeHome.class);
                } finally {
                    // Closes the per-call context whether the lookup succeeded or threw, so a
                    // context is not left open for each remote call.
                    ctx.close();
                }
            }
            // The local variable shadows the field, so the rest of this method uses the resolved
            // locator, while the WebSphere path in the callers still passes the raw field.
            ServiceLocator locator = this.locator == null? ServiceLocator.getDefaultInstance(): this.locator;
            // The narrowed home is handed to the locator's proxyEJBHome, and its result is cast
            // back to AuthorizationAPIFacadeHome for the caller.
            return (AuthorizationAPIFacadeHome) locator.proxyEJBHome((AuthorizationAPIFacadeHome) PortableRemoteObject.narrow(locator.lookup("ejb/AuthorizationAPIFacade"), AuthorizationAPIFacadeHome.class));
        } catch (NamingException e) {
            // Only NamingException is wrapped here; unchecked exceptions, such as a
            // ClassCastException from narrow or the casts, pass through to the caller's catch
            // block.
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * Each public method below repeats this routing, and the three branches are tested in order.
     * Inside the core with forceEjbCall false, the registry's core object answers. On the
     * WebSphere 6.1 platform, the bean call runs inside the helper with the locator field.
     * Otherwise the bean is called directly on the current thread.
     */
    public boolean canSearchOnUser(final BigDecimal userid) throws BusinessDelegateException, TeamWorksException {
        try {
            // Both conditions are read on every call rather than stored, so a delegate built
            // outside the core still takes the shortcut if later used inside it.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core is fetched fresh from the registry on each call under the key
                // AuthorizationAPIFacadeCore and used through this same delegate interface. The
                // call below therefore has the same signature and exceptions as the method itself.
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canSearchOnUser(userid);
            }
            // The platform is read from a property on every call; any value other than
            // WEBSPHERE61, including none, falls to the direct branch.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper takes a PrivilegedExceptionAction, whose run returns Object, so the
                // bean's boolean is boxed inside run and comes back as a Boolean that must be cast
                // here.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // The qualified this is needed because the code runs inside an anonymous
                        // class; it reaches the enclosing delegate's getHome, including any
                        // subclass override.
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // Home lookup, bean creation and this call all happen inside run, so
                            // they execute in whatever context the helper sets up, not only the
                            // business call.
                            return home.canSearchOnUser(userid);
                        } finally {
                            // The bean is removed even when the call throws; an exception from
                            // remove itself would replace the call's original exception.
                            home.remove();
                        }
					}
				});
				// Auto-unboxing a null Boolean would throw a NullPointerException here, which the
				// catch below then wraps like any other failure.
				return objValue;
            } else {
                    // Same create, call and remove sequence as inside the action, but run directly
                    // on the caller's thread with no helper involved.
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canSearchOnUser(userid);
                    } finally {
                        // Removing in finally means a bean is created and destroyed per call; no
                        // bean outlives a single method invocation.
                        home.remove();
                    }
            }
        } catch (Exception e) {
            // Catching Exception wraps everything thrown in the try, including TeamWorksException
            // from the core and RemoteException or CreateException from the bean. All of them go
            // through BusinessDelegateException.asBusinessDelegateException, and the result is
            // rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Collection form of the user search check; the collection is handed unchanged to the core or
     * the bean, so empty or null input is left to them.
     */
    public boolean canSearchOnUsers(final Collection userids) throws BusinessDelegateException, TeamWorksException {
        try {
            // Same in-core shortcut; forceEjbCall is what makes tests or callers inside the core
            // hit the bean instead.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canSearchOnUsers(userids);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // The collection reaches the bean as a remote argument, so its
                            // elements must be serializable for the remote call to succeed.
                            return home.canSearchOnUsers(userids);
                        } finally {
                            home.remove();
                        }
					}
				});
				// A null result from the bean or the helper surfaces as a wrapped
				// NullPointerException during unboxing.
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canSearchOnUsers(userids);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Single role search check, routed exactly like the user variant; roleid is passed through
     * without checks here.
     */
    public boolean canSearchOnRole(final BigDecimal roleid) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canSearchOnRole(roleid);
            }
            // Platform check repeated per method; a change to the routing must be applied in each
            // public method to stay consistent.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // The final parameter lets the anonymous action capture roleid; the
                            // captured value is the one passed to this call.
                            return home.canSearchOnRole(roleid);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canSearchOnRole(roleid);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Collection form of the role search check, passing roleids through unchanged.
     */
    public boolean canSearchOnRoles(final Collection roleids) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canSearchOnRoles(roleids);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // The boolean is boxed on return from run and cast back to Boolean by
                            // the caller of the helper.
                            return home.canSearchOnRoles(roleids);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canSearchOnRoles(roleids);
                    } finally {
                        // Bean removed in finally, as in every other method.
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Instance view check for one identifier, following the same three-branch routing.
     */
    public boolean canViewInstance(final BigDecimal instanceid) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canViewInstance(instanceid);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // An exception thrown here propagates out of run to the helper, and
                            // reaches the outer catch in whatever form the helper throws it.
                            return home.canViewInstance(instanceid);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canViewInstance(instanceid);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Collection form of the instance view check, passing instancesids through unchanged to core
     * or bean.
     */
    public boolean canViewInstances(final Collection instancesids) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canViewInstances(instancesids);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // One bean call covers the whole collection, so there is one create
                            // and one remove per invocation regardless of its size.
                            return home.canViewInstances(instancesids);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canViewInstances(instancesids);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Task view check for one task identifier, with the same routing.
     */
    public boolean canViewTask(final BigDecimal taskid) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canViewTask(taskid);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            return home.canViewTask(taskid);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        // Direct branch: used whenever the platform property is not WEBSPHERE61
                        // and the in-core shortcut did not apply.
                        return home.canViewTask(taskid);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Collection form of the task view check, passing tasksids through unchanged.
     */
    public boolean canViewTasks(final Collection tasksids) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canViewTasks(tasksids);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // Same boxed boolean result handling as the single-task form.
                            return home.canViewTasks(tasksids);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canViewTasks(tasksids);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Two-argument check, taking a user and a task; both values are captured for the action and
     * forwarded in the same order.
     */
    public boolean canReassignToUser(final BigDecimal userid, final BigDecimal taskid) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canReassignToUser(userid, taskid);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // Argument order matters to the bean: the user identifier comes first
                            // and the task identifier second.
                            return home.canReassignToUser(userid, taskid);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canReassignToUser(userid, taskid);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes one user and a collection of tasks, and returns a single boolean from the bean or the
     * core for the whole collection.
     */
    public boolean canReassignsToUser(final BigDecimal userid, final Collection taskids) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canReassignsToUser(userid, taskids);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // One bean call for all tasks in the collection, under one create and
                            // remove.
                            return home.canReassignsToUser(userid, taskids);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canReassignsToUser(userid, taskids);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Role counterpart of canReassignToUser; the role identifier comes first and the task
     * identifier second.
     */
    public boolean canReassignToRole(final BigDecimal roleid, final BigDecimal taskid) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canReassignToRole(roleid, taskid);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            return home.canReassignToRole(roleid, taskid);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        // Direct path with the same argument order as the core and action calls.
                        return home.canReassignToRole(roleid, taskid);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes one role and a collection of tasks, returning one boolean for the whole collection.
     */
    public boolean canReassignsToRole(final BigDecimal roleid, final Collection taskids) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canReassignsToRole(roleid, taskids);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // Collection forwarded as given; no copying or filtering happens in
                            // this delegate.
                            return home.canReassignsToRole(roleid, taskids);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canReassignsToRole(roleid, taskids);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Generic action check: the int action code and the Object payload go through unchanged. What
     * the code means and what payload it expects is up to the core or the bean, and the bean path
     * needs a serializable payload.
     */
    public boolean canExecuteAction(final int action, final Object data) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canExecuteAction(action, data);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // The int is boxed into the bean call's parameter list only by the
                            // remote stub; here it stays a primitive captured by the action.
                            return home.canExecuteAction(action, data);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canExecuteAction(action, data);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Bulk action check returning a Set instead of a boolean, with the same three-branch routing.
     */
    public Set canExecuteActionBulk(final int action, final Collection data) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canExecuteActionBulk(action, data);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Unlike the boolean methods, the helper's result is cast to Set and returned
                // directly with no unboxing, so a null result reaches the caller as null instead
                // of an exception.
                return (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // The Set built by the bean is returned as-is from run and passes
                            // unchanged through the helper cast.
                            return home.canExecuteActionBulk(action, data);
                        } finally {
                            home.remove();
                        }
					}
				});
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        // Direct path returns the bean's Set without copying or wrapping it.
                        return home.canExecuteActionBulk(action, data);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Collection form of canExecuteAction returning a single boolean; compare
     * canExecuteActionBulk, which returns a Set.
     */
    public boolean canExecutesAction(final int action, final Collection data) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.canExecutesAction(action, data);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // Same action code and collection as the outer call, forwarded
                            // unchanged.
                            return home.canExecutesAction(action, data);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.canExecutesAction(action, data);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Process help view check for the given user identifier, routed like the others.
     */
    public boolean processHelp_canView(final BigDecimal userId) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.processHelp_canView(userId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            // Runs inside the helper's action, like every other WebSphere 6.1 call
                            // in this delegate.
                            return home.processHelp_canView(userId);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        return home.processHelp_canView(userId);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Process help edit check for the given user identifier, the last method to repeat the routing
     * pattern.
     */
    public boolean processHelp_canEdit(final BigDecimal userId) throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                AuthorizationAPIFacadeDelegate core = Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
                return core.processHelp_canEdit(userId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface home = AuthorizationAPIFacadeDelegateDefault.this.getHome().create();
                        try {
                            return home.processHelp_canEdit(userId);
                        } finally {
                            home.remove();
                        }
					}
				});
				return objValue;
            } else {
                    AuthorizationAPIFacadeInterface home = getHome().create();
			    try {
                        // Direct path; the bean is created, called once and removed in finally
                        // before the result is returned.
                        return home.processHelp_canEdit(userId);
                    } finally {
                        home.remove();
                    }
            }
        } catch (Exception e) {
            // Failures from any branch, including bean creation and removal, are converted here
            // like in every other method.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

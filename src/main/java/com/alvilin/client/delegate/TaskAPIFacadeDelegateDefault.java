/*
 * Gives client code one way to run task operations (assign, reassign, change due dates and
 * priorities, list priorities and statuses) and routes each call to one of three paths. When the
 * code runs inside the core and forceEjbCall is false, the call goes straight to a core object
 * taken from the Registry. Otherwise the TaskAPIFacade EJB home is looked up through getHome, a
 * bean is created, the one method is called and the bean is removed. On WebSphere 6.1 that create,
 * call and remove sequence runs inside a PrivilegedExceptionAction passed to
 * WebsphereDelegateHelper. Any exception is rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.TaskStatus;
import com.alvilin.server.ejb.psapi.TaskAPIFacadeHome;
import com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Every public method repeats the same three-way routing. Only the facade method called, its
 * arguments and the boxing of its return value change between them.
 */
public class TaskAPIFacadeDelegateDefault implements TaskAPIFacadeDelegate {
    /**
     * When non-null, getHome builds its own JNDI context against this URL and never consults
     * locator for the lookup.
     */
    private String providerUrl;
    /**
     * Used by getHome only when providerUrl is null, where a null value means the default
     * ServiceLocator. It is also passed, possibly null, to WebsphereDelegateHelper on the
     * WebSphere 6.1 path.
     */
    private ServiceLocator locator;
    /**
     * False unless a two-argument constructor sets it. When true, the in-core Registry shortcut is
     * skipped even inside the core, so calls always go through the EJB.
     */
    private boolean forceEjbCall;

    /**
     * Default constructor, with no provider URL.
     */
    public TaskAPIFacadeDelegateDefault() {
    }

    /**
     * Constructor which connects to the Ejb Home objects in an archive on a remote server.
     *
     * @param providerUrl in form of host:port, i.e. "localhost:1099"
     */
    public TaskAPIFacadeDelegateDefault(String providerUrl) {
        // locator stays null, so getHome always takes the remote JNDI branch with this URL. For
        // "localhost:1099" the context is built with PROVIDER_URL set to "localhost:1099".
        this.providerUrl = providerUrl;
    }

    /**
     * Constructor which connects to a local (non-remote) Ejb container, using the Jndi classes from a ServiceLocator.
     *
     * @param locator to use
     */
    public TaskAPIFacadeDelegateDefault(ServiceLocator locator) {
        // providerUrl stays null, so getHome uses this locator for the lookup instead of creating
        // a context.
        this.locator = locator;
    }


    /**
     * Constructor which connects to the Ejb Home objects in an archive on a remote server.
     *
     * @param providerUrl    in form of host:port, i.e. "localhost:1099"
     * @param forceEjbCall   true forces this delegate to call the ejb regardless of location
     */
    public TaskAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall) {
        // Same remote routing as the one-argument URL constructor, with the in-core shortcut
        // controllable.
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Constructor which connects to a local (non-remote) Ejb container, using the Jndi classes from a ServiceLocator.
     *
     * @param locator    to use
     * @param forceEjbCall true forces this delegate to call the ejb regardless of location
     */
    public TaskAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        // Same locator routing as the one-argument locator constructor, with the in-core shortcut
        // controllable.
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * @return the ejb Home, properly wrapped if not running in the ejb container.
     */
    protected TaskAPIFacadeHome getHome() throws ServiceLocatorException {
        // Resolves the home again on every call, with no caching, so each delegate operation does
        // a fresh JNDI lookup.
        try {
            // providerUrl takes priority. If both a URL and a locator were somehow set, the URL
            // wins here.
            if (providerUrl != null) {
                // Only the provider URL is supplied. Other JNDI settings, such as the initial
                // context factory, come from the standard JNDI environment sources (system
                // properties and jndi.properties).
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(InitialContext.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                try {
                    // narrow is used instead of a plain cast because remote homes may arrive as
                    // RMI-IIOP stubs that a direct cast would reject.
                    return  (TaskAPIFacadeHome) PortableRemoteObject.narrow(
                            ctx.lookup("ejb/TaskAPIFacade"),
                            TaskAPIFacadeHome.class);
                } finally {
                    // Closes the context whether the lookup succeeds or throws, because a new
                    // context is created on each getHome call.
                    ctx.close();
                }
            } else {
                // This local shadows the field, so a null field falls back to the shared default
                // locator without changing the field.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // The narrowed home is passed through locator.proxyEJBHome, and that wrapped
                // result is what callers create beans from.
                return (TaskAPIFacadeHome) locator.proxyEJBHome(
                       (TaskAPIFacadeHome) PortableRemoteObject.narrow(
                                                locator.lookup("ejb/TaskAPIFacade"),
                                                TaskAPIFacadeHome.class));  
            }

        } catch (NamingException e) {
            // Only NamingException is converted here. Other exceptions, such as a failed cast,
            // propagate as they are.
            throw new ServiceLocatorException(e);
        }

    }

    /**
     * Sends one task to assignment. It shows the routing used by every method: the in-core
     * shortcut first, then the WebSphere 6.1 privileged path, then a direct EJB call.
     */
    public void assignTask(final BigDecimal taskId)  throws BusinessDelegateException, TeamWorksException {
        try {
            // The in-core check and the platform property are re-evaluated on every call. For
            // example, inside the core with forceEjbCall true, execution moves on to the platform
            // check.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core object is found by the name "TaskAPIFacadeCore" and typed as this same
                // delegate interface. It is called directly, with no bean creation or removal.
                Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).assignTask(taskId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // On WebSphere 6.1 the whole EJB interaction is wrapped in an action. The helper
               // runs it in the context it sets up from the locator, which may be null.
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       // getHome is called inside the action, so the JNDI lookup as well as the
                       // bean call happens within the helper's context.
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            home.assignTask(taskId);
                            return null;
                        } finally {
                            // The bean is removed in finally so it is released even if the facade
                            // call throws. If create itself fails, nothing is removed because no
                            // bean exists.
                            home.remove();
                        }
                    }
                });
            } else {
                // All other platforms use the same create, call and remove sequence directly on
                // the calling thread.
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    home.assignTask(taskId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            // Catches every Exception from all three paths, including naming failures wrapped by
            // getHome and exceptions thrown from inside the action, and hands it to
            // asBusinessDelegateException for rethrowing.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Bulk form of assignTask. It returns the int count produced by the facade for the given task
     * ids, unchanged on every path.
     */
    public int assignTasks(final Collection taskIds)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).assignTasks(taskIds);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // The action can only return an Object, so the int result is boxed into an Integer
               // inside run and cast back here.
               Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return new Integer( home.assignTasks(taskIds));
                        } finally {
                            home.remove();
                        }
                    }
                });
               // Unboxes the count returned through the helper. For example, a facade result of 3
               // travels as Integer 3 and comes back as 3.
               return objValue.intValue();
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.assignTasks(taskIds);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Single-task reassignment with no explicit target, routed exactly like assignTask.
     */
    public void reassignTask(final BigDecimal taskId)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).reassignTask(taskId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // Privileged path that returns null because there is no result to carry back.
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            home.reassignTask(taskId);
                            return null;
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                // Direct EJB path: create, reassign, then remove in finally.
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    home.reassignTask(taskId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Bulk reassignment. It returns the facade's int count, boxed as an Integer only on the
     * WebSphere 6.1 path.
     */
    public int reassignTasks(final Collection taskIds)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).reassignTasks(taskIds);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return new Integer( home.reassignTasks(taskIds));
                        } finally {
                            home.remove();
                        }
                    }
                });
               // Unboxes the count produced inside the action.
               return objValue.intValue();
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.reassignTasks(taskIds);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Reassigns one task to the given user id. Both ids are passed through untouched, with no
     * checks here.
     */
    public void reassignTaskToUser(final BigDecimal taskId, final BigDecimal userId)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).reassignTaskToUser(taskId, userId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // Both final parameters are captured by the anonymous action, which is why they are
               // declared final.
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            home.reassignTaskToUser(taskId, userId);
                            return null;
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    home.reassignTaskToUser(taskId, userId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Bulk form of reassignTaskToUser. The same user id is passed with the whole collection, and
     * the facade's count is returned.
     */
    public int reassignTasksToUser(final Collection taskIds, final BigDecimal userId)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).reassignTasksToUser(taskIds, userId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return new Integer( home.reassignTasksToUser(taskIds, userId));
                        } finally {
                            home.remove();
                        }
                    }
                });
               // Returns the unboxed count from the privileged call.
               return objValue.intValue();
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.reassignTasksToUser(taskIds, userId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Reassigns one task to a role id. It mirrors reassignTaskToUser except for the facade method
     * called.
     */
    public void reassignTaskToRole(final BigDecimal taskId, final BigDecimal roleId)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).reassignTaskToRole(taskId, roleId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // Privileged path. The role id and task id are captured from the final parameters.
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            home.reassignTaskToRole(taskId, roleId);
                            return null;
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    home.reassignTaskToRole(taskId, roleId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Bulk role reassignment, returning the facade's int result.
     */
    public int reassignTasksToRole(final Collection taskIds, final BigDecimal roleId)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).reassignTasksToRole(taskIds, roleId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return new Integer( home.reassignTasksToRole(taskIds, roleId));
                        } finally {
                            home.remove();
                        }
                    }
                });
               // Unboxes the Integer built inside run.
               return objValue.intValue();
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.reassignTasksToRole(taskIds, roleId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Changes one task's due date. The force flag is passed to the facade as given, with its
     * meaning decided there.
     */
    public void changeTaskDueDate(final BigDecimal taskId, final Date dueDate, final boolean force)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).changeTaskDueDate(taskId, dueDate, force);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // The date object is captured by reference, so the action passes the caller's Date
               // instance itself to the facade call.
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            home.changeTaskDueDate(taskId, dueDate, force);
                            return null;
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    home.changeTaskDueDate(taskId, dueDate, force);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Bulk due-date change with the same date and force flag applied to the whole collection,
     * returning the facade's count.
     */
    public int changeTasksDueDate(final Collection taskIds, final Date dueDate, final boolean force)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).changeTasksDueDate(taskIds, dueDate, force);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return new Integer( home.changeTasksDueDate(taskIds, dueDate, force));
                        } finally {
                            home.remove();
                        }
                    }
                });
               // Returns the unboxed count from the privileged path.
               return objValue.intValue();
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.changeTasksDueDate(taskIds, dueDate, force);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Asks the facade whether a date is acceptable for a task. The boolean answer is returned
     * as-is on every path.
     */
    public boolean dueDateOkForTask(final BigDecimal taskId, final Date dueDate)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).dueDateOkForTask(taskId, dueDate);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // A boolean cannot be returned from run, so it is boxed to Boolean and cast back
               // here.
               Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return new Boolean( home.dueDateOkForTask(taskId, dueDate));
                        } finally {
                            home.remove();
                        }
                    }
                });
               // Unboxes the answer. For example, Boolean.FALSE from run becomes false for the
               // caller.
               return objValue.booleanValue();
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.dueDateOkForTask(taskId, dueDate);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Sets one task's priority using a priority ID object rather than a BigDecimal, routed like
     * the other single-task methods.
     */
    public void changeTaskPriority(final BigDecimal taskId, final ID priorityId)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).changeTaskPriority(taskId, priorityId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // Privileged path with no result, so run returns null.
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            home.changeTaskPriority(taskId, priorityId);
                            return null;
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    home.changeTaskPriority(taskId, priorityId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Bulk priority change, returning the facade's int count.
     */
    public int changeTasksPriority(final Collection taskIds, final ID priorityId)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).changeTasksPriority(taskIds, priorityId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return new Integer( home.changeTasksPriority(taskIds, priorityId));
                        } finally {
                            home.remove();
                        }
                    }
                });
               // Unboxes the count from the Integer built inside run.
               return objValue.intValue();
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.changeTasksPriority(taskIds, priorityId);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whatever priority collection the facade produces. Nothing is filtered or copied
     * here.
     */
    public Collection<Priority> getTaskPriorities()  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).getTaskPriorities();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper returns a raw Object, so this cast to the generic collection type is
                // unchecked and relies on the facade returning Priority elements.
                return (Collection<Priority>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getTaskPriorities();
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.getTaskPriorities();
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Looks up one priority by its ID and returns the facade's result directly on every path, with
     * no null handling here.
     */
    public Priority findTaskPriorityById(final ID id)  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).findTaskPriorityById(id);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Casts the helper's Object result back to Priority.
                return (Priority) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findTaskPriorityById(id);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.findTaskPriorityById(id);
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the facade's task status collection unchanged, routed like getTaskPriorities.
     */
    public Collection<TaskStatus> getTaskStatuses()  throws BusinessDelegateException, TeamWorksException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class).getTaskStatuses();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Unchecked cast of the helper's Object result to a TaskStatus collection, as in
                // getTaskPriorities.
                return (Collection<TaskStatus>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                       TaskAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getTaskStatuses();
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                TaskAPIFacadeInterface home = getHome().create();
                try {
                    return home.getTaskStatuses();
                } finally {
                    home.remove();
                }
            }
       } catch (final Exception e) {
            // As in every method, any failure, including a bad cast on the privileged path, is
            // rethrown through asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}

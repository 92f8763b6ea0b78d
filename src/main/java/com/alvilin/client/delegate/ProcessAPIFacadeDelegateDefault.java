/*
 * Sends process-instance, help-request and document operations to a process facade, choosing one
 * of three routes on every call. If TWEnvironment reports that the code runs inside the core and
 * forceEjbCall is false, the call goes straight to the object Registry returns for
 * "ProcessAPIFacadeCore". Otherwise getHome() finds a remote EJB home, create() makes a session
 * object for the one operation, and remove() releases it in a finally block. When the platform
 * property reports WEBSPHERE61, that remote sequence runs inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive with the locator field. The
 * constructor used decides how getHome() finds the home: a provider URL, a given ServiceLocator,
 * or the default locator when neither is set.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.BPDInstanceStatus;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.ejb.psapi.ProcessAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * <p>This class is a default implementation for the ProcessAPIFacadeDelegate interface</p>
 */
public class ProcessAPIFacadeDelegateDefault implements ProcessAPIFacadeDelegate
{
   /**
    * The JNDI provider URL of the EJB server
    */
   private String providerUrl;

   /**
    * The ServiceLocator object to use for looking up the EJB
    */
   private ServiceLocator locator;

   /**
    * This flag is used to force an EJB call even when running inside the core,
    * where the EJBCore would otherwise be used.
    */
   private boolean forceEjbCall;

   /**
    * Creates a default implementation for the ProcessAPIFacadeDelegate interface
    */
   public ProcessAPIFacadeDelegateDefault()
   {
   }

   /**
    * Creates a default implementation for the ProcessAPIFacadeDelegate interface
    * @param providerUrl The JNDI provider URL of the EJB server
    */
   public ProcessAPIFacadeDelegateDefault(String providerUrl)
   {
      // Leaves locator null and forceEjbCall false, so getHome() does its own JNDI lookup against
      // this URL, and calls made inside the core still go to the registry core. A null URL here
      // gives the same lookup behaviour as the no-argument constructor.
      this.providerUrl = providerUrl;
   }

   /**
    * Creates a default implementation for the ProcessAPIFacadeDelegate interface
    * @param locator The ServiceLocator to use when looking up the EJB
    */
   public ProcessAPIFacadeDelegateDefault(ServiceLocator locator)
   {
      // providerUrl stays null, so getHome() finds the home through this locator, and the same
      // locator goes to the WebSphere helper on that platform. Passing null makes getHome() fall
      // back to ServiceLocator.getDefaultInstance() on each lookup.
      this.locator = locator;
   }

   /**
    * Creates a default implementation for the ProcessAPIFacadeDelegate interface
    * @param providerUrl The JNDI provider URL of the EJB server
    * @param forceEjbCall Set to true to force an EJB call even when running inside the core.
    */
   public ProcessAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall)
   {
      // A non-null URL takes precedence in getHome(). No locator is stored, so on the WebSphere
      // route the helper receives a null locator.
      this.providerUrl = providerUrl;
      // When true, every public method skips the registry core and goes through getHome(), even
      // when TWEnvironment.isInsideCore() returns true.
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Creates a default implementation for the ProcessAPIFacadeDelegate interface
    * @param locator The ServiceLocator to use when looking up the EJB
    * @param forceEjbCall Set to true to force an EJB call even when running inside the core.
    */
   public ProcessAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
   {
      // Stored both for getHome() and for the WebSphere helper. Because providerUrl stays null,
      // the locator path is the one getHome() takes.
      this.locator = locator;
      // Same effect as in the URL constructor: this instance never uses the in-core registry
      // shortcut.
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * This method creates the ProcessAPIFacadeHome object.
    * @return ProcessAPIFacadeHome
    */
   protected ProcessAPIFacadeHome getHome() throws ServiceLocatorException
   {
      // Both branches turn a NamingException from creating the context or from the lookup into a
      // ServiceLocatorException. Other failures, such as a ClassCastException from
      // PortableRemoteObject.narrow, are not caught here and reach the caller unchanged.
      try
      {
         // The URL is checked first, so when a provider URL is set the locator field plays no part
         // in the lookup.
         if (providerUrl != null)
         {
            // direct JNDI lookup against the given provider URL
            Hashtable jndiProps = new Hashtable();
            // Only the provider URL is placed in the environment. Other JNDI settings, such as the
            // initial context factory, come from the standard JNDI sources: system properties and
            // jndi.properties resources.
            jndiProps.put(Context.PROVIDER_URL, providerUrl);
            // A new InitialContext is built for every home lookup, and nothing is cached between
            // calls. Each facade operation therefore repeats the lookup.
            InitialContext ctx = new InitialContext(jndiProps);
            try
            {
               // narrow is used instead of a plain cast because a remote lookup can return an
               // RMI-IIOP stub that a Java cast would reject. The value is computed before the
               // finally block closes the context.
               return (ProcessAPIFacadeHome)PortableRemoteObject.narrow(
                  ctx.lookup("ejb/ProcessAPIFacade"), ProcessAPIFacadeHome.class);
            }
            finally
            {
               // Closing in finally releases the context whether the lookup succeeded or threw.
               ctx.close();
            }
         }
         else
         {
            // This local variable shadows the field, so the fallback to the default locator is
            // never stored. The field stays null, and later calls fetch the default instance
            // again.
            ServiceLocator locator = this.locator == null
               ? ServiceLocator.getDefaultInstance()
               : this.locator;
            // Uses the same JNDI name as the URL branch. The narrowed home is passed through
            // proxyEJBHome, and the object it returns is cast back to ProcessAPIFacadeHome.
            return (ProcessAPIFacadeHome)locator.proxyEJBHome((ProcessAPIFacadeHome)
               PortableRemoteObject.narrow(locator.lookup("ejb/ProcessAPIFacade"), ProcessAPIFacadeHome.class));
         }
      }
      catch (NamingException e)
      {
         // The cause is kept inside the ServiceLocatorException. In the public methods it is
         // caught by their catch (Exception) and converted like any other failure.
         throw new ServiceLocatorException(e);
      }
   }

   /**
    * <p>[API] Aborts the BPD instance.</p>
    * @param instanceId the BPD instance id
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void abortInstance(final BigDecimal instanceId)
      throws BusinessDelegateException, TeamWorksException
   {
      // A failure from any of the three routes lands in the single catch at the end, and whatever
      // asBusinessDelegateException returns is thrown. This includes a TeamWorksException, even
      // though it also appears in the throws clause.
      try
      {
         // Both conditions are checked again on every call. With forceEjbCall true, this shortcut
         // is skipped even inside the core, and the platform check decides the route.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            // The core is looked up by name and typed as ProcessAPIFacadeDelegate, so the
            // operation runs in-process without any EJB create/remove cycle.
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.abortInstance(instanceId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // Taken when ApplicationServerPlatform.valueOfFromProperty() reports WebSphere 6.1 and
            // the core route was not taken. The whole remote sequence, including the getHome()
            // lookup, runs inside the helper so it executes under the current subject context. The
            // locator field is passed as it stands and may be null.
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  // create() makes a new facade session object for this one operation. instanceId
                  // is declared final so the anonymous action can capture it.
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.abortInstance(instanceId);
                     // PrivilegedExceptionAction.run() must return an Object. null is returned
                     // because aborting has no result, and the helper's return value is ignored
                     // here.
                     return null;
                  }
                  finally
                  {
                     // remove() in finally releases the session object even when abortInstance
                     // throws. If remove() itself throws, its exception replaces the original one.
                     home.remove();
                  }
               }
            });
         }
         else
         {
            // Same create, call and remove sequence as inside the action, but without the subject
            // wrapper.
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               home.abortInstance(instanceId);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // ServiceLocatorException from getHome(), failures from create() or remove(), and
         // anything thrown out of the WebSphere helper all arrive here too.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Suspends the BPD instance.</p>
    * @param instanceId the BPD instance id
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void suspendInstance(final BigDecimal instanceId)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Follows the same three-way dispatch as abortInstance: the registry core inside the core
         // unless forced, a subject-wrapped remote call on WebSphere 6.1, and a plain remote call
         // elsewhere.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.suspendInstance(instanceId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  // A separate session object is created for each operation. Nothing is reused
                  // from earlier calls on this delegate.
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.suspendInstance(instanceId);
                     // The null only satisfies the action's Object return type, since suspending
                     // returns nothing.
                     return null;
                  }
                  finally
                  {
                     // Releasing in finally means a failed suspend still releases the session
                     // object.
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               home.suspendInstance(instanceId);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // The caller gets the converted exception from every route, so it does not need to know
         // which route ran.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Resumes the BPD instance.</p>
    * @param instanceId the BPD instance id
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void resumeInstance(final BigDecimal instanceId)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // isInsideCore() is tested before the platform, so on WebSphere inside the core the
         // registry core is used and the subject wrapper never runs.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.resumeInstance(instanceId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.resumeInstance(instanceId);
                     // Returning null satisfies PrivilegedExceptionAction; resuming has no value
                     // to pass back.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            // On other platforms the remote call runs on the current thread without any subject
            // handling.
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               home.resumeInstance(instanceId);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Failures during remove() also end up here, because the finally block is inside the
         // outer try.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Changes the due date of the BPD instance.</p>
    * @param instanceId the BPD instance id
    * @param date the new due date
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void changeInstanceDueDate(final BigDecimal instanceId, final Calendar date)
      throws BusinessDelegateException, TeamWorksException
   {
      // instanceId and date are passed unchanged to whichever facade the dispatch picks. This
      // method does not check for a null or past date.
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            // The in-core delegate receives the same Calendar reference the caller supplied.
            delegate.changeInstanceDueDate(instanceId, date);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  // Both parameters are final so the anonymous action can read them when the
                  // helper invokes run().
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.changeInstanceDueDate(instanceId, date);
                     return null;
                  }
                  finally
                  {
                     // Released after the due-date change completes or fails, and before control
                     // returns to the helper.
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               home.changeInstanceDueDate(instanceId, date);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // A rejected date from the facade surfaces here, converted like any other failure.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Aborts the given BPD instances.</p>
    * @param instanceIds the BPD instance ids
    * @return the number of BPD instances aborted
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public int abortInstances(final Collection<BigDecimal> instanceIds)
      throws BusinessDelegateException, TeamWorksException
   {
      // Unlike the single-instance methods, this one returns a count. Each branch returns from
      // inside the try, and the catch is the only other way out.
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            // The core delegate's count is returned directly as an int, with no boxing.
            return delegate.abortInstances(instanceIds);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // run() can only return Object, so the int from abortInstances is autoboxed to Integer
            // inside run() and cast back here. For example, a count of 3 leaves run() as
            // Integer.valueOf(3) and reaches the caller as 3.
            Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     return home.abortInstances(instanceIds);
                  }
                  finally
                  {
                     // remove() runs after the count has been computed but before run() returns
                     // it, so the value is already held when the session object is released.
                     home.remove();
                  }
               }
            });
            return objValue.intValue();
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // Returning from inside try still runs remove() in the finally block before the
               // method exits.
               return home.abortInstances(instanceIds);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // If the bulk call fails partway, no count is returned; only the converted exception
         // reaches the caller.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Suspends the given BPD instances.</p>
    * @param instanceIds the BPD instance ids
    * @return the number of BPD instances suspended
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public int suspendInstances(final Collection<BigDecimal> instanceIds)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Mirrors abortInstances. The collection goes straight to the chosen facade, and the int
         // is boxed and unboxed only on the WebSphere route.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.suspendInstances(instanceIds);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     // The whole collection is sent in a single facade call, so the count comes
                     // from one server operation rather than one call per id.
                     return home.suspendInstances(instanceIds);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
            // The Integer cast on the helper call relies on run() having returned the boxed int
            // from suspendInstances.
            return objValue.intValue();
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The count from the remote facade is returned as is, with no adjustment for
               // duplicate ids.
               return home.suspendInstances(instanceIds);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Converted the same way as in the single-instance methods, so callers handle a single
         // exception type for bulk and single operations.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Resumes the given BPD instances.</p>
    * @param instanceIds the BPD instance ids
    * @return the number of BPD instances resumed
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public int resumeInstances(final Collection<BigDecimal> instanceIds)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // An empty or null collection is not checked here; the facade alone decides what count
         // comes back for it.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.resumeInstances(instanceIds);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     // The boxed count passes through the helper, whose result is cast and unboxed
                     // below.
                     return home.resumeInstances(instanceIds);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
            return objValue.intValue();
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The non-WebSphere remote route returns the primitive directly, so no cast is
               // needed.
               return home.resumeInstances(instanceIds);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Wraps failures from the lookup, create, the bulk resume and remove alike.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Changes the due date of the given BPD instances.</p>
    * @param instanceIds the BPD instance ids
    * @param date the new due date
    * @return the number of BPD instances modified
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public int changeInstancesDueDate(final Collection<BigDecimal> instanceIds, final Calendar date)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // One Calendar is passed together with the whole id collection. This method only routes
         // the call and returns the count the facade reports.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.changeInstancesDueDate(instanceIds, date);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     // Both captured values are final, which the anonymous class requires.
                     return home.changeInstancesDueDate(instanceIds, date);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
            // Unboxes the count that run() returned as Object through the helper.
            return objValue.intValue();
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // As in the other bulk methods, remove() runs in finally after the count is
               // obtained.
               return home.changeInstancesDueDate(instanceIds, date);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // A failure leaves the caller with no count, only the converted exception.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Get all BPDInstance Statuses</p>
    * @return the BPDInstanceStatus objects
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   @SuppressWarnings("unchecked")
   public Collection<BPDInstanceStatus> getInstanceStatuses()
      throws BusinessDelegateException, TeamWorksException
   {
      // Takes no input, so the three routes differ only in how the facade is reached. This method
      // returns the facade's collection without wrapping or copying it.
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.getInstanceStatuses();
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // The helper returns Object, so the result is cast to Collection<BPDInstanceStatus>.
            // Only the raw Collection type is checked at runtime, which is why the method
            // suppresses unchecked warnings.
            return (Collection<BPDInstanceStatus>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     // The collection is returned from run() before remove() in finally releases
                     // the session object.
                     return home.getInstanceStatuses();
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // An empty or null result from the facade is passed through unchanged.
               return home.getInstanceStatuses();
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Lookup or remote failures while reading statuses are converted here.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Returns the special tasks for this instance.</p>
    * @param instanceid the BPD instance id
    * @param columnSorter the sorting to apply
    * @return Collection tasks
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   @SuppressWarnings("unchecked")
   public Collection<Task> getSpecialTasks(final BigDecimal instanceid, final ColumnSorter columnSorter)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // instanceid and columnSorter are forwarded unchanged. The order of the returned tasks is
         // whatever the facade produces for this columnSorter.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.getSpecialTasks(instanceid, columnSorter);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // As with the other collection results, the cast to Collection<Task> is unchecked, and
            // only the raw Collection type is verified at runtime.
            return (Collection<Task>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     // Both arguments are captured as final locals of the enclosing method.
                     return home.getSpecialTasks(instanceid, columnSorter);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The task collection is returned before the finally block removes the session
               // object.
               return home.getSpecialTasks(instanceid, columnSorter);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Converted the same way as for the other read operations.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Adds a comment to the BPD Instance.</p>
    * @param instanceid the BPD instance id
    * @param comment the comment text
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void addComment(final BigDecimal instanceid, final String comment)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // The comment text is passed through without any length, null or emptiness check.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.addComment(instanceid, comment);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.addComment(instanceid, comment);
                     // null satisfies the action's Object return type, and the helper's return
                     // value is discarded.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // Outside WebSphere 6.1 the comment is added through a plain remote call with no
               // subject context.
               home.addComment(instanceid, comment);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // A failure while adding the comment is reported only through this converted exception;
         // nothing is returned on success.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Adds a help request to the BPD Instance.</p>
    * @param instanceid the BPD instance id
    * @param sendto the recipient of the help request
    * @param description the help request text
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void addHelpRequest(final BigDecimal instanceid, final String sendto, final String description)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // All three arguments are forwarded in the same order on every route. The sendto value is
         // interpreted by the facade, not here.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.addHelpRequest(instanceid, sendto, description);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.addHelpRequest(instanceid, sendto, description);
                     // Adding a help request has no result, so the action returns null.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // Same argument order as the in-core and WebSphere routes, so the three routes stay
               // interchangeable.
               home.addHelpRequest(instanceid, sendto, description);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Failures from any route are converted here.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Ignores the help request.</p>
    * @param helprequestid - the help request id
    * @param description - the reason the help request is ignored
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void ignoreHelpRequest(final BigDecimal helprequestid, final String description)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Takes a help-request id rather than a BPD instance id, but follows the same dispatch as
         // the instance operations.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.ignoreHelpRequest(helprequestid, description);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.ignoreHelpRequest(helprequestid, description);
                     // No result to return from ignoring a request, so null is returned to the
                     // helper.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The description is sent along with the id in a single remote call.
               home.ignoreHelpRequest(helprequestid, description);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Converted like the other help-request operations.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Replies to the help request.</p>
    * @param helprequestid - the help request id
    * @param description - the details of the answer
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void replyHelpRequest(final BigDecimal helprequestid, final String description)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Routed exactly like ignoreHelpRequest, with the description sent as the reply text.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.replyHelpRequest(helprequestid, description);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.replyHelpRequest(helprequestid, description);
                     // null fills the required Object return of run(); the reply produces no
                     // value.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The session object is released in finally after the reply, whether or not it
               // succeeds.
               home.replyHelpRequest(helprequestid, description);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Any failure of the reply is converted here.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Create a new document in the document server</p>
    * @param document the document to create
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void createDocument(final Document document)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // The Document object is passed to the facade unchanged. Since the method is void,
         // nothing from the facade is handed back to the caller.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.createDocument(document);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.createDocument(document);
                     // The null return only satisfies the action's signature.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // Without WebSphere 6.1 the document is created through a plain remote call.
               home.createDocument(document);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Creation failures, including lookup problems, are converted here.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Create a new Document Version in the document server</p>
    * @param document the document version to create
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void createDocumentVersion(final Document document)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Routed the same way as createDocument; only the facade operation differs.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.createDocumentVersion(document);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.createDocumentVersion(document);
                     // As with createDocument, the action has no value to return.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               home.createDocumentVersion(document);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Converted the same way as the other document operations.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Update the information about an existing document in the document server.</p>
    * @param document the document to update
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void updateDocument(final Document document)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // The updated Document is forwarded as given, with no check that it already exists; that
         // is left to the facade.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.updateDocument(document);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.updateDocument(document);
                     // Updating has no result, so run() returns null.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // Same update call as the other routes, made without a subject wrapper.
               home.updateDocument(document);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // An update rejected by the facade arrives here and is converted.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>[API] Delete the document from the document server </p>
    * @param documentId the id of the document to delete
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public void deleteDocument(final BigDecimal documentId)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Only the document id is sent to the facade; nothing is returned.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            delegate.deleteDocument(documentId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     home.deleteDocument(documentId);
                     // Deleting has no result, so the action returns null.
                     return null;
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               home.deleteDocument(documentId);
            }
            finally
            {
               // The session object is released even when the delete fails.
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Converted like the other document operations, so the caller sees a single exception
         // type on failure.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Retrieves the document with the given id</p>
    * @param documentId the id of the document
    * @return the document
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   public Document getDocumentById(final BigDecimal documentId)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // A single Document comes back from whichever route runs. A null from the facade is
         // returned unchanged.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.getDocumentById(documentId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // The cast to Document is fully checked at runtime, so unlike the collection-returning
            // methods this one needs no unchecked suppression.
            return (Document)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     return home.getDocumentById(documentId);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The document is returned before the finally block removes the session object.
               return home.getDocumentById(documentId);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // A missing document or a failed lookup surfaces here in converted form.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Retrieves the documents of the BPD instance</p>
    * @param bpdInstanceId the BPD instance id
    * @return a collection of Document
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   @SuppressWarnings("unchecked")
   public Collection<Document> getDocumentsByBPDInstanceId(final BigDecimal bpdInstanceId)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Forwards the BPD instance id and returns the facade's collection without copying it.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.getDocumentsByBPDInstanceId(bpdInstanceId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // Unchecked cast: only the raw Collection type is verified, not the element type
            // Document.
            return (Collection<Document>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     return home.getDocumentsByBPDInstanceId(bpdInstanceId);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // On the plain remote route the collection is returned directly from the facade
               // call.
               return home.getDocumentsByBPDInstanceId(bpdInstanceId);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Converted the same way as the other collection reads.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Retrieves the document versions of a BPD instance</p>
    * @param bpdInstanceId the BPD instance id
    * @return a collection of Document
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   @SuppressWarnings("unchecked")
   public Collection<Document> getDocumentVersionsByBPDInstanceId(final BigDecimal bpdInstanceId)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Takes a BPD instance id, whereas getDocumentVersions takes a parent document id; both
         // return Collection<Document>.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.getDocumentVersionsByBPDInstanceId(bpdInstanceId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // Same unchecked collection cast as the other document queries.
            return (Collection<Document>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     return home.getDocumentVersionsByBPDInstanceId(bpdInstanceId);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // Returned before remove() runs in the finally block.
               return home.getDocumentVersionsByBPDInstanceId(bpdInstanceId);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Failures from every route are converted here.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Retrieves all the document versions of a particular document</p>
    * @param parentDocId the primary key of the document
    * @return Collection of document versions
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   @SuppressWarnings("unchecked")
   public Collection<Document> getDocumentVersions(final BigDecimal parentDocId)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // Here the id identifies a parent document, not a BPD instance, but the routing is the
         // same.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.getDocumentVersions(parentDocId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // The helper's Object result is cast without checking the element type.
            return (Collection<Document>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     return home.getDocumentVersions(parentDocId);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The version collection is returned without copying it.
               return home.getDocumentVersions(parentDocId);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // Converted like the other version queries.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * <p>Retrieves the documents of the BPD instance that match the given properties.</p>
    * @param bpdInstanceId Instance Id of the BPD Instance
    * @param properties document property name/value pairs
    * @param matchAllProperties whether all of the properties must match rather than any of them
    * @param matchAllDocuments whether to match all documents rather than any of them
    * @return Collection of documents
    * @throws BusinessDelegateException wrapping any failure of the call
    */
   @Override
   @SuppressWarnings("unchecked")
   public Collection<Document> getDocumentsByProperties(final BigDecimal bpdInstanceId, final Map<String, String> properties, final boolean matchAllProperties, final boolean matchAllDocuments)
      throws BusinessDelegateException, TeamWorksException
   {
      try
      {
         // All four arguments, including the two boolean match flags, are forwarded in the same
         // order on each route. The flags are applied by the facade, not here.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            ProcessAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore(
               "ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
            return delegate.getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // The result goes through the same unchecked Collection<Document> cast used by the
            // other document queries.
            return (Collection<Document>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
               @Override
               public Object run() throws Exception
               {
                  ProcessAPIFacadeInterface home = getHome().create();
                  try
                  {
                     // The properties map is passed by reference to the remote interface call, and
                     // the booleans by value as captured finals.
                     return home.getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments);
                  }
                  finally
                  {
                     home.remove();
                  }
               }
            });
         }
         else
         {
            ProcessAPIFacadeInterface home = getHome().create();
            try
            {
               // The same four arguments reach the remote facade without the subject wrapper.
               return home.getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments);
            }
            finally
            {
               home.remove();
            }
         }
      }
      catch (Exception e)
      {
         // A failure of the property query on any route is converted here, so it is reported the
         // same way as failures of every other operation in this class.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }
}

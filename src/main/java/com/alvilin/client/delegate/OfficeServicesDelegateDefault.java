/*
 * Routes InfoPath form and SharePoint operations along one of three paths on each call. Outside
 * the core, or when forceEjbCall is set, a new OfficeServices bean is created through getHome and
 * called. On the WEBSPHERE61 platform that happens inside an action handed to
 * WebsphereDelegateHelper; on any other platform it happens directly. Inside the core, and when
 * not forced, the call goes to the delegate the Registry holds under OfficeServicesCore. Each
 * remote path creates a bean for exactly one call and removes it in a finally block. Every
 * exception leaves through BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TeamWorksException;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.office.InfoPathLaunchData;
import com.alvilin.server.ejb.office.OfficeServices;
import com.alvilin.server.ejb.office.OfficeServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Instances carry only the three configuration fields below, which are assigned in the
 * constructors and nowhere else, so one delegate can serve repeated calls.
 */
public class OfficeServicesDelegateDefault implements OfficeServicesDelegate {
    /**
     * When non-null, getHome builds its own InitialContext from this URL and the locator field is
     * not consulted for the lookup.
     */
    private String providerUrl;
    /**
     * Used by getHome only when providerUrl is null, with ServiceLocator.getDefaultInstance() as
     * the fallback when this is null too. It is also passed unchanged to WebsphereDelegateHelper
     * on every path, so it may be null there.
     */
    private ServiceLocator locator;
    /**
     * When true, every method takes the remote bean path even if TWEnvironment.isInsideCore()
     * reports true. Constructors that don't take it leave it false.
     */
    private boolean forceEjbCall;

    /**
     * With all fields at their defaults, homes come from the default ServiceLocator and in-core
     * callers use the registry delegate.
     */
    public OfficeServicesDelegateDefault() {
    }

    public OfficeServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    public OfficeServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Same lookup as the URL-only constructor, but it can force the remote path even inside the
     * core.
     */
    public OfficeServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public OfficeServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Looks up the home under the JNDI name ejb/OfficeServices afresh on every remote call;
     * nothing is cached. A NamingException from either branch becomes a ServiceLocatorException,
     * and any other exception propagates as is.
     */
    protected OfficeServicesHome getHome() throws ServiceLocatorException {
        try {
            if (providerUrl != null) {
                // Only PROVIDER_URL is set here, so other JNDI settings, such as the initial
                // context factory, come from the JNDI environment defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                // The try/finally closes the context whether or not the lookup succeeds, so each
                // call opens and releases exactly one InitialContext.
                try {
                    // narrow is the portable RMI-IIOP cast from the looked-up stub to the home
                    // interface, where a plain Java cast may not work.
                    return (OfficeServicesHome) PortableRemoteObject.narrow(
                            ctx.lookup("ejb/OfficeServices"), OfficeServicesHome.class);
                } finally {
                    ctx.close();
                }
            }
            else {
                // This local variable shadows the field, so the default instance is used for this
                // call without being stored back into the delegate.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // The narrowed home is passed through the locator's proxyEJBHome, and that result
                // is cast back to OfficeServicesHome before it is returned.
                return (OfficeServicesHome) locator.proxyEJBHome(
                        (OfficeServicesHome) PortableRemoteObject.narrow(
                                locator.lookup("ejb/OfficeServices"), OfficeServicesHome.class));
            }
        }
        catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * Returns the BigDecimal produced by whichever path is taken. All parameters are final because
     * the anonymous action below reads them.
     */
    public BigDecimal startProcessWithInfoPathForm(final VersioningContext context, final Reference<POType.BPD> processreference, final Reference formId, final String formData, final ClientInfo clientInfo) throws BusinessDelegateException, TeamWorksException {
        try {
            // The remote path runs when the code is outside the core or the caller forced it. Only
            // an in-core, unforced call reaches the registry delegate in the else branch.
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
                // The platform check runs on every call rather than once per instance. A null
                // platform value fails equals and so falls to the direct branch.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper receives the locator and an action that performs the whole
                    // create, call and remove sequence. Its Object result is cast to BigDecimal,
                    // so the action must return the bean's value unchanged.
                    return (BigDecimal) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                       public Object run() throws Exception {
                           // Despite its name, the variable holds the created bean, not the home.
                           // getHome() is called inside run, so the lookup also happens within the
                           // helper's wrapper.
                           OfficeServices home = getHome().create();
                           try {
                               return home.startProcessWithInfoPathForm(context, processreference, formId, formData, clientInfo);
                           }
                           finally {
                               // Removal in finally releases the bean whether the business call
                               // returns or throws. If create() itself throws, no bean exists and
                               // this line is never reached.
                               home.remove();
                           }
                       } 
                    });
                }
                else {
                   // The same create, call and remove sequence without the helper wrapper, used
                   // for every platform other than WEBSPHERE61.
                   OfficeServices home = getHome().create();
                   try {
                       return home.startProcessWithInfoPathForm(context, processreference, formId, formData, clientInfo);
                   }
                   finally {
                       home.remove();
                   }

                }
                
            }
            else {
                // The registry lookup is repeated on each call. The key OfficeServicesCore
                // together with the interface type selects the in-core implementation, which
                // receives the same arguments.
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                return delegate.startProcessWithInfoPathForm(context, processreference, formId, formData, clientInfo);
            }
        }
        catch (Exception e) {
            // Everything caught here, including a TeamWorksException or a ServiceLocatorException
            // from getHome, is handed to asBusinessDelegateException, and whatever that returns is
            // thrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * A void counterpart of the start method, with the same three paths. No route returns a value
     * to the caller.
     */
    public void submitInfoPathForm(final BigDecimal taskId, final BigDecimal userId, final String formData, final ClientInfo clientInfo) throws BusinessDelegateException, TeamWorksException {
        try {
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                        locator, new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                OfficeServices home = getHome().create();
                                try {
                                    home.submitInfoPathForm(taskId, userId, formData, clientInfo);
                                }
                                finally {
                                    home.remove();
                                }
                                // run must return an Object, so this void business call yields
                                // null to the helper, and the caller discards the helper's result.
                                return null;
                            }
                        });
                }
                else {
                  OfficeServices home = getHome().create();
                  try {
                      home.submitInfoPathForm(taskId, userId, formData, clientInfo);
                  }
                  finally {
                      home.remove();
                  }
                  
                }
            }
            else {
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                delegate.submitInfoPathForm(taskId, userId, formData, clientInfo);
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes both the form object and its form data to the chosen path and returns the
     * InfoPathForm that path produces.
     */
    public InfoPathForm importInfoPathForm(final InfoPathForm infoPathForm, final InfoPathFormData infoPathData) throws BusinessDelegateException, TeamWorksException {
        try {
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
               if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                   // If the bean returned a non-InfoPathForm value, this cast would throw a
                   // ClassCastException, which the outer catch also converts.
                   return (InfoPathForm) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                      public Object run() throws Exception {
                          OfficeServices home = getHome().create();
                          try {
                            return home.importInfoPathForm(infoPathForm, infoPathData);
                          }
                          finally {
                              home.remove();
                          }
                      } 
                   });
               }
               else {
                 OfficeServices home = getHome().create();
                 try {
                     return home.importInfoPathForm(infoPathForm, infoPathData);
                 }
                 finally {
                     home.remove();
                 }
               }
            }
            else {
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                return delegate.importInfoPathForm(infoPathForm, infoPathData);
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Fetches launch data for a task and form ID. The BigDecimal taskId and the ID formId go to
     * every path unchanged.
     */
    public InfoPathLaunchData getInfoPathLaunchData(final BigDecimal taskId, final ID formId, final ClientInfo clientInfo) throws BusinessDelegateException, TeamWorksException {
        try {
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
               if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                   return (InfoPathLaunchData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                       public Object run() throws Exception {
                           OfficeServices home = getHome().create();
                           try {
                               return home.getInfoPathLaunchData(taskId, formId, clientInfo);
                           }
                           finally {
                               home.remove();
                           }
                       } 
                   });
               }
               else {
                   OfficeServices home = getHome().create();
                   try { 
                       return home.getInfoPathLaunchData(taskId, formId, clientInfo);
                   }
                   finally {
                       home.remove();
                   }
               }
            }
            else {
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                return delegate.getInfoPathLaunchData(taskId, formId, clientInfo);
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the byte array produced by the chosen path for the given instance, task and document
     * details. The array is handed back as received, with no copy made here.
     */
    public byte[] prepareDocumentData(final BigDecimal instanceId, final BigDecimal taskId, final String documentName, final String customTaskPaneTitle, final String customTaskPaneUserControlTypeName, final String additionalData) throws BusinessDelegateException, TeamWorksException {
        try {
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
               if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                   // The action returns the array typed as Object, and the helper's result is cast
                   // back to byte[].
                   return (byte[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                       public Object run() throws Exception {
                           OfficeServices home = getHome().create();
                           try {
                               return home.prepareDocumentData(instanceId, taskId, documentName, customTaskPaneTitle, customTaskPaneUserControlTypeName, additionalData);
                           }
                           finally {
                               home.remove();
                           }
                       } 
                   });
               }
               else {
                  OfficeServices home = getHome().create();
                  try {
                      return home.prepareDocumentData(instanceId, taskId, documentName, customTaskPaneTitle, customTaskPaneUserControlTypeName, additionalData);
                  }
                  finally {
                      home.remove();
                  }
              }
            }
            else {
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                return delegate.prepareDocumentData(instanceId, taskId, documentName, customTaskPaneTitle, customTaskPaneUserControlTypeName, additionalData);
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Credentials, site names, templates and description all pass through untouched. lcid and
     * parentSiteEnabled are primitives, copied into the anonymous action along with the final
     * references.
     */
    public void createProcessInstanceSharePointSite(final String userName, final String password, final BigDecimal instanceId, final String sharepointURL,
                                                    final boolean parentSiteEnabled, final String parentSiteName, final String parentSiteTemplate,
                                                    final String workspaceSiteTemplate, final String workspaceSiteName,
                                                    final String workspaceSiteDescription, final int lcid)
            throws BusinessDelegateException, TeamWorksException {
        try {
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
               if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            OfficeServices home = getHome().create();
                            try {
                                home.createProcessInstanceSharePointSite(userName, password, instanceId, sharepointURL, parentSiteEnabled,
                                                                         parentSiteName, parentSiteTemplate,
                                                                         workspaceSiteTemplate, workspaceSiteName,
                                                                         workspaceSiteDescription, lcid);
                            }
                            finally {
                                home.remove();
                            }
                            // The void site-creation call still has to give run an Object result,
                            // so null is returned after the finally block runs.
                            return null;
                        }
                    });
               }
               else {
                 OfficeServices home = getHome().create();
                 try {
                     home.createProcessInstanceSharePointSite(userName, password, instanceId, sharepointURL, parentSiteEnabled,
                                                              parentSiteName, parentSiteTemplate,
                                                              workspaceSiteTemplate, workspaceSiteName,
                                                              workspaceSiteDescription, lcid);
                 }
                 finally {
                     home.remove();
                 }
               }
            }
            else {
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                delegate.createProcessInstanceSharePointSite(userName, password, instanceId, sharepointURL, parentSiteEnabled,
                                                             parentSiteName, parentSiteTemplate, workspaceSiteTemplate,
                                                             workspaceSiteName, workspaceSiteDescription, lcid);
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * inviteeList is a single String passed on unparsed. Any format it has is left to the
     * implementation that receives it.
     */
    public void startSharePointDiscussionThread(final String userName, final String password, final BigDecimal instanceId,
                                final BigDecimal taskId, final String inviteeList, final String forumName, final String threadTitle, final String threadDescription)
            throws BusinessDelegateException, TeamWorksException {
        try {
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
               if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                   WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            OfficeServices home = getHome().create();
                            try {
                                home.startSharePointDiscussionThread(
                                    userName, password, instanceId, taskId, inviteeList, forumName, threadTitle, threadDescription);
                            }
                            finally {
                                home.remove();
                            }
                            return null;
                        }
                    });
               }
               else {
                   OfficeServices home = getHome().create();
                   try {
                     home.startSharePointDiscussionThread(
                         userName, password, instanceId, taskId, inviteeList, forumName, threadTitle, threadDescription);
                   }
                   finally {
                       home.remove();
                   }
               }
            }
            else {
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                delegate.startSharePointDiscussionThread(
                    userName, password, instanceId, taskId, inviteeList, forumName, threadTitle, threadDescription);
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Unlike starting a thread, this call takes no taskId or inviteeList; only instanceId, the
     * credentials and the forum and thread strings reach the chosen path.
     */
    public void replyToSharePointDiscussionThread(final String userName, final String password, final BigDecimal instanceId,
                                 final String forumName, final String threadTitle, final String threadDescription)
            throws BusinessDelegateException, TeamWorksException {
        try {
            if(!TWEnvironment.isInsideCore() || forceEjbCall) {
               if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            OfficeServices home = getHome().create();
                            try {
                                home.replyToSharePointDiscussionThread(userName, password, instanceId, forumName, threadTitle, threadDescription);
                            }
                            finally {
                                home.remove();
                            }
                            return null;
                        }
                    });
               }
               else {
                   OfficeServices home = getHome().create();
                   try {
                       home.replyToSharePointDiscussionThread(userName, password, instanceId, forumName, threadTitle, threadDescription);
                   }
                   finally {
                       home.remove();
                   }
               }
            }
            else {
                final OfficeServicesDelegate delegate = Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class);
                delegate.replyToSharePointDiscussionThread(userName, password, instanceId, forumName, threadTitle, threadDescription);
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

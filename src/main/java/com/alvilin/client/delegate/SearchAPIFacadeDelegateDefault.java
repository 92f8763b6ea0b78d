/*
 * Routes each search operation to one of three targets and returns the result unchanged. Inside
 * the core, and unless forceEjbCall is set, the call goes straight to an in-process object that
 * the Registry holds under "SearchAPIFacadeCore". Otherwise a remote session bean is used: getHome
 * finds its home, the method creates a bean, calls the method of the same name, and removes the
 * bean in a finally block. When the platform property names WEBSPHERE61, that remote sequence runs
 * inside WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. Exceptions from every branch
 * go through BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TeamWorksException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeHome;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The three fields are set only by the constructors and are read on every call, so one instance
 * keeps the same routing for its whole life.
 */
public class SearchAPIFacadeDelegateDefault implements SearchAPIFacadeDelegate
{
    /**
     * When non-null, getHome builds its own JNDI context against this URL and never looks at the
     * locator.
     */
    private String providerUrl = null;
    /**
     * Used by getHome only when providerUrl is null, with the default ServiceLocator as the
     * fallback when this is null; it is also handed to the WebSphere helper as is, even when null.
     */
    private ServiceLocator locator = null;
    /**
     * When true, the in-core shortcut is skipped, so a caller running inside the core still goes
     * through the remote bean.
     */
    private boolean forceEjbCall = false;
    
    /**
     * Both lookup fields stay null, so remote calls use ServiceLocator.getDefaultInstance() and
     * in-core calls use the Registry.
     */
    public SearchAPIFacadeDelegateDefault()
    {
    }
    /**
     * Remote calls resolve the home through a fresh InitialContext aimed at this URL.
     */
    public SearchAPIFacadeDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }
	public SearchAPIFacadeDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}
    /**
     * Same as the URL constructor, but a true flag makes calls go remote even inside the core.
     */
    public SearchAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }
    public SearchAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Called once per remote operation, so each call repeats the lookup instead of caching the
     * home.
     */
    protected SearchAPIFacadeHome getHome() throws ServiceLocatorException
    {
        try
        {
            // A provider URL takes priority: the locator field plays no part in this branch.
            if ( providerUrl != null )
            {
                Hashtable jndiProps = new Hashtable();
                // This is the standard JNDI provider-URL key; the remaining context settings come
                // from the usual JNDI environment sources.
                jndiProps.put("java.naming.provider.url", providerUrl );
                InitialContext ctx = new InitialContext( jndiProps );
                try
                {
                    // narrow is required to turn the looked-up RMI-IIOP object into a usable home
                    // type; a plain cast could fail.
                    return (SearchAPIFacadeHome)PortableRemoteObject.narrow(ctx
                        .lookup("ejb/SearchAPIFacade"), SearchAPIFacadeHome.class);
                }
                finally
                {
                    // Closing in finally releases the context whether the lookup succeeds or
                    // throws.
                    ctx.close();
                }
            }
            // The local variable shadows the field so that a null field falls back to the default
            // locator without changing the field.
            ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator; 
            // The narrowed home is passed through locator.proxyEJBHome, and that result, cast back
            // to the home type, is what callers get.
            return (SearchAPIFacadeHome)locator.proxyEJBHome(
                            (SearchAPIFacadeHome)PortableRemoteObject
                                .narrow(locator.lookup("ejb/SearchAPIFacade"),
                                        SearchAPIFacadeHome.class));
        }
        catch (NamingException e)
        {
            // Naming failures from either branch reach callers as ServiceLocatorException; the
            // calling methods then pass it through asBusinessDelegateException.
            throw new ServiceLocatorException(e);
        }
    }

	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SearchAPIFacadeDelegate#getSavedSearches()
	 */
	public List<SavedSearch> getSavedSearches() throws BusinessDelegateException, TeamWorksException
	{
        try
        {
            // Both conditions must hold for the in-process path, so forceEjbCall=true or running
            // outside the core leads to the remote branches.
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .getSavedSearches();
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				// run returns Object, so the helper's result is cast back to List by
            				// the caller.
            				public Object run() throws Exception
            				{
            					// A new bean is created for each call, so no bean state is kept
            					// between calls.
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.getSavedSearches();
            					}
            					finally
            					{
            						// Removing in finally releases the bean even when
            						// getSavedSearches throws.
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                // This path repeats the WebSphere sequence without the subject wrapper and applies
                // to any other platform value, including an unset property.
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.getSavedSearches();
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            // Every failure, including those from lookup, create and remove, is handed to
            // asBusinessDelegateException, which decides the exception type thrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SearchAPIFacadeDelegate#executeSavedSearch(java.lang.String)
	 */
	public List<Map<String, Object>> executeSavedSearch(final String name) throws BusinessDelegateException, TeamWorksException
	{
        // name is final so the anonymous action can capture it; it is forwarded unchanged on all
        // three paths, with no null check here.
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .executeSavedSearch(name);
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						// The action's result is the list of row maps returned by the
            						// bean; the outer cast is unchecked.
            						return home.executeSavedSearch(name);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.executeSavedSearch(name);
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Resolves a saved search by name into a Query, with the same routing as the other calls; what
     * an unknown name returns depends on the target.
     */
    public Query findSavedSearchByName(final String name) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .findSavedSearchByName(name);
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (Query)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				// The Object returned here is cast to Query by the caller; any other
            				// type would fail with ClassCastException, which the outer catch
            				// converts.
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.findSavedSearchByName(name);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.findSavedSearchByName(name);
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The query object is passed by reference in process, but it goes through the remote interface
     * in the other two branches.
     */
    public QueryResult executeSearch(final Query query) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .executeSearch( query );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (QueryResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.executeSearch(query);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    // The bean is removed only after the result has been returned from the bean,
                    // because finally runs after the return value is computed.
                    return home.executeSearch( query );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * This follows the same routing as executeSearch and differs only in calling
     * executeSearchUnfiltered on the target.
     */
    public QueryResult executeSearchUnfiltered(final Query query) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .executeSearchUnfiltered( query);
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (QueryResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.executeSearchUnfiltered(query);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.executeSearchUnfiltered( query );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The BigDecimal id is forwarded as given, and the lookup result, possibly null, is returned
     * without checks.
     */
    public BPDInstance findBPDInstanceById( final BigDecimal bpdInstanceId ) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .findBPDInstanceById( bpdInstanceId );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (BPDInstance)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.findBPDInstanceById(bpdInstanceId);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.findBPDInstanceById( bpdInstanceId );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The same routing as findBPDInstanceById, except the target returns the BPD for the instance
     * instead of the instance itself.
     */
    public BPD findBPDByBPDInstanceId( final BigDecimal bpdInstanceId ) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .findBPDByBPDInstanceId( bpdInstanceId );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (BPD)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.findBPDByBPDInstanceId(bpdInstanceId);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.findBPDByBPDInstanceId( bpdInstanceId );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The task id is captured as final for the WebSphere action and passed unchanged to every
     * target.
     */
    public Task findTaskById( final BigDecimal taskId ) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .findTaskById( taskId );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (Task)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.findTaskById(taskId);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.findTaskById( taskId );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The sorter travels with the id to the target, so ordering is decided there and not in this
     * delegate.
     */
    public List<Task> findTasksByBPDInstanceId( final BigDecimal bpdInstanceId, final ColumnSorter taskSorter ) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .findTasksByBPDInstanceId( bpdInstanceId, taskSorter );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						// Both arguments are captured by the action, so they must be
            						// final, as they are in the signature.
            						return home.findTasksByBPDInstanceId(bpdInstanceId, taskSorter);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.findTasksByBPDInstanceId( bpdInstanceId, taskSorter );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The raw Collection of ids is forwarded without copying or checking element types, and the
     * result is cast to a raw Collection in the WebSphere path.
     */
    public Collection<BusinessData> findBusinessDataByBPDId(final Collection bpdIds) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .findBusinessDataByBPDId( bpdIds );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (Collection)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.findBusinessDataByBPDId(bpdIds);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.findBusinessDataByBPDId( bpdIds );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * A void operation, so each branch only forwards the four arguments and ignores any result.
     */
    public void saveSavedSearch(final String searchName, final String searchQuery, final long userId, final boolean shared) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .saveSavedSearch( searchName, searchQuery, userId, shared );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				// run must return Object, so the action returns null after saving and
            				// the helper's return value is discarded.
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						home.saveSavedSearch(searchName, searchQuery, userId, shared);
            						return null;
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    // Without a return here, control falls out of try, so the finally still
                    // removes the bean before the method ends.
                    home.saveSavedSearch( searchName, searchQuery, userId, shared );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * maxCount is passed through unchanged, so any limit or range check belongs to the target.
     */
    public List<BusinessDataAlias> findSearchableBusinessDataAliases(final String aliasName, final int maxCount) throws BusinessDelegateException, TeamWorksException
    {
        try
        {
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "SearchAPIFacadeCore", SearchAPIFacadeDelegate.class )
                    .findSearchableBusinessDataAliases( aliasName, maxCount );
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (List<BusinessDataAlias>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					SearchAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.findSearchableBusinessDataAliases(aliasName, maxCount);
            					}
            					finally
            					{
            						home.remove();
            					}
            				}
            			}
            	);
            else
            {
                SearchAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.findSearchableBusinessDataAliases( aliasName, maxCount );
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

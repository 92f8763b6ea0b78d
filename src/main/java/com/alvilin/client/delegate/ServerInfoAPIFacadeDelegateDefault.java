/*
 * Fetches the database date by one of three routes. Inside the core, unless forceEjbCall is set,
 * it calls an in-process object that the Registry holds under "ServerInfoAPIFacadeCore". Otherwise
 * getHome finds the remote home, a bean is created for the one call and removed in finally, and on
 * WEBSPHERE61 that sequence runs inside the helper's subject-context wrapper. Errors are converted
 * by BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TeamWorksException;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ServerInfoAPIFacadeDelegateDefault
	implements ServerInfoAPIFacadeDelegate
{
    /**
     * When non-null, this URL wins over the locator in getHome.
     */
    private String providerUrl = null;
    /**
     * The fallback when this is null is ServiceLocator.getDefaultInstance(); it is also passed to
     * the WebSphere helper as is.
     */
    private ServiceLocator locator = null;
    /**
     * When true, the call goes remote even when running inside the core.
     */
    private boolean forceEjbCall = false;
    
    public ServerInfoAPIFacadeDelegateDefault()
    {
    }
    
    public ServerInfoAPIFacadeDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }
	
	public ServerInfoAPIFacadeDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}
	
    public ServerInfoAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public ServerInfoAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * The lookup is repeated on every call; a given URL gets its own context, which is closed
     * right after the lookup.
     */
    protected ServerInfoAPIFacadeHome getHome() throws ServiceLocatorException
    {
        try
        {
            if ( providerUrl != null )
            {
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl );
                InitialContext ctx = new InitialContext( jndiProps );
                try
                {
                    return (ServerInfoAPIFacadeHome)PortableRemoteObject.narrow(ctx
                        .lookup("ejb/ServerInfoAPIFacade"), ServerInfoAPIFacadeHome.class);
                }
                finally
                {
                    ctx.close();
                }
            }
            // The local variable shadows the field, so a null field falls back to the default
            // locator without changing the field.
            ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator; 
            return (ServerInfoAPIFacadeHome)locator.proxyEJBHome(
                            (ServerInfoAPIFacadeHome)PortableRemoteObject
                                .narrow(locator.lookup("ejb/ServerInfoAPIFacade"),
                                        ServerInfoAPIFacadeHome.class));
        }
        catch (NamingException e)
        {
            throw new ServiceLocatorException(e);
        }
    }

	public Date getDatabaseDate() throws BusinessDelegateException, TeamWorksException
	{
        try
        {
            // Both checks are made on every call, and the platform property is read again each
            // time.
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance()
                    .getEjbCore( "ServerInfoAPIFacadeCore", ServerInfoAPIFacadeDelegate.class )
                    .getDatabaseDate();
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            	return (Date)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
            			new PrivilegedExceptionAction()
            			{
            				public Object run() throws Exception
            				{
            					// A bean is created for this one call, and finally removes it even
            					// when getDatabaseDate throws.
            					ServerInfoAPIFacadeInterface home = getHome().create();
            					try
            					{
            						return home.getDatabaseDate();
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
                ServerInfoAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.getDatabaseDate();
                }
                finally
                {
                    home.remove();
                }
            }
        }
        catch (Exception e)
        {
            // Lookup, create, call and remove failures all leave here after conversion by
            // asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}

}

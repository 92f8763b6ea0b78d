/*
 * Declares the server-information operation that returns the database's date; the annotation links
 * this interface to a JNDI constant and a remote interface name.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.TeamWorksException;

import java.util.Date;

/**
 * Delegate for retrieving server information.
 */
@DelegateBean(jndiConstant = "EJB_SERVERINFO_API_FACADE",
		remoteInterfaceName = "com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeInterface")
public interface ServerInfoAPIFacadeDelegate extends AbstractDelegate
{
    public Date getDatabaseDate()
				throws TeamWorksException;    
}

package com.alvilin.standin;

import com.alvilin.client.delegate.ServerInfoAPIFacadeDelegate;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeInterface;

import java.util.Date;

/**
 * Stand-in for the Alvilin process server's ServerInfoAPIFacade: the database date is the stand-in's clock.
 */
class ServerInfoAPIFacadeBean extends StandInBean
        implements ServerInfoAPIFacadeInterface, ServerInfoAPIFacadeDelegate, ServerInfoAPIFacadeHome {

    public ServerInfoAPIFacadeInterface create() {
        return this;
    }

    public Date getDatabaseDate() {
        return new Date();
    }
}

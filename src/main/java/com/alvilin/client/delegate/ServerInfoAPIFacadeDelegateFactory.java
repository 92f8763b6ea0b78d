/*
 * Hands out ServerInfoAPIFacadeDelegate objects through one shared factory, which asks the
 * Registry singleton for the delegate rather than building one itself.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class ServerInfoAPIFacadeDelegateFactory implements AbstractDelegateFactory<ServerInfoAPIFacadeDelegate> {
    private static final ServerInfoAPIFacadeDelegateFactory instance = new ServerInfoAPIFacadeDelegateFactory();

    public static ServerInfoAPIFacadeDelegateFactory getInstance() {
        return instance;
    }

    @Override
    public ServerInfoAPIFacadeDelegate newInstance() {
        // Each call goes to the Registry, so whether callers share one delegate is decided there.
        return Registry.getInstance().getDelegate(ServerInfoAPIFacadeDelegate.class);
    }
}

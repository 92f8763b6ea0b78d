/*
 * Hands out security delegates through one shared factory.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class SecurityDelegateFactory implements AbstractDelegateFactory<SecurityDelegate> {

    private final static SecurityDelegateFactory instance = new SecurityDelegateFactory();

    public static SecurityDelegateFactory getInstance() {
        return instance;
    }

    public SecurityDelegate newInstance() {
        // Registry resolves this to SecurityDelegateDefault by reflection and builds a new
        // instance on every call.
        return Registry.getInstance().getDelegate(SecurityDelegate.class);
    }

}

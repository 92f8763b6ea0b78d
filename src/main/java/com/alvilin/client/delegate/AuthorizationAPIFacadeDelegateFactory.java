/*
 * Hands out authorization delegates through one shared factory.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class AuthorizationAPIFacadeDelegateFactory implements AbstractDelegateFactory<AuthorizationAPIFacadeDelegate> {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private final static AuthorizationAPIFacadeDelegateFactory instance = new AuthorizationAPIFacadeDelegateFactory();

    public static AuthorizationAPIFacadeDelegateFactory getInstance() {
        return instance;
    }

    public AuthorizationAPIFacadeDelegate newInstance() {
        // Registry loads the class named "AuthorizationAPIFacadeDelegateDefault" by reflection and
        // builds a new instance on each call; if that class cannot be loaded or built, the call
        // fails with IllegalStateException.
        return Registry.getInstance().getDelegate(AuthorizationAPIFacadeDelegate.class);
    }

}

/*
 * Holds one eagerly created factory. Each newInstance call asks the core Registry for whatever is
 * registered for UserGroupAPIFacadeDelegate, rather than constructing
 * UserGroupAPIFacadeDelegateDefault itself.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class UserGroupAPIFacadeDelegateFactory implements AbstractDelegateFactory<UserGroupAPIFacadeDelegate> {

    private final static UserGroupAPIFacadeDelegateFactory instance = new UserGroupAPIFacadeDelegateFactory();

    public static UserGroupAPIFacadeDelegateFactory getInstance() {
        return instance;
    }

    public UserGroupAPIFacadeDelegate newInstance() {
        return Registry.getInstance().getDelegate(UserGroupAPIFacadeDelegate.class);
    }

}

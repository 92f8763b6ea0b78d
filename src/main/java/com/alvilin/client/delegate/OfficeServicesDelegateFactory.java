/*
 * Singleton factory whose newInstance asks the Registry for the OfficeServicesDelegate
 * implementation on every call; the factory itself holds no state besides its single static
 * instance.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class OfficeServicesDelegateFactory implements AbstractDelegateFactory<OfficeServicesDelegate> {
    private static final OfficeServicesDelegateFactory instance =
            new OfficeServicesDelegateFactory();

    public static OfficeServicesDelegateFactory getInstance() {
        return instance;
    }

    public OfficeServicesDelegate newInstance() {
        return Registry.getInstance().getDelegate(OfficeServicesDelegate.class);
    }
}

/*
 * Singleton factory that gets a ProcessAPIFacadeDelegate from the Registry each time newInstance
 * is called; the eagerly built static instance is shared by every caller of getInstance.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class ProcessAPIFacadeDelegateFactory implements AbstractDelegateFactory<ProcessAPIFacadeDelegate> {
    private static final ProcessAPIFacadeDelegateFactory instance = new ProcessAPIFacadeDelegateFactory();

    public static ProcessAPIFacadeDelegateFactory getInstance() {
        return instance;
    }


    public ProcessAPIFacadeDelegate newInstance() {
        return Registry.getInstance().getDelegate(ProcessAPIFacadeDelegate.class);
    }
}

/*
 * Holds one shared factory. Each newInstance call asks the core Registry for whatever is
 * registered for TaskAPIFacadeDelegate, so callers never name a concrete class.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class TaskAPIFacadeDelegateFactory implements AbstractDelegateFactory<TaskAPIFacadeDelegate> {

    private final static TaskAPIFacadeDelegateFactory instance = new TaskAPIFacadeDelegateFactory();

    public static TaskAPIFacadeDelegateFactory getInstance() {
        return instance;
    }

    public TaskAPIFacadeDelegate newInstance() {
        return Registry.getInstance().getDelegate(TaskAPIFacadeDelegate.class);
    }

}

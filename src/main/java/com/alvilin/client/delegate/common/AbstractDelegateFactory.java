package com.alvilin.client.delegate.common;

/**
 * Creates the delegates of one delegate interface.
 */
public interface AbstractDelegateFactory<T> {

    T newInstance();
}

package com.alvilin.client.delegate.common;

/**
 * Marks the delegate interfaces of the client library.
 */
public interface AbstractDelegate {
}

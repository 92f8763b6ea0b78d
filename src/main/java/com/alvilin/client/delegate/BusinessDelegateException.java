package com.alvilin.client.delegate;

import com.alvilin.core.TeamWorksException;

/**
 * A failure of a delegate's call to the server.
 */
public class BusinessDelegateException extends TeamWorksException {

    public BusinessDelegateException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Hands a BusinessDelegateException on as it is, and wraps any other exception, keeping its message.
     */
    public static BusinessDelegateException asBusinessDelegateException(Exception e) {
        if (e instanceof BusinessDelegateException) {
            return (BusinessDelegateException) e;
        }
        return new BusinessDelegateException(e.getMessage(), e);
    }
}

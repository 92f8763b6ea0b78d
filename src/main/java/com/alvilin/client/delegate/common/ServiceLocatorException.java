package com.alvilin.client.delegate.common;

import javax.naming.NamingException;

/**
 * A failed JNDI look-up of a server object.
 */
public class ServiceLocatorException extends Exception {

    public ServiceLocatorException(NamingException cause) {
        super(cause.getMessage(), cause);
    }
}

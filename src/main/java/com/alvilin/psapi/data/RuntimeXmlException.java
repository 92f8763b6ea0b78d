package com.alvilin.psapi.data;

/**
 * A RuntimeException that wraps another exception, keeping its message.
 */
public class RuntimeXmlException extends RuntimeException {

    /**
     * Protected, so only subclasses and this package can create it. A null exception throws
     * NullPointerException.
     */
    protected RuntimeXmlException(Exception exception) {
        super(exception.getMessage(), exception);
    }
}

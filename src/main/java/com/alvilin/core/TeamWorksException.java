package com.alvilin.core;

/**
 * The checked exception of the process server and its client library.
 */
public class TeamWorksException extends Exception {

    public TeamWorksException(String message) {
        super(message);
    }

    public TeamWorksException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Hands a TeamWorksException on as it is, and wraps any other exception, keeping its message.
     */
    public static TeamWorksException asTeamWorksException(Exception e) {
        if (e instanceof TeamWorksException) {
            return (TeamWorksException) e;
        }
        return new TeamWorksException(e.getMessage(), e);
    }
}

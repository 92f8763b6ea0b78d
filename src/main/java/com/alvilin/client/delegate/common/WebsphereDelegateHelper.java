package com.alvilin.client.delegate.common;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * Runs the EJB calls of a delegate on WebSphere 6.1, where they must carry the caller's identity.
 */
public class WebsphereDelegateHelper {

    /**
     * Runs the action as the current JAAS Subject of the calling thread.
     *
     * @return what the action returns
     * @throws Exception what the action throws
     */
    @SuppressWarnings("removal")
    public static Object doAsCurrentSubjectContextSensitive(ServiceLocator locator, PrivilegedExceptionAction action)
            throws Exception {
        Subject subject = Subject.getSubject(AccessController.getContext());
        try {
            return Subject.doAs(subject, action);
        } catch (PrivilegedActionException e) {
            throw e.getException();
        }
    }
}

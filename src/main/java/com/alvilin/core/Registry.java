package com.alvilin.core;

import com.alvilin.client.delegate.common.ServiceLocator;

/**
 * Hands out the delegates of the client library and the EJB cores of the server.
 */
public class Registry {
    private static final Registry instance = new Registry();

    public static Registry getInstance() {
        return instance;
    }

    /**
     * @return a new instance of the delegate interface's Default class, found beside the interface.
     */
    public <T> T getDelegate(Class<T> delegateInterface) {
        try {
            Class<?> implementation = Class.forName(delegateInterface.getName() + "Default");
            return delegateInterface.cast(implementation.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No default delegate for " + delegateInterface.getName(), e);
        }
    }

    /**
     * @return the core that the server bound under the given name in its naming context.
     */
    public <T> T getEjbCore(String name, Class<T> delegateInterface) throws TeamWorksException {
        try {
            return delegateInterface.cast(ServiceLocator.getDefaultInstance().lookup(name));
        } catch (Exception e) {
            throw TeamWorksException.asTeamWorksException(e);
        }
    }
}

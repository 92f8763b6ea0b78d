package com.alvilin.client.delegate.common;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks up the server's objects in the default JNDI context.
 */
public class ServiceLocator {
    private static final ServiceLocator defaultInstance = new ServiceLocator();

    private InitialContext context;

    public static ServiceLocator getDefaultInstance() {
        return defaultInstance;
    }

    public synchronized Object lookup(String name) throws NamingException {
        if (context == null) {
            context = new InitialContext();
        }
        return context.lookup(name);
    }

    /**
     * @return the home to call; a home found through JNDI is used as it is.
     */
    public EJBHome proxyEJBHome(EJBHome home) {
        return home;
    }
}

package com.alvilin.standin;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.osjava.sj.MemoryContextFactory;

/**
 * Stand-in for the Alvilin process server's naming service: hands naming on to simple-jndi's shared
 * in-memory context and, on first use, starts the stand-in there, binding each facade's Home under
 * ejb/<facade> and each facade's core under the name that the delegates ask the Registry for.
 * A provider URL must name this machine.
 */
public class StandInContextFactory implements InitialContextFactory {

    private static boolean started;

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Object providerUrl = environment.get(Context.PROVIDER_URL);
        if (providerUrl != null) {
            checkLocal(providerUrl.toString());
        }
        Context context = new MemoryContextFactory().getInitialContext(environment);
        start(context);
        return context;
    }

    private static void checkLocal(String providerUrl) throws NamingException {
        String host = URI.create(providerUrl.contains("://") ? providerUrl : "iiop://" + providerUrl).getHost();
        try {
            if (host == null || !(host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]")
                    || host.equalsIgnoreCase(InetAddress.getLocalHost().getHostName()))) {
                throw new NameNotFoundException("No process server at " + providerUrl + ": the stand-in serves this machine only");
            }
        } catch (UnknownHostException e) {
            throw new NameNotFoundException("This machine has no name to check " + providerUrl + " against");
        }
    }

    private static synchronized void start(Context context) throws NamingException {
        if (started) {
            return;
        }
        context.createSubcontext("ejb");
        bind(context, "ServerInfoAPIFacade", new ServerInfoAPIFacadeBean());
        bind(context, "UserGroupAPIFacade", new UserGroupAPIFacadeBean());
        bind(context, "AuthorizationAPIFacade", new AuthorizationAPIFacadeBean());
        bind(context, "TaskAPIFacade", new TaskAPIFacadeBean());
        bind(context, "ProcessAPIFacade", new ProcessAPIFacadeBean());
        bind(context, "SearchAPIFacade", new SearchAPIFacadeBean());
        bind(context, "OfficeServices", new OfficeServicesBean());
        started = true;
    }

    private static void bind(Context context, String facade, StandInBean bean) throws NamingException {
        context.bind("ejb/" + facade, bean);
        context.bind(facade + "Core", bean);
    }
}

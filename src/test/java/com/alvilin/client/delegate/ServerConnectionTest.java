/*
 * Checks the ways a delegate reaches the server: through the factories' default instances, through
 * an explicit provider URL or service locator, with the platform property set to WEBSPHERE61, and
 * with the insideCore property set. Several tests set system properties. The base class's @After
 * method clears the user, insideCore and platform properties after every test, so one test's
 * setting does not carry into the next.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.TeamWorksException;

import java.util.Date;

import org.junit.Test;

public class ServerConnectionTest extends StandInCase {

    @Test
    public void databaseDateIsTheServersClock() throws Exception {
        Date date = ServerInfoAPIFacadeDelegateFactory.getInstance().newInstance().getDatabaseDate();
        // The database date must lie within 60000 ms, one minute, either side of the test
        // machine's clock.
        assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void delegateReachesTheServerThroughAProviderUrl() throws Exception {
        assertTrue(new ServerInfoAPIFacadeDelegateDefault("iiop://localhost:2809").getDatabaseDate() != null);
    }

    @Test
    public void delegateReachesTheServerThroughAServiceLocator() throws Exception {
        // No callAs is made here, so the current user is the default caller.
        assertEquals("alice", new UserGroupAPIFacadeDelegateDefault(ServiceLocator.getDefaultInstance()).getCurrentUser().getUserName());
    }

    @Test
    public void onWebsphereTheCallRunsAsTheCurrentSubject() throws Exception {
        System.setProperty("com.alvilin.appserver.platform", "WEBSPHERE61");
        UserGroupAPIFacadeDelegate users = UserGroupAPIFacadeDelegateFactory.getInstance().newInstance();
        // each maps the memberships of user 2 to their group names, and exactly one is expected,
        // Sales.
        assertEquals(list("Sales"), each(users.getUserMemberships(id(2)), g -> g.getName()));
        // The authorization delegate built under the same platform setting must let the caller
        // view task 5001.
        assertTrue(AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance().canViewTask(id(5001)));
    }

    @Test
    public void insideTheCoreTheCallGoesToTheCoreUnlessAnEjbCallIsForced() throws Exception {
        System.setProperty("com.alvilin.insideCore", "true");
        String elsewhere = "iiop://process-server.example:2809";
        // With insideCore set to true, the one-argument constructor must still answer even though
        // the provider URL points at another host.
        assertEquals("alice", new UserGroupAPIFacadeDelegateDefault(elsewhere).getCurrentUser().getUserName());
        try {
            // The second argument, true, forces the EJB path, so the call must try the given URL
            // and fail with a message that names it.
            new UserGroupAPIFacadeDelegateDefault(elsewhere, true).getCurrentUser();
            fail("the EJB call reached a server elsewhere");
        } catch (BusinessDelegateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(elsewhere));
        }
    }

    @Test
    public void anUnknownIdComesBackAsBusinessDelegateException() throws Exception {
        try {
            UserGroupAPIFacadeDelegateFactory.getInstance().newInstance().findUserById(id(99));
            fail("found user 99");
        } catch (BusinessDelegateException e) {
            assertEquals("No user with id 99", e.getMessage());
            // The delegate exception carries the message for id 99, and the server's
            // TeamWorksException must stay reachable as its cause.
            assertTrue(e.getCause() instanceof TeamWorksException);
        }
    }
}

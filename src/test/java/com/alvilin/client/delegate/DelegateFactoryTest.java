/*
 * Checks that each delegate factory's newInstance returns an object of exactly the class named
 * after its interface with "Default" appended, the same naming Registry.getDelegate uses when it
 * loads an implementation by name.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DelegateFactoryTest {

    @Test
    public void eachFactoryMakesItsDelegatesDefault() {
        // The classes are compared with equals, so a subclass or a wrapper returned by a factory
        // would fail here.
        assertEquals(AuthorizationAPIFacadeDelegateDefault.class, AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance().getClass());
        assertEquals(OfficeServicesDelegateDefault.class, OfficeServicesDelegateFactory.getInstance().newInstance().getClass());
        assertEquals(ProcessAPIFacadeDelegateDefault.class, ProcessAPIFacadeDelegateFactory.getInstance().newInstance().getClass());
        assertEquals(SearchAPIFacadeDelegateDefault.class, SearchAPIFacadeDelegateFactory.getInstance().newInstance().getClass());
        assertEquals(SecurityDelegateDefault.class, SecurityDelegateFactory.getInstance().newInstance().getClass());
        assertEquals(ServerInfoAPIFacadeDelegateDefault.class, ServerInfoAPIFacadeDelegateFactory.getInstance().newInstance().getClass());
        assertEquals(TaskAPIFacadeDelegateDefault.class, TaskAPIFacadeDelegateFactory.getInstance().newInstance().getClass());
        assertEquals(UserGroupAPIFacadeDelegateDefault.class, UserGroupAPIFacadeDelegateFactory.getInstance().newInstance().getClass());
    }
}

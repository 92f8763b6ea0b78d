/*
 * Declares a single look-up that turns a typed group ID into a group object;
 * SecurityDelegateDefault implements it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TeamWorksException;

/**
 * Delegate for the security objects of the server.
 */
public interface SecurityDelegate extends AbstractDelegate {

    /**
     * Returns the client persistence UserGroup, which is a different class from the psapi
     * UserGroup that DelegateExample lists.
     */
    UserGroup getGroup(ID<POType.UserGroup> groupId) throws TeamWorksException;
}

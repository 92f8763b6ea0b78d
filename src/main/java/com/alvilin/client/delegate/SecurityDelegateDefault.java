/*
 * Resolves a security look-up by asking a new user-group delegate.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TeamWorksException;

/**
 * Finds the security objects through the user and group facade.
 */
public class SecurityDelegateDefault implements SecurityDelegate {

    public UserGroup getGroup(ID<POType.UserGroup> groupId) throws BusinessDelegateException, TeamWorksException {
        // Unwraps the typed ID to its BigDecimal for the facade; a null groupId throws
        // NullPointerException before any server call is made.
        return UserGroupAPIFacadeDelegateFactory.getInstance().newInstance().findUserGroupById(groupId.getBigDecimal());
    }
}

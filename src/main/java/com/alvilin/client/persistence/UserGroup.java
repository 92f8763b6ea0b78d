package com.alvilin.client.persistence;

/**
 * A group of users (a role), as the security objects of the server show it.
 */
public interface UserGroup {

    /**
     * The name under which the group is shown to people.
     */
    String getDisplayName();
}

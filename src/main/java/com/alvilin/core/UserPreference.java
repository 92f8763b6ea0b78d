package com.alvilin.core;

import java.io.Serializable;

/**
 * A user's preferences, as handed to the server's search.
 */
public class UserPreference implements Serializable {
}

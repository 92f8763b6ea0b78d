package com.alvilin.core;

/**
 * Tells where this code runs.
 */
public class TWEnvironment {

    /**
     * Set to "true" by the process server in its own JVM.
     */
    public static final String INSIDE_CORE_PROPERTY = "com.alvilin.insideCore";

    public static boolean isInsideCore() {
        return Boolean.getBoolean(INSIDE_CORE_PROPERTY);
    }
}

package com.alvilin.utility;

/**
 * The application server that the library runs in, named by a system property.
 */
public enum ApplicationServerPlatform {
    WEBSPHERE61;

    public static final String PLATFORM_PROPERTY = "com.alvilin.appserver.platform";

    /**
     * @return the platform that the system property names, or null when it is not set.
     */
    public static ApplicationServerPlatform valueOfFromProperty() {
        String name = System.getProperty(PLATFORM_PROPERTY);
        return name == null ? null : valueOf(name);
    }
}

package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * Holds the publishing id and descriptions of the available
 * scoreboards
 */
public class Scoreboard implements Serializable {
    /**
     * The fields are public as well as exposed through accessors, so direct writes bypass the
     * setters.
     */
    public String displayName;
    public String id;


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

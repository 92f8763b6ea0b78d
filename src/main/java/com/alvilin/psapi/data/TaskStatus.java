package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * Holds data about a status that a task can have.
 */
public class TaskStatus implements Serializable {

    /**
     * Key of the status, such as "Received"; humanName holds its text for people.
     */
    private String name;
    private String humanName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }
}

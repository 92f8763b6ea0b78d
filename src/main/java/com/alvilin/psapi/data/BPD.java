/*
 * Holds a process definition's id and name as plain bean properties.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * Holds data about a process definition.
 */
public class BPD implements Serializable {

    /**
     * A long id; BPDInstance.getBpdID refers back to this value.
     */
    private long bpdID;
    private String name;

    public long getBpdID() {
        return bpdID;
    }

    public void setBpdID(long bpdID) {
        this.bpdID = bpdID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

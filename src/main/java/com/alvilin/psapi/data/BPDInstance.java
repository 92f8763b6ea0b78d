/*
 * Holds a process instance's ids, name, status and due date, as returned by findBPDInstanceById.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds data about a running instance of a process definition.
 */
public class BPDInstance implements Serializable {

    private long bpdInstanceID;
    /**
     * The id of the definition this instance runs, matching BPD.getBpdID.
     */
    private long bpdID;
    private String name;
    /**
     * A free String with no check on its values.
     */
    private String status;
    private Date dueDate;

    public long getBpdInstanceID() {
        return bpdInstanceID;
    }

    public void setBpdInstanceID(long bpdInstanceID) {
        this.bpdInstanceID = bpdInstanceID;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * instance.
     */
    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
}

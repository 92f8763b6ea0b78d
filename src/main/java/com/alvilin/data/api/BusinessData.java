/*
 * Holds one business data value of a process instance as plain bean properties, as returned by
 * findBusinessDataByBPDId.
 */
package com.alvilin.data.api;

import java.io.Serializable;

/**
 * Holds one business data value of a process instance, under its alias.
 */
public class BusinessData implements Serializable {

    /**
     * Stored as a long, whereas the search delegate takes instance ids as BigDecimal, so callers
     * have to convert between the two.
     */
    private long bpdInstanceID;
    private String alias;
    /**
     * The value is kept as a String whatever its type in the process.
     */
    private String value;

    public long getBpdInstanceID() {
        return bpdInstanceID;
    }

    public void setBpdInstanceID(long bpdInstanceID) {
        this.bpdInstanceID = bpdInstanceID;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

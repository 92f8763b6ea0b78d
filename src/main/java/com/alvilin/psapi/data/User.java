/*
 * Holds a user's id and name as plain bean properties.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds data about a user of the server.
 */
public class User implements Serializable {

    /**
     * A BigDecimal id, as getUserMemberships and canReassignToUser expect.
     */
    private BigDecimal userId;
    private String userName;

    public BigDecimal getUserId() {
        return userId;
    }

    public void setUserId(BigDecimal userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Holds one saved search, made of its id, name, stored query text, owning user id and a shared
 * flag, each exposed as a bean property. The COL_ constants name the columns for id, name, query
 * and user id when the record is read from or written to a table.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * Holds data about a saved search query.
 */
public class SavedSearch implements Serializable {

    public static final String COL_SEARCH_ID = "SEARCH_ID";
    public static final String COL_SEARCH_NAME = "SEARCH_NAME";
    public static final String COL_QUERY = "QUERY";
    public static final String COL_USER_ID = "USER_ID";
    
    private long searchID;
    private String name;
    private String query;
    private long userID;
    /**
     * Plain flag that defaults to false for a new object.
     */
    private boolean shared;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public long getSearchID() {
        return searchID;
    }

    public void setSearchID(long searchID) {
        this.searchID = searchID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

}

/*
 * Holds one task priority as loaded from storage, with constants naming its database columns and a
 * bean getter and setter for each field. The constants and fields pair up by meaning: COL_NAME
 * with priorityName, COL_DESCRIPTION with priorityDesc, and so on.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * Holds data about a priority for a task set on it by the system.
 */
public class Priority implements Serializable, Cloneable {

    /**
     * Column names used to read priority rows; each one matches one field below.
     */
    public static final String COL_NAME = "NAME";
    public static final String COL_DESCRIPTION = "DESCRIPTION";
    public static final String COL_PRIORITY_ID = "PRIORITY_ID";
    public static final String COL_RANKING = "RANKING";
    public static final String COL_IS_DEFAULT = "IS_DEFAULT";
    public static final String COL_LEGACY_GUID = "LEGACY_GUID";

    private long priorityId;
    private String priorityName;
    private String priorityDesc;
    private long ranking;
    private boolean isDefault;
    private String legacyGuid;

    /**
     * The get prefix, rather than is, still forms a boolean bean property, and together with
     * setIsDefault it is exposed as a property named isDefault.
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getPriorityDesc() {
        return priorityDesc;
    }

    public void setPriorityDesc(String priorityDesc) {
        this.priorityDesc = priorityDesc;
    }

    public long getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(long priorityId) {
        this.priorityId = priorityId;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public long getRanking() {
        return ranking;
    }

    public void setRanking(long ranking) {
        this.ranking = ranking;
    }

    public String getLegacyGuid() {
        return legacyGuid;
    }

    public void setLegacyGuid(String legacyGuid) {
        this.legacyGuid = legacyGuid;
    }

}

package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * The types of the server's persistent objects. The nested types stand as type arguments of ID and Reference;
 * the constants are the types whose IDs are built with {@link ID#get(POType, java.math.BigDecimal)}.
 */
public final class POType<T> implements Serializable {

    public interface User {}
    public interface UserGroup {}
    public interface Task {}
    public interface BPD {}
    public interface BPDInstance {}
    public interface SavedSearch {}
    public interface TWClass {}
    public interface TWProcess {}
    public interface Snapshot {}
    public interface ExternalActivity {}
    public interface Priority {}
    public interface InfoPathForm {}

    public static final POType<UserGroup> UserGroup = new POType<UserGroup>("UserGroup");
    public static final POType<BPD> BPD = new POType<BPD>("BPD");
    public static final POType<Priority> Priority = new POType<Priority>("Priority");
    public static final POType<InfoPathForm> InfoPathForm = new POType<InfoPathForm>("InfoPathForm");

    private final String name;

    private POType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

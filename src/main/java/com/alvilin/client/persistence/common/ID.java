/*
 * Pairs a persistent object's POType with its BigDecimal value and is immutable once built through
 * get. For example, ID.get(POType.BPD, new BigDecimal("42")) prints as "BPD.42".
 */
package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The id of one of the server's persistent objects, with its type.
 */
public final class ID<T> implements Serializable {

    private final POType<T> type;
    private final BigDecimal value;

    /**
     * Private, so get is the only way to build an ID.
     */
    private ID(POType<T> type, BigDecimal value) {
        this.type = type;
        this.value = value;
    }

    public static <T> ID<T> get(POType<T> type, BigDecimal value) {
        return new ID<T>(type, value);
    }

    public BigDecimal getBigDecimal() {
        return value;
    }

    /**
     * equals and hashCode are not overridden, so two IDs with the same type and value are still
     * compared by identity.
     */
    @Override
    public String toString() {
        return type + "." + value;
    }
}

package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * Names one of the server's persistent objects by its ID.
 */
public class Reference<T> implements Serializable {

    private final ID<T> id;

    public Reference(ID<T> id) {
        this.id = id;
    }

    public ID<T> getId() {
        return id;
    }
}

/*
 * Carries a form template's typed id and name, as passed to and returned from importInfoPathForm.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * An InfoPath form template known to the server.
 */
public class InfoPathForm implements Serializable {

    /**
     * Typed to InfoPath forms so that it cannot be mixed up with the ids of other object types; it
     * stays null until setId is called.
     */
    private ID<POType.InfoPathForm> id;
    private String name;

    public ID<POType.InfoPathForm> getId() {
        return id;
    }

    public void setId(ID<POType.InfoPathForm> id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

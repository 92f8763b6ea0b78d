package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * Holds the alias under which a business data value of the instances is searchable.
 */
public class BusinessDataAlias implements Serializable {

    /**
     * The name a search uses after "businessData.", such as "amount".
     */
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}

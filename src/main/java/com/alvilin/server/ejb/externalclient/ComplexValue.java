/*
 * Serializable holder for one XML string. The no-argument constructor leaves that string null.
 */
package com.alvilin.server.ejb.externalclient;

import java.io.Serializable;

public class ComplexValue implements Serializable {

    private static final long serialVersionUID = 6768981054831668161L;
    private String xmlString;

    public ComplexValue() {
    }

    public ComplexValue(String s) {
        xmlString = s;
    }

    public String getXMLString() {
        return xmlString;
    }
}

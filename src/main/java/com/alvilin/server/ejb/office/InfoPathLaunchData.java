/*
 * Serializable bean that pairs an InfoPath form template with an XML data string, filled through
 * setters and returned by OfficeServices.getInfoPathLaunchData.
 */
package com.alvilin.server.ejb.office;

import com.alvilin.client.persistence.InfoPathForm;

import java.io.Serializable;

public class InfoPathLaunchData implements Serializable {

  /**
   * No serialVersionUID is declared, so the JVM computes one from the class structure.
   */
  private InfoPathForm formTemplate;
  private String xmlData;

  public InfoPathLaunchData() {
  }

  public void setFormTemplate(InfoPathForm val) {
    formTemplate = val;
  }

  public InfoPathForm getFormTemplate() {
    return formTemplate;
  }

  public void setXmlData(String val) {
    xmlData = val;
  }

  public String getXmlData() {
    return xmlData;
  }
}

package com.alvilin.office.infopath;

import java.io.Serializable;

/**
 * Holds the bytes of an InfoPath form file.
 */
public class InfoPathFormData implements Serializable {

    private byte[] fileData;

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }
}

/*
 * Carries one document record attached to a process instance, together with constants naming its
 * database columns. The file type code decides both the label from getFileTypeName and whether
 * getContentType derives a MIME type from the file name extension. Two static tables, filled when
 * the class loads, back those lookups.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;
import java.sql.Blob;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds data about a document that can be attached to a
 * running process instance
 */
public class Document implements Serializable {

    /**
     * Column names used when mapping document rows to and from this object.
     */
    public static String COL_DOC_ID = "DOC_ID";
    public static String COL_BPD_INSTANCE_ID = "BPD_INSTANCE_ID";
    public static String COL_PARENT_DOC_ID = "PARENT_DOC_ID";
    public static String COL_DOC_NAME = "DOC_NAME";
    public static String COL_FILENAME = "FILENAME";
    public static String COL_FILETYPE = "FILETYPE";
    public static String COL_AUTHOR_ID = "AUTHOR_ID";
    public static String COL_AUTHORED_DTG = "AUTHORED_DTG";
    public static String COL_VERSION = "VERSION";
    public static String COL_DOCUMENT = "DOCUMENT";

    /**
     * Codes stored in fileType; only these two have labels in s_fileTypeNames.
     */
    public static long FILE_TYPE_FILE = 0;
    public static long FILE_TYPE_URL = 1;

    private long docID;
    private long bpdInstanceID;
    private long parentID;
    private String docName;
    private long fileType;
    private String fileName;
    private long authorID;
    private Date authoredDTG;
    private int version;
    private Blob document;
    /**
     * Starts as an empty map. setProperties replaces the reference, and getProperties returns the
     * live map, so changes a caller makes to it show up in this object.
     */
    private Map<String, String> properties = new HashMap<String, String>();

    public Date getAuthoredDTG() {
        return authoredDTG;
    }

    public void setAuthoredDTG(Date authoredDTG) {
        this.authoredDTG = authoredDTG;
    }

    public long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(long authorID) {
        this.authorID = authorID;
    }

    public long getBpdInstanceID() {
        return bpdInstanceID;
    }

    public void setBpdInstanceID(long bpdInstanceID) {
        this.bpdInstanceID = bpdInstanceID;
    }

    public long getDocID() {
        return docID;
    }

    public void setDocID(long docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public Blob getDocument() {
        return document;
    }

    public void setDocument(Blob document) {
        this.document = document;
    }

    public long getFileType() {
        return fileType;
    }

    public void setFileType(long fileType) {
        this.fileType = fileType;
    }

    /**
     * The long codes are autoboxed to Long keys, and getFileTypeName boxes fileType the same way,
     * so the lookups match. Any other code gives null.
     */
    private static Map s_fileTypeNames = new HashMap();
    static {
        s_fileTypeNames.put(FILE_TYPE_FILE, "File");
        s_fileTypeNames.put(FILE_TYPE_URL, "URL");
    }

    /**
     * Keyed by the lower-case extension without the dot; each entry maps it to a MIME type string.
     */
    protected static Map s_MIMETypeMap;
    static {
        s_MIMETypeMap = new HashMap();
        s_MIMETypeMap.put("doc", "application/msword");
        s_MIMETypeMap.put("xls", "application/vnd.ms-excel");
        s_MIMETypeMap.put("ppt", "application/ms-powerpoint");
        s_MIMETypeMap.put("pdf", "application/pdf");
        s_MIMETypeMap.put("jpg", "image/jpeg");
        s_MIMETypeMap.put("jpeg", "image/jpeg");
        s_MIMETypeMap.put("gif", "image/gif");
        s_MIMETypeMap.put("png", "image/png");
        s_MIMETypeMap.put("txt", "text/plain");
        s_MIMETypeMap.put("html", "text/html");
        s_MIMETypeMap.put("xml", "text/xml");
        s_MIMETypeMap.put("sql", "text/plain");
    }

    public String getFileTypeName() {
        return (String)s_fileTypeNames.get(fileType);
    }

    public long getParentID() {
        return parentID;
    }

    public void setParentID(long parentID) {
        this.parentID = parentID;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    /**
     * Only file documents get a type; URL and any other code return null. The extension is the
     * text after the last dot, lower-cased, so "Report.PDF" gives "pdf" and then
     * "application/pdf". With no dot, lastIndexOf returns -1 and the whole name is used: "README"
     * finds no match and falls back to "application/octet-stream". fileName must be set for file
     * documents.
     */
    public String getContentType() {
        if(this.getFileType() == FILE_TYPE_FILE) {
            int dot = fileName.lastIndexOf('.');
            String ext = fileName.substring(dot+1);
            // ext is never null here, because substring always returns a string, so file documents
            // always get a result from this branch.
            if(ext != null) {
                String mimeType = (String)s_MIMETypeMap.get(ext.toLowerCase());
                if(mimeType != null) {
                    return mimeType;
                } else {
                    return "application/octet-stream";
                }
            }
        }
        return null;
    }

}

/*
 * Holds the upload answer's success flag, the file's id and its address; a new instance reads
 * false and null until they are set.
 */
package com.priberel.libbase.bean;

import java.io.Serializable;

/**
 * result_data of a file upload.
 */
public class FileUploadedBean implements Serializable {
    private boolean result;
    private String file_id;
    private String url;

    public boolean isResult() { return result; }
    public void setResult(boolean result) { this.result = result; }
    public String getFile_id() { return file_id; }
    public void setFile_id(String file_id) { this.file_id = file_id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}

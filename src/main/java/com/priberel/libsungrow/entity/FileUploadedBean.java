/*
 * Holds the reply for an uploaded file: a boolean result flag, the file's id and its URL. It is a
 * serialisable bean with plain getters and setters.
 */
package com.priberel.libsungrow.entity;

/**
 * Reply of operateOssFile: result ("true" when stored), file_id and url.
 */
public class FileUploadedBean implements java.io.Serializable {

    private boolean result;
    private String file_id;
    private String url;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

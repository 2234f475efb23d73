package com.elmelin.libjsbridge.bean;

/**
 * What an uploaded image gives back to the page: the stored file's id and address.
 */
public class FileReturnBean {
    private String fileId;
    private String url;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.elmelin.libjsbridge.bean;

/**
 * Argument of the page's uploadImg call: the upload key (folder of the stored file) and whether a
 * loading dialog shows while it goes up.
 */
public class UploadImgBean {
    public String key;
    public boolean isShowLoading;
}

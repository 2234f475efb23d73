package com.priberel.libbase.net;

/**
 * Result of an upload through the fileUpload service.
 */
public interface FileUploadListener {
    void onSuccess(String url, String fileId);

    /** message is an I18N key. */
    void onFailed(String message);

    void onFinish();
}

package com.priberel.libbase.net;

/**
 * Progress and result of a file upload (OkHttpUploadFileUtils).
 */
public interface UploadCallBack {
    void onSuccess(boolean isUpload, String url);

    /** Progress in percent. */
    void onUploading(float progress);

    /** Runs after onSuccess or onFailed. */
    void onFinish();

    /** e is null when the server answered but refused the file. */
    void onFailed(Exception e);
}

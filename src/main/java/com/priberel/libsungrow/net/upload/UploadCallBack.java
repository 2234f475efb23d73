/*
 * Receives upload progress as a percentage, failure, success with the file id, and completion.
 */
package com.priberel.libsungrow.net.upload;

public interface UploadCallBack {
    public void onUploading(float progress);
    public void onFailed(Exception ex);
    public void onSuccess(boolean isSuccess,String file_id);
    public void onFinish();
}

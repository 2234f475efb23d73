/*
 * Reports one image's upload outcome to the activity, finding the image by its index in the
 * thread's shared list. Success stores the returned url as the attach id, progress moves the bar,
 * and failure clears the uploaded flag that the completion step reads to list failed images.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import com.priberel.libbase.net.UploadCallBack;
import com.priberel.libhomeplus.bean.UploadImgBean;

class ImageUploadCallback implements UploadCallBack {

    final UploadImagesThread thread;
    final int index;

    ImageUploadCallback(UploadImagesThread thread, int index) {
        this.thread = thread;
        this.index = index;
    }

    @Override
    public void onSuccess(boolean isUpload, String url) {
        ((UploadImgBean) this.thread.uploadList.get(this.index)).setAttach_id(url);
        thread.activity.updateUploadProgress((UploadImgBean) this.thread.uploadList.get(this.index), 100, isUpload);
    }

    @Override
    public void onUploading(float progress) {
        // Values of 100 or more are left to onSuccess, so the bar reaches 100 only together with
        // the final flag.
        if (progress < 100) {

            thread.activity.updateUploadProgress((UploadImgBean) this.thread.uploadList.get(this.index), (int) progress, true);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(Exception e) {
        thread.activity.updateUploadProgress((UploadImgBean) this.thread.uploadList.get(this.index), 100, false);
    }
}

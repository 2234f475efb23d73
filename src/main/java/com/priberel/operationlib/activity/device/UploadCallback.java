/*
 * Receives upload events for one image, found by its index in the thread's list, and copies them
 * into that image's progress and upload flag through updateImageProgress, which repaints the grid
 * on the UI thread.
 */
package com.priberel.operationlib.activity.device;

import com.priberel.libbase.net.UploadCallBack;
import com.priberel.operationlib.bean.UploadImgBean;

class UploadCallback implements UploadCallBack {
    final UploadThread thread;
    final int index;

    UploadCallback(UploadThread outer, int index) {
        this.thread = outer;
        this.index = index;
    }

    @Override
    public void onUploading(float uploadProgress) {
        // Upload progress.
        if (uploadProgress < 100) {
            thread.activity.updateImageProgress((UploadImgBean) thread.images.get(index), (int) uploadProgress, true);
        }
    }

    @Override
    public void onFailed(Exception e) {
        thread.activity.updateImageProgress((UploadImgBean) thread.images.get(index), 100, false);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(boolean success, String file_key) {
        ((UploadImgBean) thread.images.get(index)).setAttach_id(file_key);
        thread.activity.updateImageProgress((UploadImgBean) thread.images.get(index), 100, success);
    }
}

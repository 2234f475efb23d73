/*
 * Receives the upload events for one image, identified by its position in the owning
 * ImageUploadThread's list, and reports them to the activity through updateUploadProgress, which
 * stores progress and the uploaded flag on that bean and refreshes the grid.
 */
package com.priberel.operationlib.activity.order;

import com.priberel.libbase.net.UploadCallBack;
import com.priberel.operationlib.bean.UploadImgBean;

class ImageUploadCallback implements UploadCallBack
{
    final ImageUploadThread thread;

    final int              index;

    ImageUploadCallback(ImageUploadThread thread, int index)
    {
        this.thread = thread;
        this.index = index;
    }

    @Override
    public void onFailed(Exception e)
    {
        // A failure records full progress with the uploaded flag false, so the bean counts as not
        // uploaded when failed images are collected.
        thread.activity.updateUploadProgress(thread.imageList.get(index), 100,
                false);
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onSuccess(boolean success, String attachId)
    {
        // The attach id is stored before the flag is set, so joinRepairImgIds finds it on a bean
        // marked uploaded this way.
        thread.imageList.get(index).setAttach_id(attachId);
        thread.activity.updateUploadProgress(thread.imageList.get(index), 100,
                success);

    }

    @Override
    public void onUploading(float progress)
    {
        // Values of 100 or more are dropped here; completion is reported only by onSuccess or
        // onFailed.
        if (progress < 100f)
        {
            thread.activity.updateUploadProgress(thread.imageList.get(index),
                    (int) progress, true);
        }
    }
}

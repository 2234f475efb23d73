/*
 * Runs on the UI thread, posted by ImageUploadThread before each upload, and sets the progress
 * dialog text to the image-number message formatted with the one-based number it was given.
 */
package com.priberel.operationlib.activity.order;

import com.priberel.operationlib.R;
import com.elmelin.util.resource.ResourceUtils;

class ProgressUpdateRunnable implements Runnable
{
    final ImageUploadThread thread;

    final int              number;

    ProgressUpdateRunnable(ImageUploadThread thread, int number)
    {
        this.thread = thread;
        this.number = number;
    }

    @Override
    public void run()
    {
        thread.activity.updateProgressDialogContent(ResourceUtils
                .getFormatString(R.string.I18N_COMMON_NO_IMAGE_PIECE,
                        String.valueOf(number)));
    }
}

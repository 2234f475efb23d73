/*
 * Runs on the UI thread to show which image, counted from 1, is being uploaded in the activity's
 * progress dialog; UploadImagesThread posts one for each image it starts.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

class ProgressMessageRunnable implements Runnable {

    final UploadImagesThread thread;
    final int position;

    ProgressMessageRunnable(UploadImagesThread thread, int position) {
        this.thread = thread;
        this.position = position;
    }

    @Override
    public void run() {
        thread.activity.updateProgressDialogContent(ResourceUtils.formatString(R.string.I18N_COMMON_NO_IMAGE_PIECE, String.valueOf(this.position)));
    }
}

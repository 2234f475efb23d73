/*
 * Posted to the UI thread by UploadThread before each upload, it rewrites the progress dialog text
 * with a formatted message holding the 1-based number of the image being sent.
 */
package com.priberel.operationlib.activity.device;

import com.priberel.operationlib.R;
import com.elmelin.util.resource.ResourceUtils;

class ProgressRunnable implements Runnable {
    final UploadThread thread;
    final int count;

    ProgressRunnable(UploadThread outer, int count) {
        this.thread = outer;
        this.count = count;
    }

    @Override
    public void run() {
        thread.activity.updateProgressDialogContent(ResourceUtils.formatString(R.string.I18N_COMMON_NO_IMAGE_PIECE, String.valueOf(count)));
    }
}

/*
 * Handles the three answers to the upload-failed dialog: submit anyway, give up and re-enable the
 * submit button, or retry.
 */
package com.priberel.operationlib.activity.device;

import com.priberel.operationlib.R;
import com.priberel.operationlib.navigation.DialogHelper;
import com.elmelin.util.resource.ResourceUtils;

class UploadDecisionListener implements DialogHelper.Listener {
    final FinishUploadRunnable runnable;

    UploadDecisionListener(FinishUploadRunnable t) {
        this.runnable = t;
    }

    @Override
    public void onConfirmUpload() {
        runnable.thread.activity.updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        runnable.thread.activity.submitRepair();
    }

    @Override
    public void onCancelUpload() {
        runnable.thread.activity.unlockSubmit();
    }

    @Override
    public void onRetryUpload() {
        // Reuses the same list. Images still flagged as uploaded are skipped by UploadThread, so
        // only the failed ones are sent again.
        runnable.thread.activity.startUploadThread(runnable.thread.images);
    }
}

/*
 * Runs on the UI thread after the upload loop to decide on submission. If every image is flagged
 * uploaded it submits at once; otherwise it lists the failed images and lets the user retry or
 * report anyway.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.UploadImgBean;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;

class UploadCompleteRunnable implements Runnable {

    final UploadImagesThread thread;

    UploadCompleteRunnable(UploadImagesThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        String failIndexes = "";
        int count = thread.uploadList.size();

        // Failed positions are 1-based and joined with the separator; for example, entries 0 and 2
        // failing give "1、3、" before the trailing separator is cut.
        for (int j = 0; j < count; j++) {
            if (!((UploadImgBean) thread.uploadList.get(j)).is_upload()) {
                failIndexes = failIndexes + (j + 1) + "、";
            }
        }

        if (StringUtils.isNotEmpty(failIndexes.trim())) {
            failIndexes = failIndexes.substring(0, failIndexes.length() - 1);
            new CommonDialog.Builder(thread.activity).setMessage(ResourceUtils.formatString(R.string.I18N_COMMON_IMAGE_UPLOAD_FAILED, failIndexes)).setConfirmText(thread.activity.getString(R.string.I18N_COMMON_CONTINUE_UPLOAD)).setCancelText(thread.activity.getString(R.string.I18N_COMMON_DIRECTLY_REPORT)).setOnButtonClickListener((dialog, isConfirm) -> {
                if (isConfirm) {
                    // Retrying reuses the same list; the thread skips entries already flagged
                    // uploaded, so only the failed ones are sent again.
                    thread.activity.startUpload(thread.uploadList);
                } else {
                    thread.activity.updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
                    thread.activity.submitRepair();
                }
            }).setOnCancelListener(dialog -> thread.activity.enableSubmit()).show();
        } else {
            thread.activity.updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));

            thread.activity.submitRepair();
        }
    }
}

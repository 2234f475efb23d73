/*
 * Runs on the UI thread once UploadThread has gone through the image list, and picks the next
 * step: if any image is not flagged as uploaded, it asks the user through the upload-failed
 * dialog; otherwise it submits the repair record straight away.
 */
package com.priberel.operationlib.activity.device;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.UploadImgBean;
import com.priberel.operationlib.navigation.DialogHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

class FinishUploadRunnable implements Runnable {
    final UploadThread thread;

    FinishUploadRunnable(UploadThread outer) {
        this.thread = outer;
    }

    @Override
    public void run() {
        String numberStr = "";
        for (int i = 0; i < thread.images.size(); i++) {
            if (!((UploadImgBean) thread.images.get(i)).is_upload()) {
                // Upload failed for this image.
                numberStr = numberStr + (i + 1) + "、";
            }
        }
        if (StringUtils.isNotEmpty(numberStr.trim())) {
            // Drops the trailing separator. For example, failures at positions 2 and 4 give
            // "2、4、", which is shown as "2、4".
            numberStr = numberStr.substring(0, numberStr.length() - 1);
            // Prompt the user for a decision.
            DialogHelper.showUploadFailedDialog(thread.activity,numberStr,new UploadDecisionListener(this));
        } else {
            // Submit the repair record.
            thread.activity.updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
            thread.activity.submitRepair();
        }
    }
}

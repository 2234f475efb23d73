/*
 * Background worker that walks the image list in order and uploads each image not yet flagged as
 * uploaded, through FileUploadUtil with an UploadCallback bound to its index. It then posts
 * FinishUploadRunnable to the UI thread. Dialog text and per-image progress reach the activity
 * through ProgressRunnable and updateImageProgress.
 */
package com.priberel.operationlib.activity.device;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.FilePo;
import com.priberel.libbase.utils.FileUploadUtil;
import com.priberel.operationlib.bean.UploadImgBean;
import com.priberel.operationlib.navigation.DisplayTextUtil;

import java.util.ArrayList;

class UploadThread extends Thread {
    final RepairFaultActivity activity;
    final ArrayList images;

    UploadThread(RepairFaultActivity activity, ArrayList images) {
        super();
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void run() {
        for (int i = 0; i < images.size(); i++) {
            // Skipping flagged images is what lets a retry resend only the failures. The flag is
            // set true when an upload starts, so it means started or done.
            if (!((UploadImgBean) images.get(i)).is_upload()) {
                // Update the dialog text with the current image number.
                activity.runOnUiThread(new ProgressRunnable(this, i + 1));

                FilePo filePo = new FilePo();
                String fileName = DisplayTextUtil.getFileName(((UploadImgBean) images.get(i)).getImg_url());
                filePo.setBucketName("isc-file");
                // The storage key puts the file name under "fault"; for example, a file name of
                // a.jpg gives the key "fault/a.jpg".
                filePo.setKey("fault" + "/" + fileName);
                filePo.setSystem("700");
                filePo.setFile_name(fileName);
                filePo.setFile_type("1");
                filePo.setOperation("1");

                filePo.setOperator_id(BaseApplication.getUserInfo().getUser_id());

                filePo.setOperator_name(BaseApplication.getUserInfo().getUser_name());

                if (!filePo.isUpload_tag()) {
                    // Record upload progress for this image.
                    activity.updateImageProgress((UploadImgBean) images.get(i), 0, true);
                    FileUploadUtil.upload(((UploadImgBean) images.get(i)).getImg_url(), filePo, new UploadCallback(this, i));
                }
            }
        }

        // Back on the UI thread, check whether every image uploaded successfully, then submit the repair record if it did.
        activity.runOnUiThread(new FinishUploadRunnable(this));
    }
}

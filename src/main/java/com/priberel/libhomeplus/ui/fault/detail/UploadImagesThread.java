/*
 * Uploads the repair images off the UI thread, one list entry at a time, skipping entries already
 * flagged uploaded so that a retry resends only failures. For each entry it posts a progress
 * message, builds the upload descriptor, marks the entry at 0 percent and hands it to
 * FileUploadUtil with a callback bound to its index. When the loop ends it posts
 * UploadCompleteRunnable, which reads the flags to choose between a retry and submission.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.FilePo;
import com.priberel.libbase.utils.FileUploadUtil;
import com.priberel.libhomeplus.bean.UploadImgBean;
import com.priberel.libhomeplus.utils.UpLoadImgUtils;

import java.util.ArrayList;

class UploadImagesThread extends Thread {

    /**
     * Shared with the callbacks and runnables, which look entries up by the same index.
     */
    final ArrayList uploadList;
    final  RepairFaultActivity activity;

    UploadImagesThread(RepairFaultActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.uploadList = arrayList;
    }

    @Override
    public void run() {
        for (int i = 0; i < uploadList.size(); i++) {
            if (!((UploadImgBean) uploadList.get(i)).is_upload()) {
                activity.runOnUiThread(new ProgressMessageRunnable(this, i+1));

                FilePo filePo = new FilePo();

                String fileName = UpLoadImgUtils.getFileName(((UploadImgBean)uploadList.get(i)).getImg_url());
                filePo.setBucketName("isc-file");
                filePo.setKey("fault/" + fileName);
                filePo.setSystem("700");
                filePo.setFile_name(fileName);
                filePo.setFile_type("1");
                filePo.setOperation("1");
                filePo.setOperator_id(BaseApplication.getUserInfo().getUser_id());
                filePo.setOperator_name(BaseApplication.getUserInfo().getUser_name());

                if (!filePo.isUpload_tag()) {
                    activity.updateUploadProgress((UploadImgBean)uploadList.get(i), 0, true);
                    FileUploadUtil.upload(((UploadImgBean)uploadList.get(i)).getImg_url(),filePo, new ImageUploadCallback(this, i));
                }
            }
        }

        activity.runOnUiThread(new UploadCompleteRunnable(this));
    }
}

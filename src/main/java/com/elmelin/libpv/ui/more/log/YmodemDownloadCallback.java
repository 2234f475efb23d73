/*
 * Handles the result of one log's Ymodem transfer and moves the one-key run on from there. On
 * success it copies the log into an iscFiles folder under the storage directory and asks the media
 * scanner to index it; an empty or missing file only shows a toast. A failure is retried through
 * RetryDownloadTask up to three times. Both paths end by posting step 0 after 200 ms, so the next
 * log is picked.
 */
package com.elmelin.libpv.ui.more.log;

import android.content.Intent;
import android.net.Uri;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libpv.R;
import com.elmelin.util.language.ResourceUtils;

import java.io.File;
import java.text.NumberFormat;

class YmodemDownloadCallback implements YmodemClient.OnFileCompleteCallback {
    final LogCategoryActivity activity;
    final LogUpload upload;

    YmodemDownloadCallback(LogCategoryActivity activity, LogUpload upload) {
        this.activity = activity;
        this.upload = upload;
    }

    @Override
    public void onSuccess(final File sendFile) {
        activity.transferRetryCount = 0;
        // Even an empty result advances to the next log; only the toast differs.
        if (sendFile == null || !sendFile.exists() || sendFile.length() <= 0) {
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY, upload.getName()));
        } else {
            String path = new File(FileUtil.getStorageDir(activity), "iscFiles").getPath();
            // FileUtil.copyFile gets the app's files directory, the target folder and the save
            // name, and the scan URI below uses that same folder and name.
            FileUtil.copyFile(activity.mContext.getFilesDir().getPath(), path, upload.getSaveName());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path, upload.getSaveName())));
            activity.sendBroadcast(intent);
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, upload.getName()));
        }
        activity.handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onFailure() {
        // The count lives on the activity, so it carries over the new callback that each retry
        // creates. Three retries allow at most four transfers.
        if (activity.transferRetryCount < 3) {
            activity.transferRetryCount++;
            // A retry redoes the Modbus request as well as the transfer, with its own retry
            // budget.
            activity.handler.postDelayed(new RetryDownloadTask(this), 200);
        } else {
            activity.transferRetryCount = 0;
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, upload.getName()));
            activity.handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public void onLoading(long has_read, long total) {
        // A zero total would make the division NaN or infinite, so no progress is shown.
        if (total == 0) return;

        // For example, 512 of 2048 bytes gives 0.25, which the percent format shows as 25%.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);

        activity.showProgressDialog(upload.getName() + ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD) + format.format((double) has_read / (double) total) + "...");
    }

    @Override
    public void onFinish() {
    }
}

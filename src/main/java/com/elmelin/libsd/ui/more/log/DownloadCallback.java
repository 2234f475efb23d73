/*
 * Receives the YMODEM transfer result for one log entry and reports it back to
 * LogDownloadActivity. On a non-empty file it copies the saved file into "iscFiles" under the
 * upload's save name, shows a toast and clears the activity's downloadPending flag. Failures are
 * retried through RetryDownloadTask up to three times before giving up. Each final outcome posts
 * handler step 0 so the next checked log is picked.
 */
package com.elmelin.libsd.ui.more.log;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.resource.ResourceUtils;

import java.io.File;
import java.text.NumberFormat;

class DownloadCallback implements YmodemClient.OnFileCompleteCallback {

    final LogDownloadActivity activity;

    final LogUpload upload;

    DownloadCallback(LogDownloadActivity activity, LogUpload upload) {
        this.activity = activity;
        this.upload = upload;
    }

    @Override
    public void onSuccess(File file) {
        if (file != null && file.exists() && file.length() > 0) {
            File iscFiles = new File(FileUtil.getStorageDir(activity), "iscFiles");
            FileUtil.copyFile(activity.mContext.getFilesDir().getPath(), iscFiles.getPath(), upload.getSaveName());
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, upload.getName()));
            // Once this is false, step 3 shows the open-file-list prompt at the end of the pass.
            activity.downloadPending = false;
        } else {
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY,upload.getName()));
        }
        // Posted in both branches, so an empty file still lets the batch move on.
        activity.handler.sendEmptyMessageDelayed(0, 200);

    }

    @Override
    public void onFailure() {
        // The counter is shared with startDownload's request retries and is reset only by step 1,
        // so both stages draw on one budget of three retries per log.
        if (activity.retryCount < 3) {
            activity.retryCount++;
            activity.handler.postDelayed(new RetryDownloadTask(DownloadCallback.this), 200);
        } else {
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, upload.getName()));
            activity.handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public void onLoading(long count, long total) {
        // Skipping total 0 avoids formatting NaN or Infinity.
        if (total == 0) return;
        NumberFormat nf = NumberFormat.getPercentInstance();
        // For example, count 512 and total 2048 give 0.25, shown as "25%".
        nf.setMinimumFractionDigits(0);
        activity.showProgressDialog(upload.getName() + " " + ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD) + " " + nf.format((double) count / total) + " ...");
    }

    @Override
    public void onFinish() {

    }


}

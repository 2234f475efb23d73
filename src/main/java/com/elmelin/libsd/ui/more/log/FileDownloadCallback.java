/*
 * Handles the result of one log file transfer. On success it copies the saved file from the app's
 * files directory into an iscFiles folder under the storage directory and asks the media scanner
 * to index it. On failure it posts a RetryDownloadTask, or reports the failure once the retry
 * limit is reached. Either way it ends by queueing message 0, and progress updates rewrite the
 * activity's progress dialog text.
 */
package com.elmelin.libsd.ui.more.log;

import android.content.Intent;
import android.net.Uri;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.resource.ResourceUtils;

import java.io.File;
import java.text.NumberFormat;

/**
 * Completion handler for one log file. It keeps the transfer's retry counter and moves the activity's
 * handler on to the next log.
 */
class FileDownloadCallback implements YmodemClient.OnFileCompleteCallback {
    final LogCategoryActivity activity;
    final LogUpload logUpload;

    FileDownloadCallback(LogCategoryActivity activity, LogUpload logUpload) {
        this.activity = activity;
        this.logUpload = logUpload;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(File file) {
        // Any completed transfer, empty or not, clears the failure count so the next log starts
        // with a full set of retries.
        activity.transferRetryCount = 0;
        // A missing or zero-length file is reported as empty and nothing is copied, but the chain
        // still moves on below.
        if (file == null || !file.exists() || file.length() <= 0) {
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY, logUpload.getName()));
        } else {
            String targetDirectoryPath = new File(FileUtil.getStorageDir(activity), "iscFiles")
                    .getPath();

            // The copy reads the save name from the app's files directory, not from the file
            // handed in, and writes it under the same name in the target folder.
            FileUtil.copyFile(activity.mContext.getFilesDir().getPath(), targetDirectoryPath, logUpload.getSaveName());

            // The scan broadcast asks the media scanner to index the copied file at its new path.
            Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            updateIntent.setData(Uri.fromFile(new File(targetDirectoryPath, logUpload.getSaveName())));
            activity.sendBroadcast(updateIntent);
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, logUpload.getName()));
        }
        // Message 0 after 200 ms advances to the next log or, past the last one, to the file list
        // prompt.
        activity.handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onFailure() {
        // Retries have their own counter, apart from the record step's, and each retry resends the
        // record command.
        if (activity.transferRetryCount < 3) {
            // With a limit of 3, counts 0, 1 and 2 lead to a retry, and a failure seen at count 3
            // gives up, so a log gets its first attempt plus three retries.
            activity.transferRetryCount++;
            activity.handler.postDelayed(new RetryDownloadTask(this), 200L);
        } else {
            // Clearing the count before moving on keeps the next log from starting with its
            // retries used up.
            activity.transferRetryCount = 0;
            activity.showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, logUpload.getName()));
            activity.handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public void onLoading(long read, long total) {
        // A total of 0 is skipped, so the dialog never shows a rate from dividing by zero.
        if (total != 0) {
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMinimumFractionDigits(0);

            // For example, reading 512 of a total of 2048 gives 0.25, which the percent format
            // prints as 25%.
            double rate = ((double) read) / total;
            activity.showProgressDialog(logUpload.getName() +
                    ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD) +
                    numberFormat.format(rate) + "...");
        }
    }
}

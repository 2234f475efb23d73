package com.elmelin.libsd.ui.more.log;

/**
 * Restarts a failed transfer from the write command, not just the YMODEM part.
 */
class RetryDownloadTask implements Runnable {

    final DownloadCallback callback;

    RetryDownloadTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.startDownload(callback.upload);
    }
}

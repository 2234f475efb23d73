/*
 * Runnable posted with a delay to retry a failed download, taking one of two actions depending on
 * which constructor built it.
 */
package com.elmelin.libsd.ui.more.log;

class RetryDownloadTask  implements Runnable {
    private final FileDownloadCallback callback;

    final DownloadCallback downloadCallback;

    RetryDownloadTask(FileDownloadCallback callback) {
        this.callback = callback;
        this.downloadCallback = null;
    }

    RetryDownloadTask(DownloadCallback callback) {
        this.callback = null;
        this.downloadCallback = callback;
    }

    @Override
    public void run() {
        // Each constructor sets exactly one of the two callbacks, so a null FileDownloadCallback
        // selects the DownloadCallback path.
        if (callback == null) {
            downloadCallback.activity.startDownload(downloadCallback.upload);
            return;
        }
        // The retry restarts from the record command rather than the transfer, so the record is
        // requested again before a new transfer begins.
        callback.activity.downloadRecord(callback.logUpload);
    }
}

/*
 * Runnable posted after a failed transfer that calls downloadLog for the same log, so the retry
 * starts again with the Modbus request.
 */
package com.elmelin.libpv.ui.more.log;

class RetryDownloadTask implements Runnable {
    final YmodemDownloadCallback callback;

    RetryDownloadTask(YmodemDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.downloadLog(callback.upload);
    }
}

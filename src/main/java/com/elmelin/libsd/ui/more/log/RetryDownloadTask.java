package com.elmelin.libsd.ui.more.log;

class RetryDownloadTask  implements Runnable {
    private final FileDownloadCallback callback;

    RetryDownloadTask(FileDownloadCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        // A retry restarts from the record command, not the file transfer.
        callback.activity.downloadRecord(callback.logUpload);
    }
}

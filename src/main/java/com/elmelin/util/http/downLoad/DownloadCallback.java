/*
 * Receives download events: the target file at start, byte progress, the finished file, or a
 * failure.
 */
package com.elmelin.util.http.downLoad;

import java.io.File;

public interface DownloadCallback {

    void onStart(File currentFile);

    void progress(long progress, long total, boolean done);

    void onSuccess(File file);

    void onFailure(Throwable e);
}

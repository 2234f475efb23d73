/*
 * Writes a Retrofit response body to the target file and forwards events to a DownloadCallback.
 * onResponse reports the start, streams the body into the file, renames the file without its .tmp
 * suffix and then reports success. Transport failures from Retrofit are passed on unchanged.
 */
package com.elmelin.util.http.downLoad;

import java.io.File;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallBack implements Callback<ResponseBody> {

    private final DownloadCallback mCallback;
    /**
     * Replaced by the renamed file once writing succeeds.
     */
    private File mFile;

    public RetrofitCallBack(File file, DownloadCallback callback) {
        this.mCallback = callback;
        this.mFile = file;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Fires for every response, including error statuses, before anything is written.
        mCallback.onStart(mFile);
        ResponseBody body = response.body();
        Sink sink = null;
        BufferedSink bufferedSink = null;
        Source source = null;
        try {
            // Appending rather than overwriting is what lets a ranged download continue an
            // existing partial file; a full (non-206) response overwrites it instead.
            if (mFile.exists() || mFile.createNewFile()) {
                sink = response.code() == 206 ? Okio.appendingSink(mFile) : Okio.sink(mFile);
                source = Okio.source(body.byteStream());
                bufferedSink = Okio.buffer(sink);
                bufferedSink.writeAll(source);
                bufferedSink.flush();
                // Both streams are closed before the rename, so every buffered byte is already in
                // the file.
                sink.close();
                source.close();
                // Removes TMP_SUFFIX.length() characters from the end of the path, so
                // "/d/app.apk.tmp" becomes "/d/app.apk". If renameTo fails, success is reported
                // with the .tmp file.
                File newFile = new File(mFile.getAbsolutePath().substring(0, mFile.getAbsolutePath().length() - HttpDownload.TMP_SUFFIX.length()));
                if (mFile.renameTo(newFile)) {
                    mFile = newFile;
                }
                if (!call.isCanceled()) {
                    mCallback.onSuccess(mFile);
                }
            } else {
                mCallback.onFailure(new Throwable("file not exists"));
            }
        } catch (Exception e) {
            // The failure is rewrapped with its message only.
            if (!call.isCanceled()) {
                mCallback.onFailure(new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mCallback.onFailure(t);
    }
}

/*
 * Wraps another OkHttp RequestBody and reports upload progress as a percentage while it is
 * written. writeTo routes the wrapped body's output through ByteSink, which counts the bytes
 * passed on to the real sink and divides them by the cached content length. The content type and
 * length come from the wrapped body.
 */
package com.elmelin.wifiupdate.updateutils;

import com.elmelin.util.common.LogUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadProgressRequestBody extends RequestBody {
    private RequestBody mRequestBody;

    private ProgressListener mLoadingListener;
    private long mContentLength;

    public UploadProgressRequestBody(RequestBody requestBody, ProgressListener loadingListener) {
        super();
        mRequestBody = requestBody;
        mLoadingListener = loadingListener;
    }

    @Override
    public long contentLength() {
        try {
            // Zero means not yet known, so a body whose real length is zero is asked again on each
            // call; an IOException returns -1, which OkHttp treats as an unknown length.
            if (mContentLength == 0) {
                mContentLength = mRequestBody.contentLength();
            }
            return mContentLength;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new ByteSink(sink));
        mRequestBody.writeTo(bufferedSink);
        // The flush pushes bytes still held in the Okio buffer through ByteSink, so the last
        // progress is reported before writeTo returns.
        bufferedSink.flush();
    }

    private final class ByteSink extends ForwardingSink {
        /**
         * The running total covers all writes of one writeTo; each writeTo creates a new ByteSink,
         * so the count restarts at zero.
         */
        private long mByteLength = 0L;

        ByteSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            mByteLength += byteCount;
            if (mLoadingListener != null) {
                // For example, 2048 of 8192 bytes gives 25; Math.min keeps the reported value at
                // 100 or below.
                int progress = (int) ((mByteLength * 1.0f) / contentLength() * 100);
                mLoadingListener.onProgress(Math.min(progress, 100));
                LogUtil.d("UploadProgressRequestBody", "total: " + contentLength() + "  progress: " + progress);
            }
        }

    }

    public interface ProgressListener {
        void onProgress(int percentage);
    }
}

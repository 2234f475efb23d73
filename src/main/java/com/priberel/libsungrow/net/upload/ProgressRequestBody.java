/*
 * Wraps a RequestBody so that an upload can show its progress. The content type and length come
 * from the wrapped body. writeTo sends the wrapped body's bytes through a counting sink, which
 * calls the listener after every write with the running count and the total.
 */
package com.priberel.libsungrow.net.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request body that passes another body through and reports, after each write, the bytes written
 * so far against the total length.
 */
public class ProgressRequestBody extends RequestBody {

    public interface OnProgressListener {
        void OnProgress(long byteWrite, long contentLength);
    }

    protected final RequestBody delegate;
    protected final OnProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, OnProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per upload. OkHttp gives -1 when the wrapped body's length is unknown, and
        // that -1 is then passed on as the total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.OnProgress(written, total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        // Without this flush, the last bytes the wrapped body wrote could stay in the buffer and
        // reach neither the sink nor the listener.
        buffered.flush();
    }
}

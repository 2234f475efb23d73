/*
 * Wraps another OkHttp request body so that each chunk written to the network is reported to a
 * listener with the running count and the full length. Type and length come from the wrapped body.
 * writeTo puts a counting sink between the wrapped body and the real sink, then flushes.
 */
package com.priberel.libbase.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    public interface OnProgressListener {
        void OnProgress(long currBytes, long totalBytes);
    }

    private final RequestBody delegate;
    private final OnProgressListener listener;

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
        // Read once before writing. It is -1 when the wrapped body does not know its length, and
        // the listener then gets -1 as the total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after super.write returns, so a failed write reports nothing. For
                // example, two writes of 8192 bytes report 8192 and then 16384.
                written += byteCount;
                if (listener != null) {
                    listener.OnProgress(written, total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        // The buffer holds the last bytes until flushed; without this they would neither reach the
        // sink nor be counted.
        buffered.flush();
    }
}

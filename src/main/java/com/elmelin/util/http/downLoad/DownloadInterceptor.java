package com.elmelin.util.http.downLoad;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports download progress while the body is read. A resumed download starts at startPos, so
 * progress and total count the bytes already on disk.
 */
public class DownloadInterceptor implements Interceptor {
    private final long startPos;
    private final DownloadCallback listener;

    public DownloadInterceptor(long startPos, DownloadCallback listener) {
        this.startPos = startPos;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body())).build();
    }

    private final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                long read = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    read += count != -1 ? count : 0;
                    if (listener != null) {
                        long length = contentLength();
                        listener.progress(startPos + read, length < 0 ? -1 : startPos + length, count == -1);
                    }
                    return count;
                }
            };
        }
    }
}

/*
 * Handles redirects itself: on each redirect answer it closes that answer and sends a new request
 * to the resolved Location. Codes 307 and 308 keep the method and body; 301, 302 and 303 switch to
 * a GET with no body.
 */
package com.elmelin.util.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows redirects of clients that turn OkHttp's own following off, keeping the method and body
 * for 307/308 (OkHttp would not resend an upload body); at most 5 hops.
 */
public class MyFollowUpInterceptor implements Interceptor {
    private static final int MAX_FOLLOW_UPS = 5;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int hops = 0;
        // hops++ < 5 allows at most five follow-ups. A sixth redirect answer is returned to the
        // caller as it is.
        while (isRedirect(response.code()) && hops++ < MAX_FOLLOW_UPS) {
            String location = response.header("Location");
            // A relative Location is resolved against the URL that gave this answer. A missing or
            // unparsable Location leaves target null, and the redirect answer is returned.
            HttpUrl target = location == null ? null : response.request().url().resolve(location);
            if (target == null) {
                break;
            }
            // Each hop is built from the first request, so its headers and body are reused.
            Request.Builder next = request.newBuilder().url(target);
            // The host check compares with the first request's host. On any other host, the
            // Authorization and token headers are dropped.
            if (!target.host().equals(request.url().host())) {
                next.removeHeader("Authorization");
                next.removeHeader("token");
            }
            if (response.code() != 307 && response.code() != 308) {
                next.method("GET", null);
            }
            request = next.build();
            // The old answer is closed before the next call so its connection is released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

    private static boolean isRedirect(int code) {
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }
}

package com.elmelin.util.http;

import java.util.Map;

import retrofit2.Callback;

/**
 * Asynchronous JSON requests to a device's local HTTP API; the work is {@link WinetHttpEngine}'s.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public HttpCall post(String url, Map<String, ?> params, Callback<String> callBack) {
        return WinetHttpEngine.getInstance().post(url, params, callBack);
    }

    public HttpCall get(String url, Map<String, ?> params, Callback<String> callBack) {
        return WinetHttpEngine.getInstance().get(url, params, callBack);
    }
}

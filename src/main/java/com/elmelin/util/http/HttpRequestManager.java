package com.elmelin.util.http;

import java.util.Map;

import retrofit2.Call;

/**
 * JSON POSTs to a device's local HTTP API that the caller runs itself; the calls come from
 * {@link WinetHttpEngine}.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public Call<String> postJson(String url, String body, Map<String, String> headers) {
        return WinetHttpEngine.getInstance().postExecute(url, body, headers);
    }
}

package com.elmelin.util.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp clients for cloud uploads over TLS with the platform's certificate check, one per
 * timeout.
 */
public class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();
    private final Map<Integer, OkHttpClient> clients = new HashMap<>();

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * A client whose connect, read and write timeouts are the given seconds.
     */
    public synchronized OkHttpClient getClientEncrypt(int timeoutSeconds) {
        OkHttpClient client = clients.get(timeoutSeconds);
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            clients.put(timeoutSeconds, client);
        }
        return client;
    }
}

package com.elmelin.util.http;

import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The engine for the WiFi module's own HTTPS API on the local network. The modules carry
 * self-signed certificates with no host name, so this engine accepts any certificate and host;
 * it is used only for the module's address.
 */
public class WinetHttpEngine extends HttpEngine {
    private static volatile WinetHttpEngine instance;

    private WinetHttpEngine() {
        super();
    }

    public static WinetHttpEngine getInstance() {
        if (instance == null) {
            synchronized (WinetHttpEngine.class) {
                if (instance == null) {
                    instance = new WinetHttpEngine();
                }
            }
        }
        return instance;
    }

    @Override
    protected X509TrustManager trustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    @Override
    protected OkHttpClient customize(OkHttpClient client) {
        return client.newBuilder()
                .hostnameVerifier((hostname, session) -> true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }
}

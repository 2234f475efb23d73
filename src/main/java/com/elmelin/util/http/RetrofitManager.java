package com.elmelin.util.http;

import java.util.Map;

import retrofit2.Call;

/**
 * Requests to a device's local HTTP API that the caller runs itself ({@code execute()} on its own
 * thread); the calls come from {@link WinetHttpEngine}.
 */
public class RetrofitManager {
    private static final Service SERVICE = new Service();

    public static Service getService() {
        return SERVICE;
    }

    public static final class Service {
        private Service() {
        }

        /**
         * A POST of the JSON text, not yet started.
         */
        public Call<String> post(String url, String body, Map<String, String> headers) {
            return WinetHttpEngine.getInstance().postExecute(url, body, headers);
        }
    }
}

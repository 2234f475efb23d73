package com.elmelin.util.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The cloud engine: one Retrofit over OkHttp with the platform's certificate check. Bodies are
 * JSON text; answers are read as text by the callbacks.
 */
public class HttpEngine {
    private static volatile HttpEngine instance;
    protected Retrofit mRetrofit;

    protected HttpEngine() {
        X509TrustManager trustManager = trustManager();
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(new SSL(trustManager), trustManager)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(customize(client))
                // answers come on the main thread, as Retrofit's Android platform delivers them on a phone
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .build();
    }

    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Hook for engines that need another client.
     */
    protected OkHttpClient customize(OkHttpClient client) {
        return client;
    }

    protected X509TrustManager trustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    protected Api api() {
        return mRetrofit.create(Api.class);
    }

    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body == null ? "" : body);
    }

    /**
     * POSTs the JSON text with the headers; the answer goes to the callback.
     */
    public HttpCall post(String url, String body, Map<String, String> headers, Callback<String> callBack) {
        Call<String> call = api().post(url, json(body), headers);
        call.enqueue(callBack);
        return HttpCall.newInstance(call);
    }

    /**
     * POSTs the map as a JSON object.
     */
    public HttpCall post(String url, Map<String, ?> params, Callback<String> callBack) {
        return post(url, com.alibaba.fastjson.JSON.toJSONString(params), new java.util.HashMap<String, String>(), callBack);
    }

    public HttpCall post(String url, Map<String, ?> params, Map<String, String> headers, Callback<String> callBack) {
        return post(url, com.alibaba.fastjson.JSON.toJSONString(params), headers, callBack);
    }

    /**
     * The call is made but not started: the caller runs {@code execute()} on its own thread.
     */
    public Call<String> postExecute(String url, String body, Map<String, String> headers) {
        return api().post(url, json(body), headers);
    }

    /**
     * GET with the map as query parameters (values sent as given).
     */
    public HttpCall get(String url, Map<String, ?> params, Callback<String> callBack) {
        Map<String, String> query = new java.util.HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null && !"url".equals(entry.getKey())) {
                    query.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Call<String> call = api().get(url, query);
        call.enqueue(callBack);
        return HttpCall.newInstance(call);
    }

    /**
     * POSTs a ready body (a multipart form, for example).
     */
    public HttpCall uploadFile(String url, RequestBody body, Map<String, String> headers, Callback<String> callBack) {
        Call<String> call = api().post(url, body, headers);
        call.enqueue(callBack);
        return HttpCall.newInstance(call);
    }

    protected interface Api {
        @GET
        Call<String> get(@Url String url, @QueryMap Map<String, String> options);

        @POST
        Call<String> post(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
    }
}

/*
 * Sends asynchronous GET and POST requests through one lazily created Retrofit instance. That
 * instance sits on OkHttp, with the system's default X509 trust manager and 30-second timeouts.
 * Each request method builds the HttpInterface proxy and enqueues the call with the caller's
 * Callback. It then returns the Call so the caller can cancel it, for example through HttpCall.
 * Responses are always read as strings. The scalars converter is registered before Gson, so String
 * bodies are sent as plain text and Map bodies go through Gson as JSON.
 */
package com.obsato.plug.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class HttpEngine {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HttpEngine instance;
    private Retrofit mRetrofit;

    private HttpEngine() {
        init();
    }

    /**
     * 单例模式,所有调用只有一个实例
     */

    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized ("HttpEngine") {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an engine.
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces mRetrofit with a new client and Retrofit, so later requests use
     * the new one.
     */
    public HttpEngine init() {

        X509TrustManager trustManager = defaultTrustManager();


        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(new SSL(trustManager),trustManager)
                .connectTimeout(30, TimeUnit.SECONDS)
                //设置读取超时时间
                .readTimeout(30,TimeUnit.SECONDS)
                //设置写的超时时间
                .writeTimeout(30,TimeUnit.SECONDS)
                .build();

        // 创建Retrofit对象
        mRetrofit = new Retrofit.Builder().baseUrl("http://www.solar-vendor.example/")  //Retrofit2中，url如果要动态变化，则要在@GET或者@POST中指定url，但是前面url必须设置在baseUrl中
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();


        return this;
    }

    // 系统默认的证书校验
    private static X509TrustManager defaultTrustManager() {
        try {
            // Initialising with a null KeyStore loads the platform's default trust store, and the
            // first X509TrustManager found is used. Any failure becomes an IllegalStateException,
            // so getInstance throws.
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

    /**
     * enqueue returns at once; on Android, Retrofit delivers the callback on the main thread.
     */
    public Call get(Map<String, String> options, Callback<String> callBack) {
        HttpInterface service = mRetrofit.create(HttpInterface.class);
        Call<String> call = service.get(options);
        call.enqueue(callBack);
        return call;

    }

    public Call get(String url, Map<String, String> options, Callback<String> callBack) {
        HttpInterface service = mRetrofit.create(HttpInterface.class);
        Call<String> call = service.get(url, options);
        call.enqueue(callBack);
        return call;

    }

    public Call post(Map options, Callback<String> callBack) {
        HttpInterface service = mRetrofit.create(HttpInterface.class);
        Call<String> call = service.post(options);
        call.enqueue(callBack);
        return call;

    }

    public Call post(String url, Map options, Callback<String> callBack) {
        HttpInterface service = mRetrofit.create(HttpInterface.class);
        Call<String> call = service.post(url, options);
        call.enqueue(callBack);
        return call;

    }

    /**
     * The map body is sent as JSON (the Gson converter); the answer is read as a string.
     */
    public Call post(String url, Map<String, Object> options, Map<String, String> headers, Callback<String> callBack) {
        HttpInterface service = mRetrofit.create(HttpInterface.class);
        Call<String> call = service.post(url, options, headers);
        call.enqueue(callBack);
        return call;
    }

    /**
     * The String body is handled by the scalars converter and sent as text/plain, not as JSON.
     */
    public Call post(String url, String options, Map<String, String> headers, Callback<String> callBack) {
        HttpInterface service = mRetrofit.create(HttpInterface.class);
        Call<String> call = service.post(url, options, headers);
        call.enqueue(callBack);
        return call;
    }
    interface HttpInterface {
        @GET
        Call<String> get(@Url String url);

        /**
         * encoded = true sends the query keys and values without further URL encoding, so the
         * caller must pre-encode them.
         */
        @GET
        Call<String> get(@QueryMap(encoded = true) Map<String, String> options);

        @GET
        Call<String> get(@Url String url, @QueryMap(encoded = true) Map<String, String> options);

        @POST
        Call<String> post(@Body Map options);

        @POST
        Call<String> post(@Url String url, @Body Map options);

        @POST
        Call<String> post(@Url String url, @Body Map<String, Object> options, @HeaderMap Map<String, String> headers);

        @POST
        Call<String> post(@Url String url, @Body String body, @HeaderMap Map<String, String> headers);
    }
}

/*
 * Sends firmware files and JSON requests over HTTPS through one shared OkHttp client and reports
 * each result to a WifiHttpCallBack on the Android main thread. Both public methods enqueue a
 * call, and OkHttp answers on its own threads. Answers go through adaptResponse, which parses the
 * body into JsonResults and posts onSuccess or onError, followed by onFinish, to the main looper.
 * The single instance comes from getInstance, whose constructor builds the handler and client
 * once.
 */
package com.elmelin.wifiupdate.updateutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.MyFollowUpInterceptor;
import com.elmelin.util.http.SSL;

import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.poi.ss.formula.functions.T;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {
    /**
     * Guards creation of the single instance; instance is volatile so a thread that skips the lock
     * still sees a fully built object.
     */
    private final static Object LOCK = new Object();

    private static volatile UploadUtil instance;
    private Handler mainHandler;
    private OkHttpClient mClient;

    /**
     * The first check avoids locking once built; the second check, inside LOCK, stops two threads
     * that both saw null from each creating an instance.
     */
    public static UploadUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UploadUtil();
                }
            }
        }
        return instance;
    }

    private UploadUtil() {
        init();
    }

    private void init() {
        // Every callback method is posted through this handler, so WifiHttpCallBack always runs on
        // the UI thread even though OkHttp answers on a worker thread.
        mainHandler = new Handler(Looper.getMainLooper());
        X509TrustManager xtm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate chain[], String authType) {}

            public void checkServerTrusted(X509Certificate chain[], String authType) {}

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // OkHttp's own redirect following is off and MyFollowUpInterceptor is added instead; each
        // timeout is 1200 seconds, which is 20 minutes.
        mClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(new MyFollowUpInterceptor())
                .sslSocketFactory(new SSL(xtm), xtm)
                .hostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER)
                .connectTimeout(1200, TimeUnit.SECONDS)
                .readTimeout(1200, TimeUnit.SECONDS)
                .writeTimeout(1200, TimeUnit.SECONDS).build();
    }

    /**
     * Uploads the file as a text/plain body wrapped so listener gets progress, with headers and
     * target URL both taken from the map WiFiHttpParam.upgradeCheck builds.
     */
    public void uploadWiNetOTA(String wa, File f, final WifiHttpCallBack callBack, UploadProgressRequestBody.ProgressListener listener) {
        HashMap<String, String> map = WiFiHttpParam.upgradeCheck(f, wa);
        RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"), f);
        UploadProgressRequestBody uploadProgressRequestBody = new UploadProgressRequestBody(fileBody, listener);
        // The same map supplies every header and the URL, so it must hold a "url" entry, and that
        // entry is also sent as a header.
        Request r = new Request.Builder().headers(Headers.of(map)).url(map.get("url")).post(uploadProgressRequestBody).build();
        mClient.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call ends silently: neither onError nor onFinish reaches the caller.
                if (call.isCanceled())
                    return;
                Log.e("upload", "exception: " + e.getMessage());
                // onError is posted before onFinish, and the handler runs posts in order, so the
                // caller sees the error first; an exception from onError does not stop onFinish.
                mainHandler.post(() -> {
                    try {
                        onError(callBack, ErrorNetType.NET_ERROR);
                    } catch (Exception e1) {
                    }
                    onFinish(callBack);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled())
                    return;
                try {
                    adaptResponse(call, response, callBack);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Serialises the whole map with Gson as the JSON body, so the "url" entry is sent inside the
     * body as well as used as the target.
     */
    public void postWithOta(Map map, WifiHttpCallBack callBack) {
        Request r = new Request.Builder()
                .url(map.get("url").toString())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map))).build();
        mClient.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled())
                    return;
                Log.e("upload", "exception: " + e.getMessage());
                mainHandler.post(() -> {
                    try {
                        onError(callBack, ErrorNetType.NET_ERROR);
                    } catch (Exception e1) {
                    }
                    onFinish(callBack);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (call.isCanceled())
                    return;
                try {
                    adaptResponse(call, response, callBack);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the OkHttp thread and reads the body once, since string() consumes it, before
     * choosing success or failure.
     */
    private void adaptResponse(Call call, Response response, WifiHttpCallBack callBack) throws IOException {
        if (response.body() != null) {
            String body = response.body().string();
            JsonResults resultData = null;
            try {
                // The callback's own parser is tried first; if it throws, only result_code and
                // result_msg are read with org.json, and if that fails too resultData stays null
                // and the failure branch runs.
                resultData = callBack.getJsonResultsFromFastJson(body);
            } catch (Exception e1) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String resultCode = jsonObject.getString("result_code");
                    String resultMsg = jsonObject.getString("result_msg");
                    resultData = new JsonResults();
                    resultData.setResult_code(resultCode);
                    resultData.setResult_msg(resultMsg);
                } catch (JSONException e) {
                }
            }
            Log.e("upload", "body: " + body);
            // If posting onSuccess throws, DATA_ERROR is posted instead; onFinish follows either
            // way.
            if (resultData != null && resultData.isStatusOk()) {
                try {
                    onSuccess(callBack, resultData);
                } catch (Exception exception) {
                    try {
                        onError(callBack, ErrorNetType.DATA_ERROR);
                    } catch (Exception e) {
                    }
                }
                onFinish(callBack);
            } else {
                // The error message is the server's result_msg when present; otherwise it is the
                // raw body text.
                ErrorNetType error = ErrorNetType.DATA_ERROR;
                if (resultData != null && resultData.getResult_msg() != null) {
                    error.setMessage(resultData.getResult_msg());
                } else {
                    try {
                        error.setMessage(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Result code "106" calls onTokenFaile directly on the current OkHttp thread,
                // before onError and onFinish are posted.
                if (resultData != null && "106".equals(resultData.getResult_code())) {
                    callBack.onTokenFaile(null);
                }
                onError(callBack, error);
                onFinish(callBack);
            }
        } else {
            onError(callBack, ErrorNetType.DATA_ERROR);
        }
    }

    /**
     * Each helper posts one callback to the main looper and returns at once.
     */
    private void onSuccess(final WifiHttpCallBack callBack, final JsonResults<T> results) {
        mainHandler.post(() -> callBack.onSuccess(results));
    }

    private void onError(final WifiHttpCallBack callBack, final ErrorNetType type) {
        mainHandler.post(() -> callBack.onError(type));
    }

    private void onFinish(final WifiHttpCallBack callBack) {
        mainHandler.post(callBack::onFinish);
    }
}

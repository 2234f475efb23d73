/*
 * Turns Retrofit string replies into JsonResults<T> for the subclass's type argument. It reports
 * onSuccess, or onError with DATA_ERROR or NET_ERROR, each followed by onFinish unless the call
 * was cancelled. On result code "106" it resends the request with the stored token if that token
 * was saved under five seconds ago. Otherwise it first posts to /user/connect for a new token and
 * then resends. Resends use this same callback, so one request can produce a second round of
 * callbacks.
 */
package com.elmelin.lib.libwifimodbus;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elmelin.logutils.LogManager;
import com.elmelin.logutils.LogTag;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.http.$Json$Types;
import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Request;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class WifiHttpCallBack<T> extends BaseHttpCallBack {

    public abstract void onSuccess(JsonResults<T> response);


    @Override
    public abstract void onFinish();

    @Override
    public abstract void onError(ErrorNetType errorNetType);


    /**
     * A cancelled call gets no callbacks at all, not even onFinish.
     */
    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        if (call.isCanceled()) {
            return;
        }
        String resultBody = response.body();
        JsonResults<T> jsonResults = null;
        // Any exception in this block, including one from the logging code, switches to the
        // org.json fallback, which keeps only result_code and result_msg. If either key is missing
        // the result is null and the reply is treated as an error.
        try {
            Request request = call.request();
            if (request.body() != null && LogManager.getInstance().isLog(LogTag.CreateStation)) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                String str = buffer.readString(request.body().contentType().charset(Charset.forName("UTF-8")));
                LogUtil.i(LogTag.CreateStation, "请求的信息:" + request.toString() + "\n" + str);
                LogUtil.i(LogTag.CreateStation, "返回的信息" + resultBody);
                LogUtil.i(LogTag.CreateStation, "返回的信息" + response.raw().message());
            }
            jsonResults = getJsonResultsFromFastJson(resultBody);
        } catch (Exception e) {
            try {
                JSONObject result = new JSONObject(resultBody);
                String result_code = result.getString("result_code");
                String result_msg = result.getString("result_msg");
                jsonResults = new JsonResults<>();
                jsonResults.setResult_code(result_code);
                jsonResults.setResult_msg(result_msg);
            } catch (Exception e1) {
                jsonResults = null;
            }

        }

        // An exception from onSuccess is reported as DATA_ERROR, and a throw from that onError is
        // swallowed, so onFinish still runs.
        if (jsonResults != null && jsonResults.isStatusOk()) {
            try {
                onSuccess(jsonResults);
            } catch (Exception e) {
                try {
                    onError(ErrorNetType.DATA_ERROR);
                } catch (Exception ignore) {
                }
            }
            onFinish();
        } else {
            ErrorNetType errorNetType = ErrorNetType.DATA_ERROR;

            if (jsonResults != null && jsonResults.getResult_msg() != null) {
                errorNetType.setMessage(jsonResults.getResult_msg());
            } else {
                // Without a parsed message, the HTTP error body is used. For a successful response
                // errorBody() is null, and the exception this raises only leaves the message
                // unset.
                try {
                    errorNetType.setMessage(response.errorBody().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // onTokenFaile runs before onError and onFinish, so the listener receives both for
            // this reply even when a resend has been started.
            if (jsonResults != null && "106".equals(jsonResults.getResult_code())) {
                onTokenFaile(call);
            }
            onError(errorNetType);
            onFinish();

        }
    }

    /**
     * Example: a token saved at 10,000 ms and a "106" at 12,000 ms give a gap of 2,000, under
     * 5,000, so the stored token is resent. At 20,000 ms the gap is 10,000 and a new token is
     * requested first. Requests to /user/connect are never resent, which keeps a failing connect
     * from looping.
     */
    public void onTokenFaile(Call<String> call) {
        long token_Expiration_time = SPUtils.getInstance().getLong("token_Expiration_time");
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - token_Expiration_time < 5000) {
            if (call == null) {
                return;
            }
            try {
                String p1 = call.request().url().toString();
                if (!TextUtils.isEmpty(p1)) {
                    if (!p1.contains("/user/connect")) {
                        String token = SPUtils.getInstance().getString("token");
                        retry(token, call);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The connect request uses its own callback typed for fastjson JSONObject. Its errors
            // are passed to this callback's onError, and its onFinish does nothing.
            if (call != null && call.request().url().toString().contains("/user/connect")) {
                return;
            }
            //连接
            WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost() + "/user/connect", WiFiHttpParam.connect(), new WifiHttpCallBack<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onSuccess(JsonResults<com.alibaba.fastjson.JSONObject> response) {
                    // The timestamp saved here is the one checked against the five-second window
                    // above.
                    String token = response.getResult_data().getString("token");

                    SPUtils.getInstance().put("token", token);
                    SPUtils.getInstance().put("token_Expiration_time", System.currentTimeMillis());
                    try {
                        if (call == null) {
                            return;
                        }

                        String p1 = call.request().url().toString();
                        if (!TextUtils.isEmpty(p1)) {
                            if (p1.contains("/user/connect")) {
                                return;
                            }
                            retry(token, call);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(ErrorNetType errorNetType) {

                    WifiHttpCallBack.this.onError(errorNetType);
                }


            });
        }
    }

    /**
     * Copies the original headers and URL and sets the "token" field in the JSON body, or the
     * "token" query parameter for GET; this
     * callback is used again, so the retried reply reaches the same listener. Methods other than
     * POST and GET are not retried.
     */
    private void retry(String token, Call<String> call) {
        try {
            Request request = call.request();

            // Every header of the failed request is copied into a map, which the engine sends with
            // the resent request.
            Headers headers = request.headers();
            HashMap<String, String> param = new HashMap<>();
            for (int i = 0, size = headers.size(); i < size; i++) {
                param.put(headers.name(i), headers.value(i));
            }
            // Only IOException is caught in this method. A missing body, or one that is not a JSON
            // object, throws out of retry to the caller's try block.
            if ("post".equalsIgnoreCase(call.request().method())) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                String str = buffer.readString(request.body().contentType().charset(Charset.forName("UTF-8")));
                com.alibaba.fastjson.JSONObject params = JSON.parseObject(str);
                params.put("token", token);
                WinetHttpEngine.getInstance().post(request.url().toString(), JSON.toJSONString(params), param, this);
            } else if ("get".equalsIgnoreCase(call.request().method())) {
                String url = request.url().newBuilder().setQueryParameter("token", token).build().toString();
                WinetHttpEngine.getInstance().get(url, param, this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Logging runs before the cancellation check, so a cancelled call is still logged but gets no
     * callbacks. A live call receives NET_ERROR and then onFinish, with any exception from onError
     * swallowed.
     */
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        try {
            Request request = call.request();
            if (request != null && LogManager.getInstance().isLog(LogTag.CreateStation) && request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                String str = buffer.readString(request.body().contentType().charset(Charset.forName("UTF-8")));

                LogUtil.i(LogTag.CreateStation, "请求的信息:" + request.toString() + "\n" + str);
                LogUtil.i(LogTag.CreateStation, "返回的信息" + t.getMessage() + "\n" + " getLocalizedMessage:" + t.getLocalizedMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (call.isCanceled()) {
            return;
        }

        try {
            onError(ErrorNetType.NET_ERROR);
        } catch (Exception ignore) {
        }
        onFinish();

    }

    /**
     * The parse target is JsonResults parameterised with the runtime class's type argument, so
     * each subclass gets its own result type.
     */
    public JsonResults<T> getJsonResultsFromFastJson(final String jsonStr) {
        JsonResults<T> data = JSON.parseObject(jsonStr, $Json$Types.newParameterizedTypeWithOwner(null, JsonResults.class, getSuperclassTypeParameter(getClass())));
        return data;
    }

    /**
     * Reads the first type argument of the runtime class's direct superclass: an anonymous new
     * WifiHttpCallBack<JSONObject>() {} yields JSONObject. A subclass without a type argument has
     * a plain Class as its superclass and throws "Missing type parameter.". onResponse catches
     * that and falls back to org.json.
     */
    private Type getSuperclassTypeParameter(Class<?> aClass) {
        Type superType = aClass.getGenericSuperclass();
        if (superType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superType;
        Type parameterizedType = $Json$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        return parameterizedType;
    }


}

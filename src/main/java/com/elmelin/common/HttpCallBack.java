/*
 * Base Retrofit callback for calls with a String body. onResponse parses the body into
 * JsonResults<T>, reading T from the concrete subclass's generic superclass, then routes to
 * onTokenInvalid, onSuccess or onError. onFinish follows onSuccess or onError on every path except
 * cancellation and the token case. When the TEMP log tag is on, request and response bodies are
 * logged. The direct superclass must carry a concrete type argument; otherwise the type lookup
 * throws and only the fallback parse can fill the result.
 */
package com.elmelin.common;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.elmelin.logutils.LogManager;
import com.elmelin.logutils.LogTag;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.http.$Json$Types;
import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.Request;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用于网络请求的回调
 *
 * @param <T>
 */
public abstract class HttpCallBack<T> extends BaseHttpCallBack {
    /**
     * 成功请求到网络，并且网络数据返回成功
     */
    public abstract void onSuccess(JsonResults<T> jsonResults);

    /**
     * 网络数据请求失败
     *
     * @param errorNetType {@link ErrorNetType}
     */
    @Override
    public abstract void onError(ErrorNetType errorNetType);

    @Override
    public abstract void onFinish();

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        // A cancelled call gets no callback at all, not even onFinish.
        if (call.isCanceled()) {
            return;
        }
        String string = response.body();
        JsonResults<T> jsonResults = null;
        try {
            // Logging runs inside the same try as parsing, so any exception here skips the
            // fastjson parse and goes straight to the org.json fallback. The body's charset comes
            // from its content type and defaults to UTF-8.
            if (LogManager.getInstance().isLog(LogTag.TEMP) && call.request().body() != null) {
                Request request = call.request();
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                Charset charset = request.body().contentType().charset(Charset.forName("UTF-8"));
                String bufferString = buffer.readString(charset);
                LogUtil.i(LogTag.TEMP, "请求的信息:" + request.toString() + "\n" + bufferString);
                LogUtil.i(LogTag.TEMP, "返回的信息" + string);
            }
            jsonResults = getJsonResultsFromFastJson(string);
        } catch (Exception e) {
            // Fallback parse that keeps only result_code and result_msg. If either key is missing
            // or the body is not JSON, jsonResults stays null and the error branch runs.
            try {
                JSONObject jsonObject = new JSONObject(string);
                String cResultCode = jsonObject.getString("result_code");
                String cResultMsg = jsonObject.getString("result_msg");
                jsonResults = new JsonResults<>();
                jsonResults.setResult_code(cResultCode);
                jsonResults.setResult_msg(cResultMsg);
            } catch (JSONException e1) {
                jsonResults = null;
            }
        }

        // The code "E00003" calls onTokenInvalid and returns without calling onError or onFinish.
        if (jsonResults != null && "E00003".equals(jsonResults.getResult_code())) {
            onTokenInvalid();
            return;
        }
        // An exception thrown by onSuccess is turned into onError(DATA_ERROR), any exception from
        // that onError is swallowed, and onFinish runs either way.
        if (jsonResults != null && jsonResults.isStatusOk()) {
            try {
                onSuccess(jsonResults);
            } catch (Exception e) {
                try {
                    onError(ErrorNetType.DATA_ERROR);
                } catch (Exception ignored) {
                }
            }
            onFinish();
        } else {
            // The message is result_msg when present; otherwise it is the HTTP status code
            // followed by the error body text, so 500 with body "x" gives "500x". If reading the
            // error body throws, the exception is printed and the message is left as it was.
            ErrorNetType errorNetType = ErrorNetType.DATA_ERROR;
            if (jsonResults != null && jsonResults.getResult_msg() != null) {
                errorNetType.setMessage(jsonResults.getResult_msg());
            } else {
                try {
                    errorNetType.setMessage(response.code() + response.errorBody().string());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            onError(errorNetType);
            onFinish();
        }
    }

    /**
     * TOKEN 失效处理
     */
    public void onTokenInvalid() {
        // Default handling opens the "/app/TokenTipActivity" route through greenChannel;
        // subclasses may override it.
        ARouter.getInstance().build("/app/TokenTipActivity").greenChannel().navigation();
    }

    private JsonResults<T> getJsonResultsFromFastJson(String json) {
        Type superType = $Json$Types.newParameterizedTypeWithOwner(null, JsonResults.class,
                getSuperclassTypeParameter(getClass()));
        return JSON.parseObject(json, superType);
    }

    private Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass declared without type arguments has a plain Class as its generic superclass,
        // so there is no T to read.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Json$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // Apart from cancellation, a transport failure logs the request when TEMP is on, then
        // reports NET_ERROR, swallowing any exception from onError, and always ends with onFinish.
        if (call.isCanceled()) {
            return;
        }
        try {
            if (LogManager.getInstance().isLog(LogTag.TEMP)) {
                Request request = call.request();
                if (request != null && request.body() != null) {
                    Buffer buffer = new Buffer();
                    request.body().writeTo(buffer);
                    Charset charset = request.body().contentType().charset(Charset.forName("UTF-8"));
                    String bufferString = buffer.readString(charset);
                    LogUtil.i(LogTag.TEMP, "请求的信息:" + request.toString() + "\n" + bufferString);
                    LogUtil.i(LogTag.TEMP, "返回的信息" + t.getMessage() + "\n getLocalizedMessage:" + t.getLocalizedMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            onError(ErrorNetType.NET_ERROR);
        } catch (Exception ignore) {
        }
        onFinish();
    }

}

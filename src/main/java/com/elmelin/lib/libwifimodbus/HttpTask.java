/*
 * Sends one HTTP request described by a builder's parameter map and reports the outcome through
 * the builder's byte-array callback. run serializes the map to JSON and posts it synchronously to
 * the map's own "url" entry. It then parses result_code, result_msg and result_data with fastjson
 * and posts its callbacks to the main looper. Successful getParam replies deliver param_value
 * converted by HexUtil.hexStringToBytes; other successes deliver an empty array. Result code 106
 * triggers retryGetToken, which obtains a token, writes it into the builder's map and resubmits
 * the same builder through ModbusTaskManager.
 */
package com.elmelin.lib.libwifimodbus;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elmelin.logutils.LogManager;
import com.elmelin.logutils.LogTag;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.NetworkUtils;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.http.$Json$Types;
import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class HttpTask implements Runnable {

    /**
     * Taken from the builder at construction; the whole map is the request body, so "url" and
     * "token" travel inside the JSON too.
     */
    private HashMap<String, String> param;
    private ModbusTaskBuilder taskBuilder;
    /**
     * Built lazily by getGson and kept per instance.
     */
    private Gson sGson;


    public HttpTask(ModbusTaskBuilder modbusTaskBuilder) {
        this.param = modbusTaskBuilder.getHttpParam();
        this.taskBuilder = modbusTaskBuilder;
    }

    @SuppressWarnings("all")
    @Override
    public void run() {

        String send_content = getGson().toJson(param);

        // The target URL comes from the map's "url" entry, and no extra headers are sent.
        Call<String> call = WinetHttpEngine.getInstance().postExecute(param.get("url"), send_content, new HashMap<String, String>());
        // call.execute blocks, so results are handed to the main thread through this handler
        // rather than delivered on the calling thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Response<String> response;

        try {
            response = call.execute();
        } catch (IOException e) {

            // A transport failure with no response at all is reported as 200, the same code
            // ModbusTask uses for a missing reply.
            LogUtil.e("HTTP", e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    taskBuilder.getCallBack().onError(200);
                }
            });
            return;
        }


        //打印请求内容
        try {
            // Logging runs after the call has already executed and is wrapped so that a logging
            // failure cannot stop result handling.
            if (LogManager.getInstance().isLog(LogTag.CreateStation)) {
                LogUtil.d(LogTag.CreateStation, "请求地址:" + param.get("url"));
                LogUtil.d(LogTag.CreateStation, "参数:" + send_content);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String body = response.body();
        if (LogManager.getInstance().isLog(LogTag.CreateStation)) {
            LogUtil.i(LogTag.CreateStation, param.get("url") + "返回的结果" + body);

        }
        JsonResults JsonResults;

        try {
            // Any failure here, such as a null or non-JSON body, leaves JsonResults null, which
            // routes to the error branch.
            JSONObject jsonObj = JSON.parseObject(body);
            String resultCode = jsonObj.getString("result_code");
            String resultMsg = jsonObj.getString("result_msg");
            JSONObject resultData = jsonObj.getJSONObject("result_data");
            JsonResults = new JsonResults();
            JsonResults.setResult_code(resultCode);
            JsonResults.setResult_data(resultData);
            JsonResults.setResult_msg(resultMsg);


        } catch (Exception e) {
            JsonResults = null;
        }

        if (JsonResults != null && JsonResults.isStatusOk()) {

            try {
                // indexOf > 0 needs "getParam" somewhere after the URL's first character; only
                // these replies carry a payload.
                if (JsonResults.getResult_data() != null && param.get("url").indexOf("getParam") > 0) {

                    JSONObject object = (JSONObject) JsonResults.getResult_data();
                    final String param_value = object.getString("param_value");
                    // A missing or empty param_value is reported as 404 rather than as an empty
                    // success.
                    if (param_value == null || param_value.isEmpty()) {
                        // Like the others, this error callback is posted to the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                taskBuilder.getCallBack().onError(404);
                            }
                        });
                        return;
                    }
                    final byte data[] = HexUtil.hexStringToBytes(param_value);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            taskBuilder.getCallBack().onSuccess(data);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Successes other than getParam carry no payload, so callers receive
                            // an empty, non-null array.
                            taskBuilder.getCallBack().onSuccess(new byte[0]);
                        }
                    });
                }

            } catch (final Exception e) {
                // Any exception while extracting the payload is reported as -1.
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            taskBuilder.getCallBack().onError(-1);
                        }
                    });
                } catch (Exception e2) {

                }


            }

        } else {
            ErrorNetType errorNetType = ErrorNetType.DATA_ERROR;
            if (JsonResults != null && JsonResults.getResult_msg() != null) {
                errorNetType.setMessage(JsonResults.getResult_msg());
            } else {
                try {
                    errorNetType.setMessage(response.errorBody().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For result code 106 the request is resent through retryGetToken, which runs on the
            // main thread, instead of being reported as an error.
            if (JsonResults != null && "106".equals(JsonResults.getResult_code())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        retryGetToken();

                    }
                });

            } else if (JsonResults != null && ("431".equals(JsonResults.getResult_code()) ||
                    "432".equals(JsonResults.getResult_code()) ||
                    "434".equals(JsonResults.getResult_code()) ||
                    "444".equals(JsonResults.getResult_code()))) {
                // Codes 431, 432, 434 and 444 are collapsed into error 300; any other failure,
                // including an unparseable body, gives -1 below.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        taskBuilder.getCallBack().onError(300);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        taskBuilder.getCallBack().onError(-1);
                    }
                });
            }

        }


    }

    /**
     * 错误后，重新获取token
     */
    private void retryGetToken() {
        long currentTimeMillis = System.currentTimeMillis();
        long tokenExpire = SPUtils.getInstance().getLong("token_Expiration_time");

        final HashMap<String, String> httpParam = taskBuilder.getHttpParam();
        // The stored time is when the last token was fetched (see onSuccess below), so a token
        // obtained less than 5 s ago is reused instead of reconnecting; e.g. now 10000 and stored
        // 7000 give 3000 < 5000, so the request is resent with the stored token.
        if (currentTimeMillis - tokenExpire < 5000) {

            if (httpParam != null && !TextUtils.isEmpty(param.get("url"))) {
                // The connect request itself is never resent, so a failing connect cannot loop
                // through here.
                if (!param.get("url").contains("/user/connect")) {
                    httpParam.put("token", SPUtils.getInstance().getString("token"));
                    // Resubmits this same builder with the updated token in its map, so its
                    // callback gets the resent request's outcome.
                    ModbusTaskManager.getInstance().send(taskBuilder);
                }
            }
            return;
        }
        // Both the new token and the current time are stored, so a second 106 within 5 s reuses
        // the token instead of reconnecting.
        WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost() + "/user/connect", WiFiHttpParam.connect(), new WifiHttpCallBack<JSONObject>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(JsonResults<JSONObject> results) {
                String token = results.getResult_data().getString("token");
                SPUtils.getInstance().put("token", token);
                SPUtils.getInstance().put("token_Expiration_time", System.currentTimeMillis());
                try {
                    if (httpParam != null && !TextUtils.isEmpty(param.get("url"))) {
                        if (!param.get("url").contains("/user/connect")) {
                            httpParam.put("token", token);
                            ModbusTaskManager.getInstance().send(taskBuilder);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                // A connect failure reports -1 from the engine's callback directly, not through
                // the main-looper handler used in run.
                taskBuilder.getCallBack().onError(-1);
            }
        });
    }


    /**
     * 请求网络接口
     *
     * @param fullUrl    地址
     * @param param      参数
     * @param httpResult 结果回调
     */
    public Call<String> postUrlByWifi(String fullUrl, Map<String, String> param, final BaseHttpCallBack httpResult) {

        final Handler handler = new Handler(Looper.getMainLooper());

        //网络不可用
        if (!NetworkUtils.checkNetWork()) {
            // When offline, NET_ERROR and then onFinish are posted and null is returned, so
            // callers must handle a null Call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    httpResult.onError(ErrorNetType.NET_ERROR);
                    httpResult.onFinish();
                }
            });
            return null;

        }
        String send_content = getGson().toJson(param);
        // The Call is returned unexecuted and httpResult is used only in the offline case, so the
        // caller has to execute or enqueue it.
        Call<String> call = WinetHttpEngine.getInstance().postExecute(fullUrl, send_content, new HashMap<String, String>());
        return call;

    }


    private Gson getGson() {
        if (sGson == null) {
            // serializeNulls makes null map values appear as JSON nulls in the request body
            // instead of being dropped.
            sGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm")
                    .setPrettyPrinting()
                    .serializeNulls().create();
        }
        return sGson;
    }

    private void logInterface(String m) {
        LogUtil.d("Interface Info", "\u3000" + "\n" + m);
    }

    private JsonResults<JSONObject> getJsonResultsFromFastJson(String s) {
        // Builds the type JsonResults<T>, where T is the first type argument of the runtime
        // class's generic superclass, so fastjson can deserialize result_data as T.
        Type type = $Json$Types.newParameterizedTypeWithOwner(null, JsonResults.class, getSuperclassTypeParameter(getClass()));
        JsonResults<JSONObject> object = JSON.parseObject(s, type);
        return object;
    }

    private Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A non-parameterized superclass has no type argument to read, so this throws.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Json$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}

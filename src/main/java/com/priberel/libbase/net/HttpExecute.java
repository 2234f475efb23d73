package com.priberel.libbase.net;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.elmelin.util.http.JsonResults;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a cloud request synchronously (from a worker thread or coroutine) and keeps the parsed
 * envelope. Subclass it with the result_data type: {@code object : HttpExecute<Bean>() {}}.
 * With handleTokenInvalid (the default) an E00003 answer opens the token prompt as the
 * callbacks do.
 */
public abstract class HttpExecute<T> {
    private final boolean handleTokenInvalid;
    private JsonResults<T> jsonResult;
    private boolean ok;

    public HttpExecute() {
        this(true);
    }

    public HttpExecute(boolean handleTokenInvalid) {
        this.handleTokenInvalid = handleTokenInvalid;
    }

    /**
     * Sends the call and parses the reply. isOk() is true only for an HTTP answer whose envelope
     * has result_code "1"; any failure leaves it false (jsonResult then holds what could be read).
     */
    public void execute(Call<String> call) {
        ok = false;
        jsonResult = null;
        try {
            Response<String> response = call.execute();
            String body = response.body();
            if (body == null) {
                return;
            }
            jsonResult = parse(body);
            if (jsonResult != null && "E00003".equals(jsonResult.getResult_code())) {
                if (handleTokenInvalid) {
                    ARouter.getInstance().build("/app/TokenTipActivity").greenChannel().navigation();
                }
                return;
            }
            ok = jsonResult != null && jsonResult.isStatusOk();
        } catch (Exception e) {
            ok = false;
        }
    }

    private JsonResults<T> parse(String body) {
        Type superclass = getClass().getGenericSuperclass();
        Type dataType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        Type type = new ParameterizedTypeImpl(new Type[]{dataType}, null, JsonResults.class);
        try {
            return JSON.parseObject(body, type);
        } catch (Exception e) {
            // An unreadable result_data still leaves the code and message readable.
            JsonResults<T> results = new JsonResults<>();
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(body);
            results.setResult_code(object.getString("result_code"));
            results.setResult_msg(object.getString("result_msg"));
            return results;
        }
    }

    public boolean isOk() {
        return ok;
    }

    public JsonResults<T> getJsonResult() {
        return jsonResult;
    }
}

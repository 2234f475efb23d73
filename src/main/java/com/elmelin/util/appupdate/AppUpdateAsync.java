/*
 * Sends the upgrade request and turns its outcome into one Listener call. execute builds a JSON
 * body from fixed service and os values plus the stored syscode, appkey and token, then posts it
 * to url through the shared HttpEngine. On HTTP 200 the body is parsed with
 * UpdateVersion.createUpdateVersion and passed to onSuccess. Any other status, a null response or
 * a network error becomes onFailed.
 */
package com.elmelin.util.appupdate;

import com.elmelin.util.AppUpdate;
import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpEngine;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AppUpdateAsync {

    private ContextManager manager;
    private AppUpdate.Listener listener;
    private String url;
    private String syscode;
    private String appkey;
    private final String token;

    public AppUpdateAsync(ContextManager manager, String url, String syscode, String appkey, String token, AppUpdate.Listener listener) {
        this.manager = manager;
        this.url = url;
        this.syscode = syscode;
        this.appkey=appkey;
        this.listener = listener;
        this.token = token;
    }

    public void execute() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("service", "upgrade");
            jsonObject.put("os", "1");
            jsonObject.put("syscode", syscode);
            jsonObject.put("token", token);
            jsonObject.put("appkey", appkey);
            // The request goes out with an empty header map; all identifying values travel in the
            // JSON body.
            HttpEngine.getInstance().post(url, jsonObject.toString(), new HashMap<>(), new BaseHttpCallBack() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The superclass handling runs before the status is checked.
                    super.onResponse(call, response);
                    if (response != null) {
                        // Only status 200 counts as success; a 200 whose body lacks result_data
                        // still reaches onSuccess, with null.
                        if (response.code()==200) {
                            UpdateVersion updateVersion = UpdateVersion.createUpdateVersion(response.body());
                            if (listener != null) {
                                listener.onSuccess(updateVersion);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                }

                @Override
                public void onError(ErrorNetType netType) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, neither of which
            // occurs here; on this path the listener gets no callback.
            e.printStackTrace();
        }
    }

}

/*
 * Checks whether a gateway URL can be reached by sending a GET through WinetHttpEngine and
 * reporting the outcome to a registered PingCallBack. The URL comes from the stored url_address
 * preference, or from a built-in default when that preference is empty. It is cached in a static
 * field after the first lookup. The callback is read only when the response arrives, so if none is
 * set, the result is dropped.
 */
package com.elmelin.wifiupdate.updateutils;

import android.text.TextUtils;

import com.elmelin.util.BaseUtil;
import com.elmelin.util.http.WinetHttpEngine;
import com.elmelin.wifixmlparam.utils.PreferenceUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PingUtils {
    private static String APP_PRIBEREL_URL;
    private static final String APP_PRIBEREL_CN = "https://gateway.priberel.com";

    private PingCallBack mPingCallBack;

    public void execute() {
        WinetHttpEngine.getInstance().get(getAppPriberelUrl(), new HashMap<>(), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only status 200 counts as success; any other code, such as 404 or 500, reports
                // failed.
                if (response.code() == 200) {
                    if (mPingCallBack != null) {
                        mPingCallBack.success();
                    }
                } else {
                    if (mPingCallBack != null) {
                        mPingCallBack.failed();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mPingCallBack != null) {
                    mPingCallBack.failed();
                }
            }
        });
    }

    public static String getAppPriberelUrl() {
        // After the first call fills the cache, later changes to the url_address preference are
        // ignored for as long as the class stays loaded.
        if (TextUtils.isEmpty(APP_PRIBEREL_URL)) {
            String app_ic_url = PreferenceUtils.getInstance(BaseUtil.getApp()).getString("url_address");
            if (TextUtils.isEmpty(app_ic_url))
                APP_PRIBEREL_URL = APP_PRIBEREL_CN;
            else
                APP_PRIBEREL_URL = app_ic_url;
        }
        return APP_PRIBEREL_URL;
    }

    public interface PingCallBack {
        void success();

        void failed();
    }

    public void setPingCallBack(PingCallBack callBack) {
        mPingCallBack = callBack;
    }
}

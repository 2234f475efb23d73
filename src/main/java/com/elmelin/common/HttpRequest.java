package com.elmelin.common;

import com.elmelin.util.BaseUtil;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.HttpEngine;
import com.elmelin.wifixmlparam.utils.PreferenceUtils;

import java.util.HashMap;

/**
 * The cloud services that the WiFi side calls itself: JSON POST {service, ...} to
 * {server address}/sungws/AppService, the server address being the app's setting "url_address".
 */
public class HttpRequest {

    private static final String APP_SERVICE = "/sungws/AppService";

    /**
     * The firmware upgrade configuration of all device models (result_data: {page_list: [...]}),
     * which CheckUpdateModel keeps as its local file.
     */
    public static HttpCall getDevModelUpgradeConfigList(HttpCallBack<String> callBack) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "getDevModelUpgradeConfigList");
        param.put("token", PreferenceUtils.getInstance(BaseUtil.getApp()).getString("token"));
        String address = PreferenceUtils.getInstance(BaseUtil.getApp()).getString("url_address");
        return HttpEngine.getInstance().post(address + APP_SERVICE, param, callBack);
    }
}

package com.priberel.libbase.net;

import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.HttpCall;
import com.priberel.libbase.utils.HttpUtil;

import java.util.Map;

/**
 * Requests to the microservice paths of the cloud ({base}+path, JSON body with the common keys).
 */
public class HttpMicroRequest {

    /** The versions of the parameter-template files the app can download. */
    public static HttpCall getTemplateResConfig(BaseHttpCallBack callBack) {
        Map<String, Object> param = HttpRequest.commonParams();
        param.put("service", "getTemplateResConfig");
        return HttpUtil.postWithPath("/v1/commonService/getTemplateResConfig", param, callBack);
    }
}

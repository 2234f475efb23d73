/*
 * Sends JSON POST requests through HttpEngine. It serializes the parameter map with a shared Gson,
 * adds headers carrying the logged-in user and system info, logs the URL and body, and hands the
 * callback to the engine. The one-argument form posts to UrlList.PREFIX_URL.
 */
package com.priberel.libsungrow.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.obsato.plug.http.HttpEngine;
import com.obsato.plug.utils.TpzLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * @description http 工具类
 */
public class SunGrowHttpUtil {

    /**
     * Shared by the request body and the system_info header: null fields are written, and dates
     * use the pattern shown.
     */
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm")
            .setPrettyPrinting()
            .serializeNulls()
            .create();

    public static <T> Call post(Map<String, Object> map, HttpCallBack<T> callBack){
        // Read at call time, so it follows the base address from the latest UrlList.update.
        String url = UrlList.PREFIX_URL;
        return post(url, map, callBack);
    }


    public static <T> Call post(String url, Map<String, Object> map ,HttpCallBack<T> callBack) {
        Map<String, String> headerMap = getHeaderMap();
        String param = gson.toJson(map);
        TpzLogUtils.newd(url);
        TpzLogUtils.newd(param);
        return HttpEngine.getInstance().post(url, param, headerMap, callBack);
    }

    /**
    * 构建请求头（操作人、系统信息等）
    * */
    private static Map<String, String> getHeaderMap() {
        Map<String, String> map = new HashMap<>();
            BaseApplication baseApplication = BaseApplication.BASE_CTX;
            try {
                // Header values are percent-encoded as UTF-8, so non-ASCII user names travel as
                // ASCII; Java always supports UTF-8, so the catch is not reached in practice.
                map.put("oper_person", URLEncoder.encode(baseApplication.getLoginUserInfo().getUser_name(), "UTF-8"));
                map.put("oper_user_id", URLEncoder.encode(baseApplication.getLoginUserInfo().getUser_id(), "UTF-8"));
                map.put("system_info",URLEncoder.encode(gson.toJson(BaseApplication.logEntity), "UTF-8"));
                map.put("sys_code", SungrowConstants.LOGIN_SYS_CODE.MAJOR_CODE);
                map.put("system", "Android");
            } catch (UnsupportedEncodingException e) {
            }
            return map;
    }
}

/*
 * Stores SaveListBean lists as fastjson strings in an ACache named "ParamSaveUtil" and reads them
 * back. A list can be staged under the fixed "tem" key with setTemCache2phone and later moved
 * under a real key with setCacheFromTem2phone; makeKey builds such keys from three ids.
 */
package com.priberel.libsetupparameter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.priberel.libsetupparameter.bean.SaveListBean;
import com.elmelin.util.common.ACache;

import java.util.List;

public class ParamSaveUtil {

    private final static String TEM = "tem";
    private static final String CACHE_NAME = "ParamSaveUtil";
    private static final int MAX_COUNT = 10;

    public static void setTemCache2phone(Context context, List<SaveListBean> list) {
        ACache aCache = ACache.get(context, CACHE_NAME, MAX_COUNT);
        String s = JSON.toJSONString(list);
        aCache.put(TEM, s);
    }

    public static void setCacheFromTem2phone(Context context, String key) {
        ACache aCache = ACache.get(context, CACHE_NAME, MAX_COUNT);
        String temStr = aCache.getAsString(TEM);
        if (!TextUtils.isEmpty(temStr)) {
            aCache.put(key, temStr);
        }
        // The staging entry is removed even when it was empty and nothing was copied, so each move
        // consumes it.
        aCache.remove(TEM);
    }

    public static void setCache2phone(Context context, String key, List<SaveListBean> list) {
        ACache aCache = ACache.get(context, CACHE_NAME, MAX_COUNT);
        String s = JSON.toJSONString(list);
        aCache.put(key, s);
    }

    public static void setCache2phone(Context context, String key, String s) {
        ACache aCache = ACache.get(context, CACHE_NAME, MAX_COUNT);
        aCache.put(key, s);
    }

    public static void removeCache(Context context) {
        ACache aCache = ACache.get(context, CACHE_NAME, MAX_COUNT);
        aCache.clear();
    }

    public static List<SaveListBean> getCacheFromPhone(Context context, String key) {
        ACache aCache = ACache.get(context, CACHE_NAME);
        String str = aCache.getAsString(key);
        // A missing or empty entry and text that fastjson cannot parse all return null, so callers
        // must handle null rather than an empty list.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            List<SaveListBean> list = JSON.parseArray(str, SaveListBean.class);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static String makeKey(String ps_id, String device_id, String sn) {
        // For example, ps_id "12", device_id "3" and sn "A1" give "12-3-A1"; a null part becomes
        // the text "null" through Java string concatenation.
        return ps_id + "-" + device_id + "-" + sn;
    }
}

/*
 * Converts between JSON and objects, returning a default value instead of throwing. When the input
 * is empty or parsing fails, the result is an empty string, an empty list, a new TpzMap or a new
 * PushReceiveBean. Gson handles the first three conversions, while push messages are parsed with
 * fastjson.
 */
package com.priberel.libbase.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priberel.libbase.bean.PushReceiveBean;
import com.priberel.libbase.bean.TpzMap;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gson工具类
 */
public class GsonChangeUtils {
    /**
     * One Gson instance serves every call; Gson instances are thread-safe.
     */
    private static Gson gson = new Gson();

    public static String ChangeTojson(Object object) {
        String jsonStr = "";
        try {
            if (object != null)
                jsonStr = gson.toJson(object);
        } catch (Exception e) {
        }
        return jsonStr;
    }

    /**
     * The target type uses raw HashMap, so values are not forced to String: JSON numbers become
     * Doubles and nested objects become maps, despite the declared type.
     */
    public static ArrayList<HashMap<String, String>> gsonToListMap(String json) {
        ArrayList<HashMap<String, String>> mArray = new ArrayList<HashMap<String, String>>();
        if (StringUtils.isNotEmpty(json)) {
            try {
                // A JSON literal null makes fromJson return null, which replaces the empty
                // default.
                mArray = gson.fromJson(json, new TypeToken<List<HashMap>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return mArray;
    }

    public static TpzMap gsonToMap(String json) {
        TpzMap mMap = new TpzMap();
        if (StringUtils.isNotEmpty(json)) {
            try {
                mMap = gson.fromJson(json, new TypeToken<TpzMap>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return mMap;
    }

    public static PushReceiveBean gsonToPushBean(String json) {
        PushReceiveBean data = new PushReceiveBean();
        if (StringUtils.isNotEmpty(json)) {
            try {
                data = JSONObject.parseObject(json, PushReceiveBean.class);
            } catch (Exception e) {
            }
        }
        return data;
    }

}

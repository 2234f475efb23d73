/*
 * Wraps the DataAnalysisFoundation analytics SDK behind a lazily created singleton. Each method
 * forwards its call and catches any exception, so analytics failures stay inside this class.
 * initConfig configures the SDK and then identifies the user, and identify can be called again
 * later to refresh that identity. Both build the identity from the cloud id and the stored
 * user_id, joined by an underscore.
 */
package com.priberel.libbase.utils;

import android.content.Context;

import com.priberel.libbase.constants.URLConstant;
import com.elmelin.libfoundation.DataAnalysisFoundation;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 数据分析工具类
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DataAnalysisUtils {
    private Context mContext;

    private DataAnalysisUtils() {}

    // Holder class: the instance is built on the first getInstance call, and JVM class
    // initialization makes that creation thread-safe without locking.
    private static class Instance {
        public static DataAnalysisUtils Instance = new DataAnalysisUtils();
    }

    public static DataAnalysisUtils getInstance() {
        return Instance.Instance;
    }

    /**
     * 初始化sdk
     */
    public void initConfig(Context context, boolean debug) {
        try {
            // Both endpoint arguments receive the same base URL.
            DataAnalysisFoundation.getInstance().initConfig(context, debug, "https://adata.example/APIPOOL/", "https://adata.example/APIPOOL/");
            // Identity example: cloud id cn and stored user_id 42 give cn_42.
            DataAnalysisFoundation.getInstance().identify(URLConstant.getCloudid() + "_" + PreferenceUtils.getInstance().getString("user_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化参数
     */
    public void initParam() {
        try {
            DataAnalysisFoundation.getInstance().initParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件埋点统计
     * eventName:事件名称
     */
    public void event(String eventName, HashMap<String, Object> map) {
        try {
            DataAnalysisFoundation.getInstance().event(eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件埋点统计
     * eventName:事件名称
     */
    public void event(String eventName, JSONObject jsonObject) {
        try {
            DataAnalysisFoundation.getInstance().event(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void event(String eventName) {
        try {
            DataAnalysisFoundation.getInstance().event(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Unlike the other event overloads, this one ignores failures without printing a stack trace.
    public void event(String key, String keyValue) {
        try {
            DataAnalysisFoundation.getInstance().event(key, keyValue);
        } catch (Exception e) {

        }
    }

    /**
     * 事件时长统计
     * event_name:事件名称
     */

    public void timeTrack(String event_name, JSONObject jsonObject) {
        try {
            DataAnalysisFoundation.getInstance().timeTrack(event_name, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void identify() {
        try {
            DataAnalysisFoundation.getInstance().identify(URLConstant.getCloudid() + "_" + PreferenceUtils.getInstance().getString("user_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns an empty string when the SDK call fails.
    public String getDid() {
        String value = "";
        try {
            value = DataAnalysisFoundation.getInstance().getDid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // String.valueOf converts whatever getSid returns; a failure gives an empty string.
    public String getSid() {
        String value = "";
        try {
            value = String.valueOf(DataAnalysisFoundation.getInstance().getSid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}

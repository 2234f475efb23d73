/*
 * Keeps one string for each user and tag pair, with the time it was saved, and returns it only
 * while it is younger than a given number of hours.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 用于缓存数据（返回之前用户的数据直接获取，节省用户请求时间）
 */
public class CachePreferencesUtils {

    public static String getCache(Context context, String userId, String TAG, int overHours) {
        long currTime = System.currentTimeMillis();
        // The preferences file name joins userId and TAG with "&", so getCache finds the value
        // only when given the same pair that saveCache used.
        SharedPreferences pref = context.getSharedPreferences(userId + "&" + TAG, Context.MODE_PRIVATE);
        long lastUpdateTime = pref.getLong("last_update_time", 0);
        Log.e("getCache", "" + pref.getString(TAG, ""));
        // Hours become milliseconds in long arithmetic, so overHours 2 gives 7,200,000 ms. A value
        // never saved reads as time 0 and is far older, so "" is returned. Math.abs also expires a
        // save time that lies more than the limit in the future.
        if (Math.abs(currTime - lastUpdateTime) > overHours * 60L * 60L * 1000L) {
            return "";
        } else {

            return pref.getString(TAG, "");
        }
    }

    public static void saveCache(Context context, String userId, String TAG, String info) {
        SharedPreferences pref = context.getSharedPreferences(userId + "&" + TAG, Context.MODE_PRIVATE);
        long currTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("last_update_time", currTime);
        editor.putString(TAG, info);
        editor.commit();
    }
}

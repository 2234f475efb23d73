/*
 * Wraps one SharedPreferences file, named after the app's package, with typed put and get helpers.
 * getMyShare creates it lazily from TpzApplication.CTX and caches it in a static field; while the
 * Context is null it returns null and tries again on the next call. Every put returns false and
 * every get returns the caller's default when no preferences object is available.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obsato.plug.TpzApplication;

public class TpzIniUtils {

    private static String TAG="debug";
    // 共通的文件
    private static SharedPreferences myShare = null;


    public static SharedPreferences getMyShare() {
        Context ctx = TpzApplication.CTX;
        // The name comes from TpzAppUtils, which returns a string resource instead if the package
        // lookup fails, and that value then names the file.
        String proName = TpzAppUtils.getPackageName();
        if (null == myShare) {
            Log.i(TAG, "IniUtils createFile " + ctx + ", proname "
                    + proName);
            if (null != ctx) {
                // MODE_PRIVATE keeps the file readable only by this app.
                myShare = ctx.getSharedPreferences(proName,
                        Context.MODE_PRIVATE);
            } else {
                Log.e(TAG, "IniUtils createFile is null");
            }
        }
        return myShare;
    }


    public static boolean putString(String key, String value) {
        if (null == getMyShare()) {
            return false;
        }
        SharedPreferences.Editor editor = getMyShare().edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, which is passed
        // back to the caller.
        return editor.commit();
    }


    public static boolean putBoolean(String key, boolean value) {
        if (null == getMyShare()) {
            return false;
        }
        SharedPreferences.Editor editor = getMyShare().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    public static boolean putInt(String key, int value) {
        if (null == getMyShare()) {
            return false;
        }
        SharedPreferences.Editor editor = getMyShare().edit();
        editor.putInt(key, value);
        return editor.commit();
    }


    public static boolean putLong(String key, long value) {
        if (null == getMyShare()) {
            return false;
        }
        SharedPreferences.Editor editor = getMyShare().edit();
        editor.putLong(key, value);
        return editor.commit();
    }


    public static boolean putFloat(String key, float value) {
        if (null == getMyShare()) {
            return false;
        }
        SharedPreferences.Editor editor = getMyShare().edit();
        editor.putFloat(key, value);
        return editor.commit();
    }


    public static String getString(String key, String defaultValue) {
        if (null != getMyShare()) {
            return getMyShare().getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (null != getMyShare()) {
            return getMyShare().getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }


    public static long getLong(String key, long defaultValue) {
        if (null != getMyShare()) {
            return getMyShare().getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        if (null != getMyShare()) {
            return getMyShare().getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }


    public static float getFloat(String key, float defaultValue) {
        if (null != getMyShare()) {
            return getMyShare().getFloat(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static boolean clear(String key) {
        if(null != getMyShare()){
            // Removes the key with a synchronous commit when the preferences exist.
            SharedPreferences.Editor editor = getMyShare().edit();
            editor.remove(key).commit();
        }
        return false;
    }

    /**
     * Alias of getString used for stored refresh timestamps; putLastRefreshTime is the matching
     * alias of putString.
     */
    public static String getLastRefreshTime(String casheKey,String defValue){
        return getString(casheKey,defValue);
    }
    public static boolean putLastRefreshTime(String casheKey,String value){
        return putString(casheKey,value);
    }
}

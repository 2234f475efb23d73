/*
 * Reads and writes strings, booleans and ints in the private preference file named by
 * PREFERENCE_NAME. It works through one lazily created instance built on BaseUtil.getApp(). Each
 * getInstance call replaces the shared editor, and each setter commits at once, so a value is
 * written before the setter returns.
 */
package com.elmelin.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmelin.util.BaseUtil;

public class PreferenceUtils {
    public static final String PREFERENCE_NAME = "saveInfo";

    private static SharedPreferences mSharedPreferences;
    private static PreferenceUtils mPreferenceUtils;
    /**
     * Shared by all setters and recreated on each getInstance call, the only way a caller reaches
     * the setters.
     */
    private static SharedPreferences.Editor editor;

    private PreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 单例模式，获取instance实例
     */
    @Deprecated
    public static PreferenceUtils getInstance(
            Context context) {
        // Ignores the context argument and uses the application context.
        return getInstance();
    }

    /**
     * 单例模式，获取instance实例
     */
    public static PreferenceUtils getInstance() {
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new PreferenceUtils(BaseUtil.getApp());
        }
        editor = mSharedPreferences.edit();
        return mPreferenceUtils;
    }

    /**
     * 存放字符串
     */
    public void setString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously; its boolean result is not returned to the caller.
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    // 获取布尔变量的值
    public boolean getBoolean(String key) {
        // Defaults to true when the key is absent, unlike getInt's 0 and getString's empty string.
        return mSharedPreferences.getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 存放布尔变量的值
     */
    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * @return 获取int值
     */
    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
}

/*
 * Wraps one private SharedPreferences file named saveInfo behind a lazily created singleton with
 * typed getters and setters, and Key lists the key strings callers store in it. getInstance must
 * be called with a Context before any read or write. The first Context passed decides which
 * preferences are opened. Setters use apply(), so a value is visible to later reads at once while
 * the disk write happens in the background.
 */
package com.elmelin.wifixmlparam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * 用户偏好设置管理类
 * </p>
 */

public class PreferenceUtils {

    public static final String PREFERENCE_NAME = "saveInfo";
    /**
     * Static and shared by every caller; it is assigned only in the constructor, which runs once.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Each setter replaces this with a fresh edit() before writing, so no pending change carries
     * over from an earlier call.
     */
    private static SharedPreferences.Editor editor;
    private static PreferenceUtils mPreferenceUtils;

    private PreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        // Only the first call creates the instance; the Context passed on later calls is not used.
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new PreferenceUtils(context);
        }
        return mPreferenceUtils;
    }

    public void setString(final String key, final String value) {
        editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(final String key) {
        // A missing key reads as the empty string.
        return mSharedPreferences.getString(key, "");
    }

    public boolean getBoolean(final String key) {
        // A missing key reads as false.
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(final String key, final boolean value) {
        editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(final String key) {
        // A missing key reads as 0; use the overload below when 0 is a meaningful stored value.
        return mSharedPreferences.getInt(key, 0);
    }

    public int getInt(final String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setInt(final String key, final int value) {
        editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Key strings shared by callers; the value type stored under a key is fixed by whichever
     * setter writes it, and reading it with a different getter type fails.
     */
    public class Key {
        public static final String LOGIN_PASSWORD = "loginPassword";// 登录密码
        public static final String REMENBER = "remenber_pwd";// 记住密码
        public static final String USER_LEVEL = "user_level";// 用户登录权限
        public static final String UUID = "my_uuid";// 设备uuid
        public static final String DB_AGREEMENT_VERSION = "db_agreement_version"; //数据库协议版本
        public static final String EQUIP_TYPE = "equip_Type";
        public static final String DEVELOPER_OPTION = "developer_option"; //开发者模式
        public static final String DEVELOPER_OPTION_VERSION = "developer_option_version"; //开发者模式版本号
        public static final String IS_INVERTER_SELF_TEST = "is_inverter_self_test"; //是否逆变器自检

        public static final String ONE_KEY_SET_SERIES = "one_key_series";// 一键设置的设备系列
        public static final String ONE_KEY_SET_COUNTRY = "one_key_country";// 一键设置的国家
        public static final String ONE_KEY_SET_VOLTAGE = "one_key_voltage";// 一键设置的电压等级
        public static final String ONE_KEY_SET_GRID_TYPE = "one_key_grid_type";// 一键设置的电网类型
    }
}

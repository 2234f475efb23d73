/*
 * Lazily creates a singleton wrapper around the private SharedPreferences file "saveInfo". Its
 * getters return "", false or 0 when a key is missing, and its setters write with apply(). The
 * preferences are always opened from BaseApp.getApplication(), whatever context the caller passes.
 * Key collects the key strings used with these methods.
 */
package com.elmelin.libbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmelin.libbase.application.BaseApp;

/**
 * Description:<br>
 * 存储工具类
 * <br>
 */
public class PreferenceUtils {

    public static final String PREFERENCE_NAME = "saveInfo";
    private static PreferenceUtils mPreferenceUtils;
    /**
     * These fields are static and shared by the singleton; the constructor assigns
     * mSharedPreferences and each setter replaces editor.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    private PreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return PreferenceUtils
     */
    public static PreferenceUtils getInstance(Context context) {
        if (mPreferenceUtils == null) {
            // The context argument is ignored; the application context from BaseApp is used
            // instead.
            Context refContext = BaseApp.getApplication();
            mPreferenceUtils = new PreferenceUtils(refContext);
        }
        return mPreferenceUtils;
    }

    /**
     * 存储string
     *
     * @param key   键
     * @param value 值
     */
    public void setString(String key, String value) {
        editor = mSharedPreferences.edit();
        editor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    /**
     * 获取参数值
     *
     * @param key 键
     * @return 为空返回空字符串
     */
    public String getString(String key) {
        // SharedPreferences treats putString(key, null) as removal, so after setString(key, null)
        // this returns "".
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 获取boolean参数值
     *
     * @param key 键值
     * @return
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * 保存boolean值
     *
     * @param key   键
     * @param value 值
     */
    public void setBoolean(String key, boolean value) {
        editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获取int参数值
     *
     * @param key
     * @return
     */
    public int getInt(String key) {
        // Returns 0 for a missing key; use getInt(key, defValue) where 0 is a meaningful stored
        // value.
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * 获取int参数值
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public int getInt(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * 保存int值
     *
     * @param key   键
     * @param value 值
     */
    public void setInt(String key, int value) {
        editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 存储键值
     */
    public class Key {

        /**
         * 开发者选项版本
         */
        public static final String DEVELOPER_OPTION_VERSION = "developer_option_version";
        /**
         * 开发者选项
         */
        public final static String DEVELOPER_OPTION = "developer_option";
        /**
         * 设备类型
         */
        public final static String EQUIP_TYPE = "equip_Type";
        /**
         * SpecialHandlerUtil.subModelName reads this with getInt, so it must be stored with
         * setInt; a value stored as a String would make getInt throw ClassCastException.
         */
        public final static String SUNACCESS_USER_LEVEL = "sunaccess_user_level";
        public final static String REMENBER = "remenber_pwd";
        public final static String UUID = "my_uuid";
        /**
         * 数据库版本号->协议版本号
         */
        public final static String DB_AGREEMENT_VERSION = "db_agreement_version";
        /**
         * 逆变器自检key
         */
        public static final String IS_INVERTER_SELF_TEST = "is_inverter_self_test";
        // 一键设置
        /**
         * 国家key
         */
        public static final String ONE_KEY_SET_COUNTRY = "one_key_country";
        /**
         * 系列key
         */
        public static final String ONE_KEY_SET_SERIES = "one_key_series";
        /**
         * 电压等级key
         */
        public static final String ONE_KEY_SET_VOLTAGE = "one_key_voltage";
        /**
         * 电网类型key
         */
        public static final String ONE_KEY_SET_GRID_TYPE = "one_key_grid_type";
        /**
         * ble登录密码key
         */
        public static final String BLE_LOGIN_CIPHER = "loginPassword";
    }
}

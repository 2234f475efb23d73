/*
 * Singleton wrapper around the private SharedPreferences file "saveInfo", with typed getters and
 * setters and the key names gathered in Key. The first getInstance call decides which Context
 * opens the file, and later Contexts are ignored. Setters commit with apply, so a value is
 * readable at once and written to disk asynchronously. Getters return "", false or 0 for missing
 * keys unless a default is given.
 */
package com.elmelin.libfoundation;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceFoundation {
    /**
     * Static and shared by every caller; assigned only when the constructor runs on the first
     * getInstance call.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Reassigned by every setter, and each setter takes a fresh edit() before putting its value.
     */
    private static SharedPreferences.Editor editor;
    private static PreferenceFoundation mPreferenceUtils;
    public static final String PREFERENCE_NAME = "saveInfo";

    /**
     * Holds only constants, read as PreferenceFoundation.Key.NAME without any instance.
     */
    public class Key {
        public static final String LOGIN_PASSWORD = "loginPassword";
        public static final String REMENBER = "remenber_pwd";
        public static final String EQUIP_TYPE = "equip_Type";
        public static final String USER_LEVEL = "user_level";
        public static final String UUID = "my_uuid";
        public static final String IS_INVERTER_SELF_TEST = "is_inverter_self_test";
        public static final String ONE_KEY_SET_COUNTRY = "one_key_country";
        public static final String ONE_KEY_SET_VOLTAGE = "one_key_voltage";
        public static final String ONE_KEY_SET_GRID_TYPE = "one_key_grid_type";
        public static final String ONE_KEY_SET_SERIES = "one_key_series";

        public static final String DEVELOPER_OPTION = "developer_option";//是否是开发者模式
        public static final String DEVELOPER_OPTION_VERSION = "developer_option_version";//开发者模式版本号
        public static final String DB_AGREEMENT_VERSION = "db_agreement_version";//协议版本号
    }

    private PreferenceFoundation(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceFoundation getInstance(Context context) {
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new PreferenceFoundation(context);
        }
        return mPreferenceUtils;
    }

    public void setString(String key, String value) {
        editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        String value = mSharedPreferences.getString(key, "");
        return value;
    }

    public boolean getBoolean(String key) {
        boolean result = mSharedPreferences.getBoolean(key, false);
        return result;
    }

    public void setBoolean(String key, boolean value) {
        editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key yields 0; a key stored with a non-int type makes SharedPreferences throw
     * ClassCastException.
     */
    public int getInt(String key) {
        int value = mSharedPreferences.getInt(key, 0);
        return value;
    }

    public int getInt(String key, int defValue) {
        int value = mSharedPreferences.getInt(key, defValue);
        return value;
    }

    public void setInt(String key, int value) {
        editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}

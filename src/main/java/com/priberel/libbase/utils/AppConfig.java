package com.priberel.libbase.utils;

import android.content.Context;

/**
 * The app's settings store: the same "saveInfo" preferences that PreferenceUtils reads and the
 * login writes (user_id, pwd, last_login_type, black_country_list, ...).
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static AppConfig getInstance(Context context) {
        return INSTANCE;
    }

    public static AppConfig getDefault() {
        return INSTANCE;
    }

    private PreferenceUtils store() {
        return PreferenceUtils.getInstance();
    }

    public String getString(String key) {
        return store().getString(key);
    }

    /** The same as {@link #getString(String)}. */
    public String getValue(String key) {
        return getString(key);
    }

    public String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return store().getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return store().getInt(key);
    }

    public void putString(String key, String value) {
        store().setString(key, value);
    }

    public void saveString(String key, String value) {
        store().setString(key, value);
    }

    public void put(String key, String value) {
        store().setString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        store().setBoolean(key, value);
    }

    public void putInt(String key, int value) {
        store().setInt(key, value);
    }

    /** Whether the app offers smart push (a setting the cloud's configuration may turn off). */
    public boolean isSmartPushSupported() {
        return getBoolean("smart_push_supported", true);
    }
}

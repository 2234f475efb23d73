package com.elmelin.libbase.utils;

import android.content.Context;

/**
 * The name under which the screens read and write the Bluetooth session settings (user level,
 * device flags): the "saveInfo" preferences of {@link PreferenceUtils}.
 */
public class AppConfigHelper {
    private static AppConfigHelper instance;
    private final PreferenceUtils preferences;

    private AppConfigHelper(Context context) {
        preferences = PreferenceUtils.getInstance(context);
    }

    public static synchronized AppConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigHelper(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        preferences.setBoolean(key, value);
    }

    public void putInt(String key, int value) {
        preferences.setInt(key, value);
    }

    public int getInt(String key) {
        return preferences.getInt(key);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}

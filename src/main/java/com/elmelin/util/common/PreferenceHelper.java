package com.elmelin.util.common;

/**
 * The app's settings file ("saveInfo", the one {@link PreferenceUtils} keeps), with put names.
 */
public class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    private PreferenceUtils prefs() {
        return PreferenceUtils.getInstance();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().setBoolean(key, value);
    }

    public int getInt(String key) {
        return prefs().getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().setInt(key, value);
    }

    public String getString(String key) {
        return prefs().getString(key);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().setString(key, value);
    }
}

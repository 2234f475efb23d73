/*
 * Reads and writes booleans, ints and strings either in a named SharedPreferences file or, when no
 * file is held, through the PreferenceUtils singleton. Writes to a named file use apply, so the
 * value can be read from memory at once and reaches disk later.
 */
package com.elmelin.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file ("saveInfo", the one {@link PreferenceUtils} keeps), with put names.
 */
public class PreferenceHelper {
    /**
     * Built with no file, so every call on it goes to PreferenceUtils.
     */
    private static final PreferenceHelper INSTANCE = new PreferenceHelper(null);

    /** A named settings file in place of the app's one; null for the app's. */
    private final SharedPreferences file;

    private PreferenceHelper(SharedPreferences file) {
        this.file = file;
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    /** The settings file of that name (a page's own, as the page reads it). */
    public static PreferenceHelper getInstance(Context context, String name) {
        // Each call makes a new wrapper, but wrappers for the same name see the same values,
        // because the platform keeps one SharedPreferences per file name.
        return new PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    private PreferenceUtils prefs() {
        return PreferenceUtils.getInstance();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return file != null ? file.getBoolean(key, defaultValue) : prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (file != null) {
            file.edit().putBoolean(key, value).apply();
            return;
        }
        prefs().setBoolean(key, value);
    }

    /**
     * With a named file a missing key gives 0; without one, the result is whatever
     * PreferenceUtils.getInt returns.
     */
    public int getInt(String key) {
        return file != null ? file.getInt(key, 0) : prefs().getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return file != null ? file.getInt(key, defaultValue) : prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (file != null) {
            file.edit().putInt(key, value).apply();
            return;
        }
        prefs().setInt(key, value);
    }

    /**
     * With a named file a missing key gives ""; otherwise the value comes from
     * PreferenceUtils.getString.
     */
    public String getString(String key) {
        return file != null ? file.getString(key, "") : prefs().getString(key);
    }

    public String getString(String key, String defaultValue) {
        return file != null ? file.getString(key, defaultValue) : prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (file != null) {
            file.edit().putString(key, value).apply();
            return;
        }
        prefs().setString(key, value);
    }
}

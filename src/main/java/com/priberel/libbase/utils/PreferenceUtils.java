/*
 * Thin wrapper over the private SharedPreferences file saveInfo, built once from the application
 * context. getInstance also replaces the static editor on every call, so setters write through the
 * editor from the latest getInstance call and commit synchronously. Getters have fixed defaults:
 * an empty string for strings, true for booleans and 0 for ints.
 */
package com.priberel.libbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberel.libbase.BaseApplication;

public class PreferenceUtils {
    public static final String PREFERENCE_NAME = "saveInfo";
    private static SharedPreferences mSharedPreferences;
    private static PreferenceUtils mPreferenceUtils;
    private static SharedPreferences.Editor editor;

    private PreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Deprecated
    public static PreferenceUtils getInstance(Context context) {
        return getInstance();
    }

    public static PreferenceUtils getInstance() {
        if (mPreferenceUtils == null) {
            // Uses the application context, so the instance holds no reference to an activity.
            mPreferenceUtils = new PreferenceUtils(BaseApplication.getApplication());
        }
        // Runs on every call, not just the first; the instance setters reuse this editor.
        editor = mSharedPreferences.edit();
        return mPreferenceUtils;
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk before returning, and its boolean result is ignored.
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

    public boolean getBoolean(String key) {
        // A missing boolean reads as true.
        return mSharedPreferences.getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        // Static shortcut that goes through getInstance, so it also gets a fresh editor.
        getInstance().setBoolean(key, value);
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

}

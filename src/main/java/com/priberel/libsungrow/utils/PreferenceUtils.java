/*
 * Wraps one private SharedPreferences file behind a lazily made singleton. Every setter writes
 * with commit, so the value is on disk when the call returns. The one-argument getters supply
 * fixed defaults.
 */
package com.priberel.libsungrow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file ("saveInfo", the one the newer screens use too), with "" and 0 for
 * missing strings and ints and true for a missing boolean.
 */
public class PreferenceUtils {

    public static final String PREFERENCE_NAME = "saveInfo";

    private static PreferenceUtils mPreferenceUtils;

    private final SharedPreferences mSharedPreferences;

    private PreferenceUtils(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // activity or service that first asked for it.
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance, opened with the first context given.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        // Later calls ignore their context and return the instance made by the first call;
        // synchronized keeps two threads from making two instances.
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new PreferenceUtils(context);
        }
        return mPreferenceUtils;
    }

    public void setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * A key that was never written reads as true. Use the two-argument form with false where a
     * missing key must mean no.
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        mSharedPreferences.edit().remove(key).commit();
    }
}

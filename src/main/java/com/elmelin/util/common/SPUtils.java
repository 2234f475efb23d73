/*
 * Wraps one SharedPreferences file per name and keeps each wrapper in a static map, so repeated
 * lookups of a name return the same object. Lookups without a context use the app from BaseUtil.
 * The context matters only the first time a name is seen, and its application context is kept, so
 * no activity is held. Writes use apply: the value can be read at once and is written to disk in
 * the background.
 */
package com.elmelin.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmelin.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value settings in a named preference file ("spUtils" when no name is given).
 */
public class SPUtils {
    /**
     * Filled on demand and never cleared; it is a plain HashMap, and every access to it goes
     * through the synchronized getInstance(Context, String).
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static SPUtils getInstance(String name) {
        return getInstance(BaseUtil.getApp(), name);
    }

    /**
     * A later call for a cached name with a different context returns the existing wrapper and
     * ignores that context.
     */
    public static synchronized SPUtils getInstance(Context context, String name) {
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtils(context, name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * As with any SharedPreferences read, a key that holds another type throws ClassCastException
     * instead of giving the default, for example put(key, 5) followed by getString(key).
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * A missing key reads as -1, which cannot be told apart from a stored -1; getLong(key) behaves
     * the same way with -1L.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}

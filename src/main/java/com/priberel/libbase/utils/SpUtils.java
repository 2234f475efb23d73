package com.priberel.libbase.utils;

/**
 * Switches kept in the app preferences (the "saveInfo" store of {@link PreferenceUtils}).
 */
public class SpUtils {
    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceUtils.getInstance().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils.getInstance().setBoolean(key, value);
    }
}

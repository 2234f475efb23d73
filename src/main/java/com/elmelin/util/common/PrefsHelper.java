package com.elmelin.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Texts kept per user (search histories and the like), each with the time it was saved.
 */
public class PrefsHelper {
    private static final String FILE = "PrefsHelper";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String key(String userId, String key) {
        return userId + "_" + key;
    }

    public static void putString(Context context, String userId, String key, String value) {
        prefs(context).edit()
                .putString(key(userId, key), value)
                .putLong(key(userId, key) + "_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * The saved text, or "" when there is none or it is older than maxAgeSeconds.
     */
    public static String getString(Context context, String userId, String key, int maxAgeSeconds) {
        SharedPreferences prefs = prefs(context);
        long saved = prefs.getLong(key(userId, key) + "_time", 0L);
        if (System.currentTimeMillis() - saved > maxAgeSeconds * 1000L) {
            return "";
        }
        return prefs.getString(key(userId, key), "");
    }

    public static void remove(Context context, String userId, String key) {
        prefs(context).edit().remove(key(userId, key)).remove(key(userId, key) + "_time").apply();
    }
}

package com.priberel.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for MMKV's native store, which has no build for the host JVM (registered for every test in
 * robolectric.properties): initialize needs no native library and starts an empty store, as each test's
 * application is a new install; the default instance keeps the strings the app puts in memory.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    private static final Map<String, String> STRINGS = new ConcurrentHashMap<>();

    @RealObject
    private MMKV realMMKV;

    @Implementation
    protected static String initialize(Context context) {
        STRINGS.clear();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, 0L));
    }

    @Implementation
    protected String getString(String key, String defValue) {
        return STRINGS.getOrDefault(key, defValue);
    }

    @Implementation
    protected SharedPreferences.Editor putString(String key, String value) {
        STRINGS.put(key, value);
        return realMMKV;
    }
}

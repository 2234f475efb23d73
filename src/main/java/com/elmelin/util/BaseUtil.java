package com.elmelin.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Holds the Application for the static utilities. It is set by {@link #init(Application)} or,
 * until then, taken from the running ActivityThread.
 */
public class BaseUtil {
    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    private BaseUtil() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * The Application given to init, else the one running now.
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("BaseUtil: no Application", e);
        }
    }

    public static Context getContext() {
        return getApp();
    }

    /**
     * The locale the app's resources are shown in.
     */
    public static Locale getAppLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getApp().getResources().getConfiguration().getLocales().get(0);
        }
        return getApp().getResources().getConfiguration().locale;
    }
}

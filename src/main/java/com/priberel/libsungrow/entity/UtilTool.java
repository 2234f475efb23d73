/*
 * Static helpers: a blank-string test, plus lookups of this app's own package data through the
 * PackageManager. The lookups catch NameNotFoundException and return a default, "" or 0, so
 * callers never see the exception.
 */
package com.priberel.libsungrow.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App information and small string checks.
 */
public class UtilTool {

    /**
     * Null, "" and "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        // Because of trim, text made only of whitespace counts as empty, but the "null" match is
        // exact: "NULL" or " null " count as not empty.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra package data; a failed lookup yields null, which both
            // version getters turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

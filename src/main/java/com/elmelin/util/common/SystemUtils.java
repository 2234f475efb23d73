/*
 * Answers questions about the installed app and the device, using the app's PackageManager and the
 * Build constants, with BaseUtil supplying the application. Lookups that can fail return "" or
 * false instead of throwing.
 */
package com.elmelin.util.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.elmelin.util.BaseUtil;

import java.util.Locale;

/**
 * Facts about the app and the phone.
 */
public class SystemUtils {
    private SystemUtils() {
    }

    public static String getPackageName() {
        return BaseUtil.getApp().getPackageName();
    }

    /**
     * The app's label, or "" when it cannot be read.
     */
    public static String getAppName() {
        // Any exception while reading the label gives "", not only a missing package.
        try {
            PackageManager pm = BaseUtil.getApp().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName() {
        try {
            PackageInfo info = BaseUtil.getApp().getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName can be null, and null is turned into "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Android release, e.g. "10".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isInstallPackage(String packageName) {
        // Empty or null names return false without asking the package manager; an unknown name
        // raises NameNotFoundException, which also gives false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            BaseUtil.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app shows Chinese.
     */
    public static boolean isZh() {
        Locale locale = BaseUtil.getAppLocale();
        // Only the language part is compared, so zh-CN and zh-TW both count; a null locale gives
        // false.
        return locale != null && "zh".equals(locale.getLanguage());
    }
}

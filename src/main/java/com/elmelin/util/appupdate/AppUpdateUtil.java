/*
 * Static helpers around the package manager, connectivity and intents for the update flow. The
 * version lookups read the running package's own info and fall back to a default when the lookup
 * fails. intentToUpdate chooses the target of an ACTION_VIEW intent: the store link when a store
 * app is present, else the download link, else a fixed page.
 */
package com.elmelin.util.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdateUtil {
    static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    static String getAppInstalledVersion(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0.0.0.0";
        }
        return version;
    }

    /**
     * Returning 0 on failure makes any positive server code look newer, so AppUpdate then offers
     * the dialog.
     */
    public static Integer getAppInstalledVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    static Boolean isStringAVersion(String version) {
        // Accepts any string containing at least one digit: "v2" passes and "beta" fails.
        return version.matches(".*\\d+.*");
    }

    static Boolean isStringAnUrl(String url) {
        try {
            // Only the URL syntax and a known protocol are checked; nothing is fetched.
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static void intentToUpdate(Context context, UpdateVersion updateVersion) {
        if (context != null && updateVersion != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows starting from a non-activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (updateVersion.getAppStoreUrl() != null && (isPackageInstalled(context, "com.android.vending")
                    || isPackageInstalled(context, "com.google.market")
                    || isPackageInstalled(context, "com.tencent.android.qqdownloader"))) {
                intent.setData(updateVersion.getAppStoreUrl());
            } else if (updateVersion.getUrl() != null) {
                intent.setData(updateVersion.getUrl());
            } else {
                intent.setData(Uri.parse("https://files.example/app_page/html/app/download.html"));
            }

            if (intent.getData() != null) {
                context.startActivity(intent);
            }
        }
    }

    static boolean isPackageInstalled(Context context, String packagename) {
        try {
            // A package counts as installed when getPackageInfo returns without
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static Boolean isNetworkAvailable(Context context) {
        // Returns false both when the service is unavailable and when there is no active network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

}

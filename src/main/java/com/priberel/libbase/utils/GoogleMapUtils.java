package com.priberel.libbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the phone can show Google's map search: it needs Google Play services installed.
 */
public class GoogleMapUtils {

    public static boolean isGoogleMapUnavailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}

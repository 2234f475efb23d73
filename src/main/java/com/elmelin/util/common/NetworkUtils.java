/*
 * Reports whether the app currently has a connected network by asking the platform connectivity
 * service, reached through the application that BaseUtil supplies.
 */
package com.elmelin.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elmelin.util.BaseUtil;

/**
 * Whether the phone has a network connection.
 */
public class NetworkUtils {
    public static boolean checkNetWork() {
        ConnectivityManager manager = (ConnectivityManager) BaseUtil.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // This is null when there is no default network, which also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Reports whether a network is up and what kind it is, using the active network from the
 * connectivity service of the application-wide context. Both public methods go through activeInfo,
 * so a null context, a missing service and no active network all count as no connection.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obsato.plug.TpzApplication;

/**
 * 网络状态工具类
 */
public class TpzNetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_WAP = 2;
    public static final int NETWORK_NET = 3;

    /**
     * Returns null instead of throwing when TpzApplication.CTX has not been set.
     */
    private static NetworkInfo activeInfo() {
        if (TpzApplication.CTX == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) TpzApplication.CTX.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isnetWorkAvilable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /**
     * 0 no network, 1 WiFi, 2 mobile WAP (an APN whose name ends in "wap"), 3 other mobile.
     */
    public static int getNetworkType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // For mobile links the extra info holds the APN name. An APN such as "CMWAP" lowercases to
        // end in "wap" and gives 2; any other name, or a null extra, gives 3.
        String extra = info.getExtraInfo();
        if (extra != null && extra.toLowerCase().endsWith("wap")) {
            return NETWORK_WAP;
        }
        return NETWORK_NET;
    }
}

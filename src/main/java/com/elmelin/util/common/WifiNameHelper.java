/*
 * Gives the current WiFi SSID through WifiUtil and keeps the last entered SSID and password. The
 * password sits in the same preferences store WifiUtil uses, named by WifiUtil.TAG.
 */
package com.elmelin.util.common;

import android.content.Context;

/**
 * The WiFi the phone is on, and the SSID and password last entered for it, as {@link WifiUtil}
 * reads and keeps them.
 */
public class WifiNameHelper {
    /**
     * The password's key in the preferences named by WifiUtil.TAG.
     */
    private static final String KEY_PASSWORD = "wifi_password";

    /**
     * This method and the three getters below all return WifiUtil.getWiFiSSID unchanged.
     */
    public static String getWiFiSSID(Context context) {
        return WifiUtil.getWiFiSSID(context);
    }

    public static String getCurrentWifiSsid(Context context) {
        return WifiUtil.getWiFiSSID(context);
    }

    public static String getCurrentSsid(Context context) {
        return WifiUtil.getWiFiSSID(context);
    }

    public static String getWifiName(Context context) {
        return WifiUtil.getWiFiSSID(context);
    }

    public static void saveWifiSsid(Context context, String ssid) {
        WifiUtil.saveWifiSsid2Sp(context, ssid);
    }

    public static void saveWifiName(Context context, String ssid) {
        WifiUtil.saveWifiSsid2Sp(context, ssid);
    }

    public static void saveWifiPassword(Context context, String password) {
        // A null password is stored as "". getWifiPassword then returns "" both after a null save
        // and when nothing was ever saved.
        SPUtils.getInstance(context, WifiUtil.TAG).put(KEY_PASSWORD, password == null ? "" : password);
    }

    public static String getWifiPassword(Context context) {
        return SPUtils.getInstance(context, WifiUtil.TAG).getString(KEY_PASSWORD, "");
    }
}

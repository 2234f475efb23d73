package com.elmelin.util.common;

import android.content.Context;

/**
 * The SSID of the WiFi the phone is on, as {@link WifiUtil} reads it.
 */
public class WifiNameHelper {
    public static String getCurrentWifiSsid(Context context) {
        return WifiUtil.getWiFiSSID(context);
    }
}

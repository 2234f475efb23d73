/*
 * Checks whether location is available on the device and opens the system location settings
 * screen. The settings screen is launched for a result tagged with REQUEST_CODE_LOCATION_SETTINGS,
 * so the calling activity can recognise its return in onActivityResult.
 */
package com.elmelin.wifixmlparam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 位置
 */
public class LocationUtil {

    public static final int REQUEST_CODE_LOCATION_SETTINGS = 0x2;

    /**
     * 检测位置服务
     */
    public final static boolean isLocationEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // 位置服务判定
        boolean isGpsProvider = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isWifiProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // True when at least one of the network or GPS providers is on; false only when both are
        // off.
        return isGpsProvider || isWifiProvider;
    }

    /**
     * 开启定位服务
     */
    public static void openLocationService(Activity activity) {
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent,
                REQUEST_CODE_LOCATION_SETTINGS);
    }

}

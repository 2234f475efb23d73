/*
 * Checks whether the device has a location provider turned on, and opens the system location
 * settings screen when the caller needs the user to turn one on.
 */
package com.elmelin.libbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Description:<br>
 * 地理位置信息
 * <br>
 */
public class LocationUtil {
    /**
     * 打开位置设置请求码
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 0x2;

    /**
     * 判断定位是否可用
     *
     * @param context Context
     * @return boolean
     */
    public final static boolean isLocationEnable(Context context) {
        // 获取位置管理服务
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Either the network provider or GPS is enough for location to count as available.
        return network || gps;
    }

    /**
     * 打开位置设置
     *
     * @param activity activity
     */
    public static void openLocationService(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The activity's onActivityResult receives REQUEST_CODE_LOCATION_SETTINGS when the user
        // comes back; call isLocationEnable again there to read the new state.
        activity.startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
    }
}

package com.elmelin.util.common;

import android.provider.Settings;

import com.elmelin.util.BaseUtil;

/**
 * The phone's id for this app (Settings.Secure.ANDROID_ID).
 */
public class DeviceUtils {
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseUtil.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

package com.priberel.libbase.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Notification permission of the app, as the settings pages show it: whether the system lets the
 * app post notifications, and the system page where the user turns them on.
 */
public class ToastUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationUtil.areNotificationsEnabled(context);
    }

    /** Opens the app's page in the system settings. */
    public static void openNotificationSettings(Activity activity) {
        activity.startActivity(PermissionSettingUtils.getSettingIntent(activity));
    }
}

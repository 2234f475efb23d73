/*
 * Checks whether the app may post notifications and, if it may not, asks the user to turn them on.
 * checkNotification gets the current activity through a weak reference and shows a warning dialog
 * when areNotificationsEnabled returns false; a positive answer opens the app's system details
 * page. Detection uses NotificationManagerCompat on API 24 and later, and reads AppOpsManager
 * through reflection on API 19 to 23. Any reflection failure, or an older release, reports
 * notifications as enabled, so no dialog appears.
 */
package com.priberel.libbase.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.R;
import com.elmelin.util.common.SystemUtils;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtil {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static void checkNotification() {
        final WeakReference activity = BaseApplication.getmCurrentActivity();
        // Nothing happens if no activity is recorded or if it has been garbage-collected.
        if (activity != null && activity.get() != null) {
            if (!areNotificationsEnabled((Context) activity.get())) {
                new ExDialog.Builder((Context) activity.get())
                        .title(I18nUtil.getString(R.string.I18N_COMMON_WARNING))
                        .content(I18nUtil.getString(R.string.I18N_COMMON_OPEN_NOTIFICATION_TIP))
                        .negativeColor(((Activity) activity.get()).getResources().getColor(R.color.negative_color))
                        .positiveColor(((Activity) activity.get()).getResources().getColor(R.color.brand_color))
                        .onAction(new ExDialog.ActionButtonCallback() {
                            @Override
                            public void onClick(ExDialog dialog, Boolean isPositive) {
                                if (isPositive) {
                                    goToSettingNotification((Activity) activity.get());
                                }
                            }
                        }).show();
            }
        }
    }

    private static void goToSettingNotification(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Builds "package:<name>", the data form the app-details settings screen uses to pick the
        // app.
        Uri uri = Uri.parse("package" + ":" + SystemUtils.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 判断通知是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }

        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // The op constant is read from a field by name and passed, with the uid and the
                // package, to checkOpNoThrow through reflection.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; any other mode returns false.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Any reflection failure is treated as enabled, so the user is not prompted.
                return true;
            }
        } else {
            return true;
        }
    }

}

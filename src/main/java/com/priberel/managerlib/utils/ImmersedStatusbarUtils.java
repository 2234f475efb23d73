/*
 * Makes an activity's status bar translucent so its content can extend beneath it, then pads a
 * given top view down by the status bar height so that view's content sits below the bar.
 * resetStatusbar removes the translucency again. The height comes from the platform's
 * status_bar_height dimension resource.
 */
package com.priberel.managerlib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class ImmersedStatusbarUtils {

    public static void initAfterSetContentView(Activity activity, View topView) {
        if (activity == null) {
            return;
        }

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it but still get
        // the padding applied below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // 这里只是让status bar透明，真正做到沉浸式状态栏，当你的页面内容延伸到status bar且需要拿到status bar高度之时需要调用来这里处理。
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (topView == null) {
            return;
        }

        // Replaces all four paddings at once: left, right and bottom become 0, and top becomes the
        // bar height, or 0 if the dimension is not found.
        topView.setPadding(0, getStatusBarHeight(activity), 0, 0);
    }

    /**
     * 恢复状态栏
     * @param activity
     */
    public static void resetStatusbar(Activity activity) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // Clears the navigation-bar flag too, even though initAfterSetContentView sets only
            // the status flag.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }


    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        //                    获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    resourceId);
        }
        return statusBarHeight;
    }
}

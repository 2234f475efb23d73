package com.elmelin.util.common;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elmelin.util.BaseUtil;

/**
 * dp to pixels, screen size and status bar colour.
 */
public class DensityUtil {
    private DensityUtil() {
    }

    private static DisplayMetrics metrics() {
        return BaseUtil.getApp().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Keeps the activity's density as the system gives it; a width in dp above 0 scales the
     * activity so the screen is that many dp wide.
     */
    public static void setCustomDensity(Activity activity, int designWidthDp) {
        if (activity == null || designWidthDp <= 0) {
            return;
        }
        DisplayMetrics appMetrics = metrics();
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        float density = appMetrics.widthPixels / (float) designWidthDp;
        float scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density);
        activityMetrics.density = density;
        activityMetrics.scaledDensity = scaledDensity;
        activityMetrics.densityDpi = (int) (160 * density);
    }

    /**
     * Colours the status bar; a light colour gets dark icons.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int red = (color >> 16) & 0xFF, green = (color >> 8) & 0xFF, blue = color & 0xFF;
            boolean light = red * 299 + green * 587 + blue * 114 > 186000;
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}

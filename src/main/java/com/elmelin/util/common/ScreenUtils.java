/*
 * Passes dp-to-pixel conversion and status bar colouring straight to DensityUtil and adds nothing
 * of its own.
 */
package com.elmelin.util.common;

/**
 * Same as {@link DensityUtil#dp2px(float)}.
 */
public class ScreenUtils {
    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static void setStatusBarColor(android.app.Activity activity, int color) {
        DensityUtil.setStatusBarColor(activity, color);
    }
}

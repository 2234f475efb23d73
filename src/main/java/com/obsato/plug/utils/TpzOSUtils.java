/*
 * Reads the screen size in pixels from the display metrics of the application-wide context, so
 * TpzApplication.CTX must already be set.
 */
package com.obsato.plug.utils;

import com.obsato.plug.TpzApplication;

/**
 * 屏幕信息工具类
 */
public class TpzOSUtils {

    public static int getWidthByCTX() {
        return TpzApplication.CTX.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightByCTX() {
        return TpzApplication.CTX.getResources().getDisplayMetrics().heightPixels;
    }
}

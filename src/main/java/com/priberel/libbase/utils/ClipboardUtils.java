package com.priberel.libbase.utils;

import android.content.Context;

/**
 * Copy, call and navigate actions of the station and account pages: the actions of
 * {@link SgUiUtil} under the names its callers use.
 */
public class ClipboardUtils {

    public static void copy(Context context, String text) {
        SgUiUtil.INSTANCE.copy2Clipboard(context, text);
    }

    public static void copyText(Context context, String text) {
        SgUiUtil.INSTANCE.copy2Clipboard(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        SgUiUtil.INSTANCE.copy2Clipboard(context, text);
    }

    /** Offers to call or copy the number. */
    public static void dial(Context context, String phone) {
        SgUiUtil.INSTANCE.callPhone(context, phone);
    }

    /** Offers navigation to the coordinates {latitude, longitude} (none when the map is forbidden) or copying the address. */
    public static void navigate(Context context, String address, String[] latLongitude, boolean isForbidMap) {
        SgUiUtil.INSTANCE.showNaviDialog(context, address, latLongitude, isForbidMap);
    }

    public static void openNavigation(Context context, String address, String[] latLongitude, boolean isForbidMap) {
        SgUiUtil.INSTANCE.showNaviDialog(context, address, latLongitude, isForbidMap);
    }

    public static void openLocation(Context context, String address, String[] latLongitude, boolean isForbidMap) {
        SgUiUtil.INSTANCE.showNaviDialog(context, address, latLongitude, isForbidMap);
    }
}

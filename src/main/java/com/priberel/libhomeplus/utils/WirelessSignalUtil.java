/*
 * Turns a carrier code string and a signal-strength string into a signal icon value. isSignalPoint
 * tells whether the code is one of four recognised codes. getSignalDrawableInt picks the ic_wifi_*
 * icons for "23014" and "10511" and the ic_4g_* icons for "23001" and "10510". When the station is
 * offline, it delegates to getOffLineSignalDrawableInt, which ignores the strength level.
 */
package com.priberel.libhomeplus.utils;

import android.text.TextUtils;

import com.priberel.libhomeplus.R;

import java.util.ArrayList;

/*
 *
 * @description: 信号
 */
public class WirelessSignalUtil {

    public static boolean isSignalPoint(String sIMSIProvidersName) {
        return ("23014".equals(sIMSIProvidersName)
                || "10511".equals(sIMSIProvidersName)
                || "23001".equals(sIMSIProvidersName)
                || "10510".equals(sIMSIProvidersName));
    }

    /**
     * Defaults to the online case.
     */
    public static int getSignalDrawableInt(String imsiCarrier, String strength) {
        return getSignalDrawableInt(imsiCarrier, strength, false);
    }

    public static int getSignalDrawableInt(String imsiCarrier, String strength, boolean isOffline) {
        //电站离线
        if (isOffline) {
            return getOffLineSignalDrawableInt(imsiCarrier, strength);
        }
        if ("23014".equals(imsiCarrier) || "10511".equals(imsiCarrier)) {
            if (!TextUtils.isEmpty(strength)) {
                // Strength "1" to "4" maps to levels 0 to 3; for example, "3" gives ic_wifi_2. Any
                // other non-empty value gives ic_wifi_else.
                switch (strength) {
                    case "1":
                        return R.drawable.ic_wifi_0;
                    case "2":
                        return R.drawable.ic_wifi_1;
                    case "3":
                        return R.drawable.ic_wifi_2;
                    case "4":
                        return R.drawable.ic_wifi_3;
                    default:
                        return R.drawable.ic_wifi_else;
                }
            }
        } else if ("23001".equals(imsiCarrier) || "10510".equals(imsiCarrier)) {
            if (!TextUtils.isEmpty(strength)) {
                switch (strength) {
                    case "1":
                        return R.drawable.ic_4g_0;
                    case "2":
                        return R.drawable.ic_4g_1;
                    case "3":
                        return R.drawable.ic_4g_2;
                    case "4":
                        return R.drawable.ic_4g_3;
                    default:
                        return R.drawable.ic_wifi_else;
                }
            }

        }
        // Reached for an unknown carrier code or an empty or null strength.
        return R.drawable.ic_wifi_else;
    }

    /**
     * Only whether strength is in "1".."4" matters here, not its level.
     */
    private static int getOffLineSignalDrawableInt(String imsiCarrier, String strength) {
        ArrayList<String> onLineSignalList = new ArrayList<>();
        onLineSignalList.add("1");
        onLineSignalList.add("2");
        onLineSignalList.add("3");
        onLineSignalList.add("4");
        if ("23014".equals(imsiCarrier) || "10511".equals(imsiCarrier)) {

            if (onLineSignalList.contains(strength)) {
                return R.drawable.ic_wifi_offline;
            } else {
                return R.drawable.ic_wifi_else_offline;
            }
        } else {
            if (onLineSignalList.contains(strength)) {
                return R.drawable.ic_4g_offline;
            } else {
                return R.drawable.ic_wifi_else_offline;
            }

        }
    }
}

/*
 * Maps a network code and a signal level string to drawable ids for Wi-Fi or 4G indicators, with
 * separate offline icons. Codes 23014 and 10511 select the Wi-Fi set, and 23001 and 10510 select
 * the 4G set. isSignalPoint accepts exactly these four codes.
 */
package com.priberel.operationlib.utils;

import android.text.TextUtils;

import com.priberel.operationlib.R;

import java.util.ArrayList;

public class WirelessSignalUtil {


    public static boolean isSignalPoint(String plmn){
        return "23014".equals(plmn) || "10511".equals(plmn)
                || "23001".equals(plmn) || "10510".equals(plmn);
    }

    /**
     * Defaults to the online icons.
     */
    public static int getSignalDrawableInt(String orgCode, String signal) {
        return getSignalDrawableInt(orgCode,signal,false);
    }

    public static int getSignalDrawableInt(String orgCode, String signal,boolean isOffline) {
        // The offline mapping only checks that the level is one of 1 to 4 and has no per-level
        // icons.
        if (isOffline) return getOffLineSignalDrawableInt(orgCode, signal);
        //Wi-Fi
        if("23014".equals(orgCode) || "10511".equals(orgCode)){
            // The empty check also covers null, which a switch on a String cannot take.
            if (TextUtils.isEmpty(signal)) return R.drawable.ic_wifi_else;
            // Levels 1 to 4 map to icons 0 to 3; for example 3 gives ic_wifi_2. Any other value
            // falls through to ic_wifi_else.
            switch (signal){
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
            //4G
        } else if("23001".equals(orgCode) || "10510".equals(orgCode)){
            if (TextUtils.isEmpty(signal)) return R.drawable.ic_wifi_else;
            // Same level mapping for 4G, but the fallback is still the Wi-Fi else icon.
            switch (signal){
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
        // Codes outside both groups get the generic icon, whatever the signal.
        return R.drawable.ic_wifi_else;
    }

    private static int getOffLineSignalDrawableInt(String orgCode, String signal) {
        // Valid levels; contains() is false for null or any other string, which selects the else
        // icon.
        ArrayList<String> signals = new ArrayList<>();
        signals.add("1");
        signals.add("2");
        signals.add("3");
        signals.add("4");
        //Wi-Fi
        if("23014".equals(orgCode) || "10511".equals(orgCode)){
            if(signals.contains(signal)){
                return R.drawable.ic_wifi_offline;
            }else {
                return R.drawable.ic_wifi_else_offline;
            }
            //4G
        } else {
            // Unlike the online path, every code outside the Wi-Fi group, unknown ones included,
            // gets the 4G offline icon when the level is valid.
            if(signals.contains(signal)){
                return R.drawable.ic_4g_offline;
            }else {
                return R.drawable.ic_wifi_else_offline;
            }
        }
    }


}

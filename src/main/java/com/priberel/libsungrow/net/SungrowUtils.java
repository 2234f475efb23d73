/*
 * Chooses the server address from the login account and converts formatted times between a user
 * time zone and SungrowConstants.DEFAULT_TIMEZONE. Demo accounts go to the demo server, and other
 * accounts go to the saved address.
 */
package com.priberel.libsungrow.net;

import com.priberel.libsungrow.entity.SungrowConstants;
import com.obsato.plug.utils.TpzTimeUtil;

import java.util.Date;

public class SungrowUtils {

    /**
     * Linear search with exact, case-sensitive matching; a null account matches nothing.
     */
    private static boolean checkDemoAccount(String account) {
        boolean isDemo = false;
        for ( int i =0; i< URLConstant.DEFAULT_URL.DEMO_ACCOUNT.length; i++){
            if (URLConstant.DEFAULT_URL.DEMO_ACCOUNT[i].equals(account)){
                isDemo = true;
                break;
            }
        }
        return isDemo;
    }

    public static void checkAccount(String account) {
        if (checkDemoAccount(account)) {
            // This overload neither saves the address nor calls UrlList.update, so UrlList keeps
            // its earlier URLs unless it is first loaded after this call.
            URLConstant.setAppPriberelUrl(URLConstant.DEFAULT_URL.DEMO_URL, false);
        } else {
            URLConstant.setAppPriberelUrl(URLConstant.getStoreAppPriberelUrl(), false);
        }
    }

    /**
     * 将用户时区时间传化为东八区时间
     */
    public static String userTime2Gmt8(Date userTime, String userTimeZone, boolean ifUserDST, String formatStr) {
        // When the user zone equals the default zone, the date is only formatted; otherwise the
        // DST flag applies to the user side and false to the default side.
        return SungrowConstants.DEFAULT_TIMEZONE.equals(userTimeZone) ? TpzTimeUtil.String(userTime, formatStr) : TpzTimeUtil.newInstance().formatTimeZone(userTime, userTimeZone, ifUserDST, SungrowConstants.DEFAULT_TIMEZONE, false, formatStr);
    }

    /**
     * 将东八区时间转化为用户时间
     */
    public static String gMT8Time2User(Date gmt8Time, String userTimeZone, boolean ifUserDST, String formatStr) {
        return SungrowConstants.DEFAULT_TIMEZONE.equals(userTimeZone) ? TpzTimeUtil.String(gmt8Time, formatStr) : TpzTimeUtil.newInstance().formatTimeZone(gmt8Time, SungrowConstants.DEFAULT_TIMEZONE, false, userTimeZone, ifUserDST, formatStr);
    }


}

/*
 * Holds the full service URLs as public static strings, each built from
 * URLConstant.getAppPriberelUrl plus a fixed suffix. DOWNLOAD is the bare base. The static block
 * computes them on first use of the class, and update recomputes them after the base changes. For
 * example, base B gives PREFIX_URL = B + "/sungws/AppService".
 */
package com.priberel.libsungrow.net;

public class UrlList {
    public static String PREFIX_URL;
    public static String DOWNLOAD;
    public static String WEBISCM_URL;
    public static String MAP_SERVICE_URL;
    public static String COMM_SERCIVE_URL;
    public static String PREFIX_URL_tv;
    public static String MTTV_SCREEN_URL;

    static {
        // Runs once, when the class is first used, so it captures the base resolved at that
        // moment: the field, the saved preference or the default.
        DOWNLOAD = URLConstant.getAppPriberelUrl();
        PREFIX_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.APP_SERVICE_SUFFIX;
        WEBISCM_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.WEB_ISCM_APP_SERVICE_SUFFIX;
        MAP_SERVICE_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.MAP_SERVICE_SUFFIX;
        COMM_SERCIVE_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.COMM_SERCIVE__SUFFIX;
        MTTV_SCREEN_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.MTTV_SCREEN_SERVICE_SUFFIX;
        PREFIX_URL_tv = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.TV_SCREEN_SERVICE_SUFFIX;
    }

    /**
     * Must run after any change of the base for readers such as SunGrowHttpUtil to see it;
     * URLConstant.setAppPriberelUrl(String) calls it, but the two-argument overload does not.
     */
    public static void update() {
        DOWNLOAD = URLConstant.getAppPriberelUrl();
        PREFIX_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.APP_SERVICE_SUFFIX;
        WEBISCM_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.WEB_ISCM_APP_SERVICE_SUFFIX;
        MAP_SERVICE_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.MAP_SERVICE_SUFFIX;
        COMM_SERCIVE_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.COMM_SERCIVE__SUFFIX;
        MTTV_SCREEN_URL = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.MTTV_SCREEN_SERVICE_SUFFIX;
        PREFIX_URL_tv = URLConstant.getAppPriberelUrl() + URLConstant.DEFAULT_URL.TV_SCREEN_SERVICE_SUFFIX;
    }
}

/*
 * Builds each service address from one base address read from URLConstant. update() stores the
 * base itself as DOWNLOAD and joins it with one suffix for each of the other six fields. The
 * static block runs update() once when the class loads. After the base changes, update() must be
 * called again, or the fields keep the old address.
 */
package com.priberel.libbase.constants;

/**
 * The service URLs: the address in use plus each service's suffix. Refreshed by update() whenever
 * the address changes.
 */
public class UrlList {
    public static String PREFIX_URL;
    public static String DOWNLOAD;
    public static String WEBISCM_URL;
    public static String MAP_SERVICE_URL;
    public static String COMM_SERCIVE_URL;
    public static String PREFIX_URL_tv;
    public static String MTTV_SCREEN_URL;

    static {
        update();
    }

    public static void update() {
        String base = URLConstant.getAppPriberelUrl();
        DOWNLOAD = base;
        PREFIX_URL = base + URLConstant.DEFAULT_URL.APP_SERVICE_SUFFIX;
        WEBISCM_URL = base + URLConstant.DEFAULT_URL.WEB_ISCM_APP_SERVICE_SUFFIX;
        MAP_SERVICE_URL = base + URLConstant.DEFAULT_URL.MAP_SERVICE_SUFFIX;
        COMM_SERCIVE_URL = base + URLConstant.DEFAULT_URL.COMM_SERCIVE__SUFFIX;
        MTTV_SCREEN_URL = base + URLConstant.DEFAULT_URL.MTTV_SCREEN_SERVICE_SUFFIX;
        PREFIX_URL_tv = base + URLConstant.DEFAULT_URL.TV_SCREEN_SERVICE_SUFFIX;
    }

    /**
     * Returns the field as it is, so the value reflects the last update() call.
     */
    public static String getPrefixUrl() {
        return PREFIX_URL;
    }
}

/*
 * Holds shared string constants: an empty string, a date-time pattern, and the two intent extra
 * keys that carry a new version code and a download URL to the update service.
 */
package com.obsato.plug.utils;

public class TpzAppConstants {
    public static String EMPTY_STRING = "";
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /* App升级 */
    public static class Update {
        /**
         * 新版本号的Code.
         */
        public static String INTENT_NEW_VERSION_CODE = "newVersionCode";

        /**
         * 新版本文件的下载Url.
         */
        public static String INTENT_DOWN_URL = "downUrl";
    }
}

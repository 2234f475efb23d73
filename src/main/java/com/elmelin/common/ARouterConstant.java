/*
 * Holds two package names and route path strings grouped by app in three inner classes. Each group
 * has constants for the same kinds of destination: Wi-Fi setup, login, about and direct
 * connection. pribeRel adds three more OTA paths. iSolarHome and SunHome hold identical values,
 * and in both OTA_TO_DIRECT is the login path.
 */
package com.elmelin.common;

public class ARouterConstant {

    public static final String pribeRelPackageName = "com.priberel.manager";
    public static final String iSolarHomePackageName = "com.sungrow.isolarhome";

    /**
     * The inner classes are not static, but their fields are compile-time constants, so they can
     * be read as ARouterConstant.pribeRel.NAME without an instance.
     */
    public class pribeRel {
        public final static String MORE_TO_WIFI_SET = "/app/WiFiSetActivity";
        public final static String MORE_TO_LOGIN = "/app/LoginActivity";
        public final static String MORE_TO_ABOUT = "/homeplus/AboutUsActivity";
        public final static String OTA_TO_CONNECT_INTERNET = "/createplant/WiFiSetToInternetActivity";
        public final static String OTA_TO_DIRECT = "/createstation/ScanConnectActivity";
        public final static String OTA_TO_INIT_INVERTER = "/createplant/InitInverterActivity";
        public final static String OTA_TO_PLANT_INFO_TABLE = "/createplant/PlantInfoTableActivity";

    }

    public class iSolarHome {
        public final static String MORE_TO_WIFI_SET = "/wifi/WiFiConfigConnectActivity";
        public final static String MORE_TO_LOGIN = "/app/LoginActivity";
        public final static String MORE_TO_ABOUT = "/app/setting/AboutUsActivity";
        public final static String OTA_TO_DIRECT = "/app/LoginActivity";
    }

    public class SunHome {
        public final static String MORE_TO_WIFI_SET = "/wifi/WiFiConfigConnectActivity";
        public final static String MORE_TO_LOGIN = "/app/LoginActivity";
        public final static String MORE_TO_ABOUT = "/app/setting/AboutUsActivity";
        public final static String OTA_TO_DIRECT = "/app/LoginActivity";
    }
}

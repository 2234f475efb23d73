/*
 * Reads Wi-Fi state: whether the supplicant has finished connecting, the current SSID through a
 * path chosen by API level, and the current network id. It also stores a network id and an SSID in
 * SPUtils preferences named WifiUtil and caches each in a static field. isWifiChanged compares the
 * live id with the stored one, so saveWifiNetId2Sp must have run for that comparison to mean
 * anything.
 */
package com.elmelin.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

public class WifiUtil {

    public static final String TAG = "WifiUtil";

    public static boolean hasSg(Context context){
        // True only when Wi-Fi is connected and the SSID contains the given text, compared
        // case-insensitively.
        return isWifiConnected(context) && validateWiFiSSID(context, "SG");
    }

    /**
     * 判断Wifi是否连接可用
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context){
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        // Only the COMPLETED supplicant state counts as connected; every other state returns
        // false.
        if (SupplicantState.COMPLETED == wifiInfo.getSupplicantState()){
            return true;

        }
        return false;
    }

    /**
     * 是否匹配
     */
    public static boolean validateWiFiSSID(Context context, String str){
        // Both sides are upper-cased, so "office" matches "My-Office-5G".
        return getWiFiSSID(context).toUpperCase().contains(str.toUpperCase());
    }


    public static boolean isWifiChanged(Context context){
        // True when the live id differs from the stored one. With nothing saved, the stored value
        // reads as -2, and a missing manager or connection info yields -3, so both of those cases
        // report a change.
        int wifiNetId = getWifiNetId(context);
        int wifiNetIdFromSp = getWifiNetIdFromSp(context);
        return wifiNetId != wifiNetIdFromSp && true;
    }


    /**
     * 获取当前的 SSID
     */
    public static String getWiFiSSID(Context context) {
        // Below Android Q the configured-networks list is searched; from Q on, the connection info
        // is read directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return getOldWiFiSSID(context);
        } else {
            return getTraditionWiFiSSID(context);
        }
    }

    /**
     * 以前的方式获取wifi name
     */
    private static String getOldWiFiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        String ssid = "";
        //获取当前的id号
        int networkId = wifiInfo.getNetworkId();
        //获取所有的wifi配置
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (ListUtils.isNotEmpty(configuredNetworks)) {
            // Scans the configured networks from the end and stops at the first one whose id
            // matches; with no match the result stays empty. Surrounding quotes are stripped only
            // when something lies between them, so a stored "Home" in quotes becomes Home.
            for (int i = configuredNetworks.size() - 1; i >= 0; i--) {
                if (networkId == configuredNetworks.get(i).networkId) {
                    ssid = configuredNetworks.get(i).SSID;
                    if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 2) {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                    break;
                }
            }
        } else {
            // When ListUtils reports the list as empty, the SSID is taken from the connection-info
            // path instead.
            ssid = getTraditionWiFiSSID(context);
        }
        return ssid;
    }

    /**
     * 通过 ConnectivityManager 或 WifiManager 获取wifi name
     */
    private static String getTraditionWiFiSSID(Context context) {
        String ssid = "";
        // On API 27 the SSID comes from the active network's extra info; on other levels it comes
        // from WifiInfo.getSSID. Either way, all double quotes are removed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "";
            }
            NetworkInfo connectionInfo = connectivityManager.getActiveNetworkInfo();
            if (connectionInfo != null && connectionInfo.isConnected() && connectionInfo.getExtraInfo() != null) {
                return connectionInfo.getExtraInfo().replace("\"", "");
            }
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ssid = wifiInfo.getSSID().replace("\"", "");
                }
            }
        }
        return ssid;
    }

    /**
     * Cached stored id. A negative value means it is not loaded, so the preferences are read on
     * every call until a non-negative id is cached.
     */
    private static int mNetworkid = -1;

    public static int getWifiNetId(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return -3;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return -3;
        }
        return wifiInfo.getNetworkId();

    }

    public static void saveWifiNetId2Sp(Context context, int netWorkId) {
        mNetworkid = netWorkId;
        SPUtils instance = SPUtils.getInstance(context, "WifiUtil");
        instance.put("wifi_network_id", mNetworkid);
    }

    public static int getWifiNetIdFromSp(Context context) {
        if (mNetworkid < 0) {
            SPUtils instance = SPUtils.getInstance(context, "WifiUtil");
            mNetworkid = instance.getInt("wifi_network_id", -2);
        }
        return mNetworkid;
    }

    /**
     * Cached stored SSID, where null means not loaded. After one read even an empty string is
     * kept, so later calls skip the preferences.
     */
    private static String mSSID;

    public static void saveWifiSsid2Sp(Context context, String ssid) {
        mSSID = ssid;
        SPUtils instance = SPUtils.getInstance(context, "WifiUtil");
        instance.put("wifi_ssid", mSSID);
    }

    public static String getWifiSsidFromSp(Context context) {
        if (mSSID == null) {
            SPUtils instance = SPUtils.getInstance(context, "WifiUtil");
            mSSID = instance.getString("wifi_ssid", "");
        }
        return mSSID;
    }
}

package com.priberel.libcreatestation.logic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.priberel.libcreatestation.bean.WifiBean;
import com.elmelin.util.common.WifiNameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiSupport {
    /**
     * Null or empty SSIDs never match. Only an exact, case-sensitive match returns true.
     */
    public static boolean isSsidInList(List<ScanResult> list, String str) {
        for (ScanResult scanResult : list) {
            if (!TextUtils.isEmpty(scanResult.SSID) && scanResult.SSID.equals(str)) {
                return true;
            }
        }
        return false;
    }

    public static String getSecurityType(String str) {
        // WEP is checked first, so a capabilities string that contains both WEP and WPA is
        // reported as WEP. Matching is case-sensitive, and a null argument throws.
        if (str.contains("WEP")) {
            return "WEP";
        }
        return (str.contains("WPA") || str.contains("WPA2") || str.contains("WPS")) ? "WPA/WPA2" : "OPEN";
    }

    /**
     * Keeps the first 3 chars and masks chars 4–7. For example, "ABCDEFGHIJ" becomes "ABC****HIJ",
     * "ABCDE" becomes "ABC**", and strings shorter than 4 are returned unchanged.
     */
    public static String maskShortSerial(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 4) {
            return str;
        }
        String str2 = "";
        if (str.length() < 7) {
            if (str.length() == 4) {
                str2 = "*";
            } else if (str.length() == 5) {
                str2 = "**";
            } else if (str.length() == 6) {
                str2 = "***";
            }
            str = str.substring(0, 3) + str2;
        } else {
            str = str.substring(0, 3) + "****" + str.substring(7);
        }
        return str;
    }

    /**
     * Keeps the first 6 chars and masks chars 7–10. For example, "ABCDEFGHIJKL" becomes
     * "ABCDEF****KL", "ABCDEFGH" becomes "ABCDEF**", and strings shorter than 7 are returned
     * unchanged.
     */
    public static String maskLongSerial(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 7) {
            return str;
        }
        String str2 = "";
        if (str.length() < 10) {
            if (str.length() == 7) {
                str2 = "*";
            } else if (str.length() == 8) {
                str2 = "**";
            } else if (str.length() == 9) {
                str2 = "***";
            }
            str = str.substring(0, 6) + str2;
        } else {
            str = str.substring(0, 6) + "****" + str.substring(10);
        }
        return str;
    }

    public static List<ScanResult> getScanResults2(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isProviderEnabled2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as enabled if either the GPS provider or the network provider is
        // enabled.
        return isProviderEnabled || isProviderEnabled2;
    }

    /**
     * Removes at most one leading and one trailing double quote, so "\"x\"" becomes "x". Null or
     * empty input yields "".
     */
    public static String stripQuotes(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /** Whether the app may see and join WLANs: Android grants that with the location permission. */
    public static boolean checkWifiPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isWifiEnabled2(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static void startWifiScan(Context context) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).startScan();
    }

    public static boolean isWifiSwitchOn(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isConnectedToSerial(Context context, String str) {
        // Compares the current SSID with "SG-" plus the given text. TextUtils.equals treats two
        // nulls as equal.
        return TextUtils.equals(WifiNameHelper.getCurrentWifiSsid(context), "SG-" + str);
    }

    public static boolean isConnectedToShortSerial(Context context, String str) {
        return isConnectedToSerial(context, maskShortSerial(str));
    }

    public static boolean isScanFoundSsid(Context context, String str) {
        List<ScanResult> scanResults2 = getScanResults2(context);
        if (scanResults2 != null) {
            for (ScanResult scanResult : scanResults2) {
                if (scanResult != null && TextUtils.equals(scanResult.SSID, str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isScanFoundSecured(Context context, String str) {
        List<ScanResult> scanResults2 = getScanResults2(context);
        if (scanResults2 != null) {
            for (ScanResult scanResult : scanResults2) {
                if (scanResult != null && TextUtils.equals(scanResult.SSID, str)) {
                    // Only the first scan entry whose SSID matches decides the result; any later
                    // duplicates are never examined.
                    return !TextUtils.equals(getSecurityType(scanResult.capabilities), "OPEN");
                }
            }
        }
        return false;
    }

    public static boolean isScanFoundLongSerial(Context context, String str) {
        // The SSID searched for is the long-masked form of the serial, with no "SG-" prefix added.
        return isScanFoundSsid(context, maskLongSerial(str));
    }

    public enum WifiCipherType {
        WIFICIPHER_WEP,
        WIFICIPHER_WPA,
        WIFICIPHER_NOPASS,
        WIFICIPHER_INVALID
    }

    // Keeps non-5 GHz networks with a non-empty SSID, skipping "SG-" hotspots and duplicate SSIDs.
    public static List<ScanResult> filterScanResults(List<ScanResult> list) {
        ArrayList arrayList = new ArrayList();
        for (ScanResult scanResult : list) {
            // Null entries and 5 GHz entries are dropped before any SSID test is made.
            if (!(scanResult == null || isFiveGhzFrequency(scanResult.frequency))) {
                // This branch is taken only when the SSID is non-empty and starts with "SG-", so
                // those hotspots are skipped before the duplicate check runs.
                if (!(TextUtils.isEmpty(scanResult.SSID) || !scanResult.SSID.startsWith("SG-"))) {
                    continue;
                } else if (!(TextUtils.isEmpty(scanResult.SSID) || isSsidInList(arrayList, scanResult.SSID))) {
                    arrayList.add(scanResult);
                }
            }
        }
        // Survivors keep their scan order, and for a repeated SSID only the first surviving entry
        // is kept. A null list throws.
        return arrayList;
    }

    public static boolean isFiveGhzFrequency(int i) {
        // Both bounds are exclusive, so 4900 and 5900 MHz count as not 5 GHz, while 5180 does
        // count.
        return i > 4900 && i < 5900;
    }

    public static int getSignalLevel(int i) {
        // The input is a dBm reading, and only its magnitude is used. For example, -45 gives 1,
        // -65 gives 2, -85 gives 3, and -95 gives 4, so a lower number means a stronger signal.
        if (Math.abs(i) < 50) {
            return 1;
        }
        if (Math.abs(i) < 70) {
            return 2;
        }
        if (Math.abs(i) < 90) {
            return 3;
        }
        return 4;
    }

    public static ArrayList<WifiBean> toWifiBeans(List<ScanResult> list, String str) {
        ArrayList<WifiBean> arrayList;
        // A null or empty input returns null rather than an empty list, so callers must null-check
        // the result.
        if (list == null || list.isEmpty()) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ScanResult scanResult = list.get(i);
                if (scanResult != null) {
                    // The last flag is true for every WEP or WPA/WPA2 network and false only for
                    // OPEN.
                    WifiBean wifiBean = new WifiBean(scanResult.SSID, Integer.valueOf(getSignalLevel(scanResult.level)), scanResult.capabilities, false, !getSecurityType(scanResult.capabilities).contains("OPEN"));
                    // A bean is marked selected only when str is non-empty and exactly equals the
                    // SSID.
                    if (!(TextUtils.isEmpty(str) || !TextUtils.equals(str, scanResult.SSID))) {
                        wifiBean.setSelected(true);
                    }
                    arrayList.add(wifiBean);
                }
            }
            if (arrayList.size() > 1) {
                // Beans are sorted ascending by level, so the strongest networks (level 1) come
                // first. Collections.sort is stable, so networks with equal levels keep their scan
                // order.
                Collections.sort(arrayList, (wifiBean2, wifiBean3) -> {
                    if (wifiBean2.getLevel().intValue() > wifiBean3.getLevel().intValue()) {
                        return 1;
                    }
                    return (wifiBean2.getLevel().intValue() >= wifiBean3.getLevel().intValue()) ? 0 : -1;
                });
            }
        }
        return arrayList;
    }
}

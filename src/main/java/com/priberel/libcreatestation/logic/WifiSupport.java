/*
 * Static Wi-Fi helpers with no shared state: each method that takes a Context fetches the
 * WifiManager or LocationManager service on every call. startWifiScan only asks for a scan, and
 * getScanResults later reads what the system holds. filterScanResults narrows those results, and
 * toWifiBeans turns them into WifiBean lists ordered strongest first, using getSecurityType and
 * getSignalLevel. Serials are masked by maskShortSerial or maskLongSerial before they are compared
 * with the connected SSID (behind an "SG-" prefix) or with scanned SSIDs.
 */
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
     * Scan entries with a null or empty SSID are skipped, so an empty ssid argument never matches;
     * a null list throws.
     */
    public static boolean isSsidInList(List<ScanResult> list, String ssid) {
        for (ScanResult scanResult : list) {
            if (!TextUtils.isEmpty(scanResult.SSID) && scanResult.SSID.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * WEP is tested first, and any WPA, WPA2 or WPS token gives "WPA/WPA2": "[WPA2-PSK-CCMP][ESS]"
     * yields "WPA/WPA2" and "[ESS]" yields "OPEN". A null argument throws.
     */
    public static String getSecurityType(String capabilities) {
        if (capabilities.contains("WEP")) {
            return "WEP";
        }
        return (capabilities.contains("WPA") || capabilities.contains("WPA2") || capabilities.contains("WPS")) ? "WPA/WPA2" : "OPEN";
    }

    /**
     * Keeps three leading characters and preserves length: up to six characters, each later one
     * becomes a star, so "ABCDE" gives "ABC**"; from seven on, exactly characters 3 to 6 are
     * masked, so "ABCDEFGHI" gives "ABC****HI". Null, empty or shorter-than-four input comes back
     * unchanged.
     */
    public static String maskShortSerial(String serial) {
        if (TextUtils.isEmpty(serial) || serial.length() < 4) {
            return serial;
        }
        String mask = "";
        if (serial.length() < 7) {
            if (serial.length() == 4) {
                mask = "*";
            } else if (serial.length() == 5) {
                mask = "**";
            } else if (serial.length() == 6) {
                mask = "***";
            }
            serial = serial.substring(0, 3) + mask;
        } else {
            serial = serial.substring(0, 3) + "****" + serial.substring(7);
        }
        return serial;
    }

    /**
     * Same scheme with six visible leading characters: under seven is returned as is, lengths 7 to
     * 9 get one star per trailing character, and longer ones have characters 6 to 9 replaced, e.g.
     * "ABCDEFGHIJKL" gives "ABCDEF****KL".
     */
    public static String maskLongSerial(String serial) {
        if (TextUtils.isEmpty(serial) || serial.length() < 7) {
            return serial;
        }
        String mask = "";
        if (serial.length() < 10) {
            if (serial.length() == 7) {
                mask = "*";
            } else if (serial.length() == 8) {
                mask = "**";
            } else if (serial.length() == 9) {
                mask = "***";
            }
            serial = serial.substring(0, 6) + mask;
        } else {
            serial = serial.substring(0, 6) + "****" + serial.substring(10);
        }
        return serial;
    }

    public static List<ScanResult> getScanResults(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    /**
     * Removes at most one quote from each end, so a quoted Home becomes Home; a lone quote becomes
     * empty. Null and empty both give "".
     */
    public static String stripQuotes(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("\"")) {
                text = text.substring(1);
            }
            if (text.endsWith("\"")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    /** Whether the app may see and join WLANs: Android grants that with the location permission. */
    public static boolean checkWifiPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static void startWifiScan(Context context) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).startScan();
    }

    public static boolean isWifiSwitchOn(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    /**
     * Exact, case-sensitive match against "SG-" plus the serial as passed, e.g. "ABC****HI"
     * matches SSID "SG-ABC****HI".
     */
    public static boolean isConnectedToSerial(Context context, String serial) {
        return TextUtils.equals(WifiNameHelper.getCurrentWifiSsid(context), "SG-" + serial);
    }

    /**
     * The serial is masked first, so "ABCDEFGHI" is checked against "SG-ABC****HI".
     */
    public static boolean isConnectedToShortSerial(Context context, String serial) {
        return isConnectedToSerial(context, maskShortSerial(serial));
    }

    /**
     * False when the scan list is null or no entry's SSID equals ssid exactly; null entries are
     * skipped.
     */
    public static boolean isScanFoundSsid(Context context, String ssid) {
        List<ScanResult> scanResults = getScanResults(context);
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (scanResult != null && TextUtils.equals(scanResult.SSID, ssid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decided by the first entry whose SSID matches: true unless getSecurityType reports OPEN for
     * it; false when none matches.
     */
    public static boolean isScanFoundSecured(Context context, String ssid) {
        List<ScanResult> scanResults = getScanResults(context);
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (scanResult != null && TextUtils.equals(scanResult.SSID, ssid)) {
                    return !TextUtils.equals(getSecurityType(scanResult.capabilities), "OPEN");
                }
            }
        }
        return false;
    }

    /**
     * The masked serial is compared directly with scanned SSIDs, with no "SG-" prefix added.
     */
    public static boolean isScanFoundLongSerial(Context context, String serial) {
        return isScanFoundSsid(context, maskLongSerial(serial));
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
            if (!(scanResult == null || isFiveGhzFrequency(scanResult.frequency))) {
                // An SSID beginning with "SG-" reaches continue, so such entries are dropped
                // before the duplicate check.
                if (!(TextUtils.isEmpty(scanResult.SSID) || !scanResult.SSID.startsWith("SG-"))) {
                    continue;
                } else if (!(TextUtils.isEmpty(scanResult.SSID) || isSsidInList(arrayList, scanResult.SSID))) {
                    arrayList.add(scanResult);
                }
            }
        }
        return arrayList;
    }

    /**
     * Bounds are exclusive and in MHz: 5180 counts as 5 GHz, while 2437, 4900 and 5900 do not.
     */
    public static boolean isFiveGhzFrequency(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * The sign is ignored and lower numbers mean stronger signal: -45 gives 1, -65 gives 2, -85
     * gives 3, -95 gives 4.
     */
    public static int getSignalLevel(int dbm) {
        if (Math.abs(dbm) < 50) {
            return 1;
        }
        if (Math.abs(dbm) < 70) {
            return 2;
        }
        if (Math.abs(dbm) < 90) {
            return 3;
        }
        return 4;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty; null entries are skipped.
     */
    public static ArrayList<WifiBean> toWifiBeans(List<ScanResult> list, String selectedSsid) {
        ArrayList<WifiBean> arrayList;
        if (list == null || list.isEmpty()) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ScanResult scanResult = list.get(i);
                if (scanResult != null) {
                    // The last argument is true for every security type except OPEN.
                    WifiBean wifiBean = new WifiBean(scanResult.SSID, getSignalLevel(scanResult.level), scanResult.capabilities, false, !getSecurityType(scanResult.capabilities).contains("OPEN"));
                    // A bean is marked selected only when selectedSsid is non-empty and exactly equals the
                    // SSID.
                    if (!(TextUtils.isEmpty(selectedSsid) || !TextUtils.equals(selectedSsid, scanResult.SSID))) {
                        wifiBean.setSelected(true);
                    }
                    arrayList.add(wifiBean);
                }
            }
            // Ascending level puts level 1, the strongest, first; Collections.sort is stable, so
            // equal levels keep scan order.
            if (arrayList.size() > 1) {
                Collections.sort(arrayList, (first, second) -> {
                    if (first.getLevel() > second.getLevel()) {
                        return 1;
                    }
                    return (first.getLevel() >= second.getLevel()) ? 0 : -1;
                });
            }
        }
        return arrayList;
    }
}

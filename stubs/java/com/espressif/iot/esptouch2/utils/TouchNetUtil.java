// Stand-in for the Espressif EspTouch v2 library (com.espressif.iot.esptouch2), written from the app's calls:
// nothing is broadcast.
package com.espressif.iot.esptouch2.utils;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Reads the phone's WiFi: connection, SSID and its bytes, BSSID bytes, addresses, band. */
public final class TouchNetUtil {
    private TouchNetUtil() {
    }

    public static boolean isWifiConnected(WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && info.getNetworkId() != -1 && !"<unknown ssid>".equals(info.getSSID());
    }

    public static String getSsidString(WifiInfo info) {
        String ssid = info == null ? null : info.getSSID();
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The SSID bytes here are the quote-stripped SSID text encoded as UTF-8, and orElse comes back
     * only when there is no SSID. The library instead reads the SSID's raw octets from the
     * WifiInfo and falls back to orElse when it cannot read them.
     */
    public static byte[] getRawSsidBytesOrElse(WifiInfo info, byte[] orElse) {
        String ssid = getSsidString(info);
        return ssid == null ? orElse : ssid.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] convertBssid2Bytes(String bssid) {
        String[] parts = bssid.split(":");
        byte[] result = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return result;
    }

    public static InetAddress getAddress(int ipAddress) {
        byte[] ip = new byte[]{(byte) (ipAddress & 0xff), (byte) ((ipAddress >> 8) & 0xff),
                (byte) ((ipAddress >> 16) & 0xff), (byte) ((ipAddress >> 24) & 0xff)};
        try {
            return InetAddress.getByAddress(ip);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public static InetAddress getIPv4Address() {
        return firstAddress(Inet4Address.class);
    }

    public static InetAddress getIPv6Address() {
        return firstAddress(Inet6Address.class);
    }

    private static InetAddress firstAddress(Class<? extends InetAddress> type) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && type.isInstance(address)) {
                        return address;
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return null;
        }
        return null;
    }

    public static boolean is5G(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }
}

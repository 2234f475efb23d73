package com.elmelin.libfoundation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import com.elmelin.util.BaseUtil;

/**
 * Joins the phone to a WLAN by its SSID (an empty password for an open network) and reports the
 * result to its listener: 1 joined, 5 failed. From Android 10 on the system asks the user and the
 * app's traffic is bound to the joined network; before that the network is added and enabled.
 */
public class WifiConnector {
    public static final int CONNECTED = 1;
    public static final int FAILED = 5;
    /** How long the system may take to join before the attempt counts as failed. */
    private static final int TIMEOUT_MS = 30000;

    private WifiConnectListener listener;
    private ConnectivityManager.NetworkCallback networkCallback;

    public void setListener(WifiConnectListener listener) {
        this.listener = listener;
    }

    public void connect(String ssid, String password) {
        Context context = BaseUtil.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (!TextUtils.isEmpty(password)) {
                specifier.setWpa2Passphrase(password);
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // the device's hotspot has no internet: the app's requests must go through it
                    cm.bindProcessToNetwork(network);
                    report(CONNECTED);
                }

                @Override
                public void onUnavailable() {
                    report(FAILED);
                }
            };
            cm.requestNetwork(request, networkCallback, TIMEOUT_MS);
            return;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int id = wifi.addNetwork(config);
        report(id != -1 && wifi.enableNetwork(id, true) ? CONNECTED : FAILED);
    }

    /** Stops reporting; a network already joined stays joined. */
    public void disconnect() {
        listener = null;
    }

    private void report(int state) {
        WifiConnectListener l = listener;
        if (l != null) {
            l.onConnectState(state);
        }
    }
}

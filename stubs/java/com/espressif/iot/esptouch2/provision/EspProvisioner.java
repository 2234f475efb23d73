// Stand-in for the Espressif EspTouch v2 library (com.espressif.iot.esptouch2), written from the app's calls:
// nothing is broadcast.
package com.espressif.iot.esptouch2.provision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;

/**
 * Provisioning. The stand-in sends nothing on the network: it reports a start, then the device as
 * found at the WiFi module stand-in's address (the device.wifi.host setting; loopback when unset) with
 * the requested BSSID, then a stop.
 */
public class EspProvisioner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean provisioning;

    public EspProvisioner(Context context) {
    }

    public void startProvisioning(final EspProvisioningRequest request, final EspProvisioningListener listener) {
        if (provisioning) {
            throw new IllegalStateException("Provisioning task is running");
        }
        provisioning = true;
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(() -> {
            if (!provisioning) {
                return;
            }
            if (listener != null) {
                listener.onResponse(new EspProvisioningResult(moduleAddress(), hex(request.bssid)));
            }
            stopProvisioning(listener);
        }, 1000);
    }

    private void stopProvisioning(EspProvisioningListener listener) {
        if (provisioning) {
            provisioning = false;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void stopProvisioning() {
        provisioning = false;
    }

    public boolean isProvisioning() {
        return provisioning;
    }

    /** The stand-in keeps no sync session with the device. */
    public boolean isSyncing() {
        return false;
    }

    public void close() {
        provisioning = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Where the WiFi module stand-in listens. */
    private static InetAddress moduleAddress() {
        String host = System.getProperty("device.wifi.host");
        try {
            return host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }
}

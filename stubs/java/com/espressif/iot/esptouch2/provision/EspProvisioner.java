// Stand-in for the Espressif EspTouch v2 library (com.espressif.iot.esptouch2), written from the app's calls:
// nothing is broadcast.
package com.espressif.iot.esptouch2.provision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;

/**
 * Provisioning. The stand-in sends nothing on the network: it reports a start, then the device as
 * found on this machine (loopback, where the device stand-ins listen) with the requested BSSID, then a
 * stop.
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
                listener.onResponse(new EspProvisioningResult(InetAddress.getLoopbackAddress(), hex(request.bssid)));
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

    public void close() {
        provisioning = false;
        handler.removeCallbacksAndMessages(null);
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

// Stand-in for the Espressif EspTouch v2 library (com.espressif.iot.esptouch2), written from the app's calls:
// nothing is broadcast.
package com.espressif.iot.esptouch2.provision;

import java.net.InetAddress;

/** A device that answered provisioning: its address and its BSSID. */
public class EspProvisioningResult {
    public final InetAddress address;
    public final String bssid;

    public EspProvisioningResult(InetAddress address, String bssid) {
        this.address = address;
        this.bssid = bssid;
    }
}

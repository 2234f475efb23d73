// Stand-in for the Espressif EspTouch v2 library (com.espressif.iot.esptouch2), written from the app's calls:
// nothing is broadcast.
package com.espressif.iot.esptouch2.provision;

public interface EspProvisioningListener {
    void onStart();

    void onResponse(EspProvisioningResult result);

    void onStop();

    void onError(Exception e);
}

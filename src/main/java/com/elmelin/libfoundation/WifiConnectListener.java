package com.elmelin.libfoundation;

/**
 * Result of a {@link WifiConnector} attempt: 1 when the phone is on the network, 5 when joining it
 * failed.
 */
public interface WifiConnectListener {
    void onConnectState(Integer state);
}

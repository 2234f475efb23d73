package com.elmelin.lib.libwifimodbus;

/**
 * Constants of the WiFi module families. The ordinal of COMMUNICATION_DEVICE is what the app stores
 * under "communication_device_type" and compares when it picks Modbus TCP or the WiNet HTTP API.
 */
public class WiNetConst {

    public enum COMMUNICATION_DEVICE {
        /**
         * Module reached with Modbus TCP on port 502.
         */
        V31_SERIES,
        /**
         * WiNet module reached through its HTTP JSON API.
         */
        WINET_SERIES
    }
}

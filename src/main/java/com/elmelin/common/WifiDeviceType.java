package com.elmelin.common;

/**
 * Device family found at WiFi login from the type code of the SN block: PV inverter on the older
 * protocol, PV inverter on the unified (string) protocol, or energy storage.
 */
public enum WifiDeviceType {
    PV,
    STRING_PV,
    ES
}

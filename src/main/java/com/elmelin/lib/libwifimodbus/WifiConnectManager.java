package com.elmelin.lib.libwifimodbus;

/**
 * Process wide Modbus target, holding host, port and slave address; reSet() drops the instance so
 * the next getInstance() brings back the default values.
 */
public class WifiConnectManager {
    
    private static WifiConnectManager instance;

    public static WifiConnectManager getInstance() {
        if (instance == null) {
            instance = new WifiConnectManager();
        }
        return instance;
    }
    public static void  reSet(){
        if (instance!= null) {
            instance=null;
        }

    }

    /**
     * Default values used until a setter is called; reSet() restores them. The settings
     * "device.wifi.host" and "device.wifi.port" (system properties) point them at another module,
     * e.g. a stand-in on this machine.
     */
    private String mWifiHost = System.getProperty("device.wifi.host", "11.11.11.1");
    private int mWifiPort = Integer.getInteger("device.wifi.port", 502);
    private int mSlaveAddress = 0x01;

    private WifiConnectManager() {
    }

    public String getWifiHost() {
        return mWifiHost;
    }

    @SuppressWarnings("unused")
    public void setWifiHost(String wifiHost) {
        this.mWifiHost = wifiHost;
    }

    public int getWifiPort() {
        return mWifiPort;
    }

    @SuppressWarnings("unused")
    public void setWifiPort(int wifiPort) {
        this.mWifiPort = wifiPort;
    }

    public int getSlaveAddress() {
        return mSlaveAddress;
    }

    public void setSlaveAddress(int slaveAddress) {
        this.mSlaveAddress = slaveAddress;
    }
}

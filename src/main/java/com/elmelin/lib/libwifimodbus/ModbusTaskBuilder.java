/*
 * Collects the settings of one request in a fluent builder: each setter returns this so calls
 * chain, and the getters hand the values on. The constructor copies the WiFi host and port and the
 * stored encryption flag and key once, so later changes to WifiConnectManager or to the stored
 * values do not reach a builder already made. Without setters a request waits 3000, retries 2
 * times, expects an answer and is not passed through. Its data, tag, callback and HTTP parameters
 * start null.
 */
package com.elmelin.lib.libwifimodbus;

import com.elmelin.util.common.SPUtils;

import java.util.HashMap;

/**
 * Describes one request of ModbusTaskManager: the Modbus TCP frame (or the HTTP parameters for a
 * WiNet module), where it goes, how long to wait, how often to retry and whom to answer. Host and
 * port start from WifiConnectManager; the encryption state is the one PreLoginRequest stored.
 */
public class ModbusTaskBuilder {

    private String mHostname;
    private int mPort;
    /**
     * 3000 by default, from 3 * 1000.
     */
    private int mTimeout = 3 * 1000;
    private int mRetryTime = 2;
    private byte[] mData;
    /**
     * True by default, so a request expects a reply unless setNeedAns(false) is called.
     */
    private boolean mNeedAns = true;
    private boolean mPassThrough;
    private String mTag;
    private ModbusTask.CallBack mCallBack;
    /**
     * Null unless setHttpParams is called, which is the WiNet path. The maps come from
     * WiFiHttpParam.
     */
    private HashMap<String, String> mHttpParam;
    private boolean mWifiCommEncrypt;
    private String mWifiPrivateCommKey;

    public ModbusTaskBuilder() {
        WifiConnectManager connectManager = WifiConnectManager.getInstance();
        mHostname = connectManager.getWifiHost();
        mPort = connectManager.getWifiPort();
        mWifiCommEncrypt = SPUtils.getInstance().getBoolean(AES128ModbusHelper.WIFI_SUPPORT_COMM_ENCRYPT);
        // Both stored values are read only here, so a key saved after the builder exists is not
        // seen by it.
        mWifiPrivateCommKey = SPUtils.getInstance().getString(AES128ModbusHelper.WIFI_COMM_ENCRYPT_PRIVATE_KEY);
    }

    public String getHostname() {
        return mHostname;
    }

    public ModbusTaskBuilder setHostname(String hostname) {
        // Overrides the host from WifiConnectManager for this request only.
        mHostname = hostname;
        return this;
    }

    public int getPort() {
        return mPort;
    }

    public ModbusTaskBuilder setPort(int port) {
        mPort = port;
        return this;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public ModbusTaskBuilder setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public int getRetryTime() {
        return mRetryTime;
    }

    public ModbusTaskBuilder setRetryTime(int retryTime) {
        mRetryTime = retryTime;
        return this;
    }

    public byte[] getData() {
        return mData;
    }

    public ModbusTaskBuilder setData(byte[] data) {
        // The array is kept by reference, not copied, so changing it after this call changes the
        // frame that is sent.
        mData = data;
        return this;
    }

    public boolean isNeedAns() {
        return mNeedAns;
    }

    public ModbusTaskBuilder setNeedAns(boolean needAns) {
        mNeedAns = needAns;
        return this;
    }

    public boolean isPassThrough() {
        return mPassThrough;
    }

    public ModbusTaskBuilder setPassThrough(boolean passThrough) {
        mPassThrough = passThrough;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public ModbusTaskBuilder setTag(String tag) {
        mTag = tag;
        return this;
    }

    public ModbusTask.CallBack getCallBack() {
        return mCallBack;
    }

    public ModbusTaskBuilder setCallBack(ModbusTask.CallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public HashMap<String, String> getHttpParam() {
        return mHttpParam;
    }

    public ModbusTaskBuilder setHttpParams(HashMap<String, String> httpParam) {
        // Also kept by reference. Entries put into the map later still reach the request.
        mHttpParam = httpParam;
        return this;
    }

    public boolean isWifiCommEncrypt() {
        return mWifiCommEncrypt;
    }

    /**
     * The AES key as the hex string PreLoginRequest stored.
     */
    public String getWifiPrivateCommKey() {
        return mWifiPrivateCommKey;
    }
}

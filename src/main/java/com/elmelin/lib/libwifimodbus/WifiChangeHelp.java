/*
 * Keeps a set of listeners and calls each one, in registration order, when ModbusTaskManager sees
 * the Wi-Fi network change; a callback registered twice is kept once.
 */
package com.elmelin.lib.libwifimodbus;

import java.util.LinkedHashSet;

public class WifiChangeHelp {

    private static WifiChangeHelp instance;
    private LinkedHashSet<Callback> mCallbacks;

    public static WifiChangeHelp getInstance() {
        if (instance == null) {
            instance = new WifiChangeHelp();
        }
        return instance;
    }

    public WifiChangeHelp() {
        mCallbacks = new LinkedHashSet<>();
    }

    /**
     * A callback must not register or unregister during this loop, because changing the set while
     * iterating it throws ConcurrentModificationException.
     */
    public void onWifiChange() {
        for (Callback callback : mCallbacks) {
            callback.onWifiChange();
        }
    }

    public void registerCallBack(Callback callBack) {
        mCallbacks.add(callBack);
    }

    public void unRegisterCallBack(Callback callBack) {
        mCallbacks.remove(callBack);
    }

    public interface Callback {
        void onWifiChange();
    }
}

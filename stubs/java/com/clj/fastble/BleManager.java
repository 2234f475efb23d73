/*
 * Stand-in for FastBle's BleManager (com.clj.fastble), which no registry here serves: only the members the app
 * calls, from both API generations it uses (2.x device-based calls, 1.x calls on the connected device).
 * There is no radio: scanning finds the in-process device stand-ins (standin.ble.BleDeviceStandIn), a write hands
 * the bytes to the connected one, and its replies come back through the notify callback on the main thread,
 * in notifications of at most MTU - 3 bytes, as a GATT peripheral sends them.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ble.BleDeviceStandIn;

public class BleManager {
    private static BleManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BleNotifyCallback> mNotify = new HashMap<>();
    private final Map<String, Integer> mMtu = new HashMap<>();
    private BleScanRuleConfig mScanRule = new BleScanRuleConfig();
    private int mSplitWriteNum = 20;
    private boolean mEnabled = true;
    private boolean mScanning;
    private BleDevice mLastConnected;

    public BleManager() {
    }

    /** The 1.x constructor. */
    public BleManager(Context context) {
    }

    public static synchronized BleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleManager();
        }
        return sInstance;
    }

    public void init(Application application) {
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            mSplitWriteNum = num;
        }
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    public boolean isSupportBle() {
        return true;
    }

    public boolean isBlueEnable() {
        return mEnabled;
    }

    public void enableBluetooth() {
        mEnabled = true;
    }

    public void disableBluetooth() {
        disconnectAllDevice();
        mEnabled = false;
    }

    private List<BleDevice> found() {
        List<BleDevice> list = new ArrayList<>();
        for (BleDeviceStandIn d : BleDeviceStandIn.all()) {
            if (mScanRule.getDeviceMac() != null && !mScanRule.getDeviceMac().equalsIgnoreCase(d.getMac())) {
                continue;
            }
            String[] names = mScanRule.getDeviceNames();
            if (names != null && names.length > 0) {
                boolean match = false;
                for (String n : names) {
                    match |= mScanRule.isFuzzy() ? d.getName().contains(n) : d.getName().equals(n);
                }
                if (!match) {
                    continue;
                }
            }
            list.add(new BleDevice(d.getName(), d.getMac(), -60));
        }
        return list;
    }

    public void scan(final BleScanCallback callback) {
        mScanning = mEnabled;
        callback.onScanStarted(mEnabled);
        if (!mEnabled) {
            return;
        }
        final List<BleDevice> list = found();
        mHandler.post(() -> {
            List<BleDevice> seen = new ArrayList<>();
            for (BleDevice d : list) {
                if (!mScanning) {
                    break;
                }
                seen.add(d);
                callback.onScanning(d);
            }
            mScanning = false;
            callback.onScanFinished(seen);
        });
    }

    public void cancelScan() {
        mScanning = false;
    }

    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        callback.onScanStarted(mEnabled);
        if (!mEnabled) {
            return;
        }
        final List<BleDevice> list = found();
        mHandler.post(() -> {
            BleDevice device = list.isEmpty() ? null : list.get(0);
            if (device != null) {
                callback.onScanning(device);
            }
            callback.onScanFinished(device);
            if (device != null) {
                connect(device, callback);
            }
        });
    }

    public BleDevice connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        final BleDeviceStandIn peer = device == null ? null : BleDeviceStandIn.find(device.getMac());
        mHandler.post(() -> {
            if (peer == null || !mEnabled) {
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "device not found"));
                return;
            }
            peer.connect(reply -> deliver(device, reply), () -> mHandler.post(() -> {
                mNotify.remove(device.getMac());
                callback.onDisConnected(false, device, null, 0);
            }));
            mLastConnected = device;
            callback.onConnectSuccess(device, null, 0);
        });
        return device;
    }

    private void deliver(final BleDevice device, byte[] reply) {
        Integer mtu = mMtu.get(device.getMac());
        int size = (mtu == null ? 23 : mtu) - 3;
        for (int i = 0; i < reply.length; i += size) {
            final byte[] part = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + size));
            mHandler.post(() -> {
                BleNotifyCallback cb = mNotify.get(device.getMac());
                if (cb != null) {
                    cb.onCharacteristicChanged(part);
                }
            });
        }
    }

    public void setMtu(final BleDevice device, final int mtu, final BleMtuChangedCallback callback) {
        mHandler.post(() -> {
            if (!isConnected(device)) {
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected"));
                return;
            }
            int granted = Math.min(mtu, 247);
            mMtu.put(device.getMac(), granted);
            callback.onMtuChanged(granted);
        });
    }

    public void notify(final BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        if (!isConnected(device)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected"));
            return;
        }
        mNotify.put(device.getMac(), callback);
        mHandler.post(callback::onNotifySuccess);
    }

    public boolean stopNotify(BleDevice device, String uuidService, String uuidNotify) {
        return device != null && mNotify.remove(device.getMac()) != null;
    }

    public void write(final BleDevice device, String uuidService, String uuidWrite, final byte[] data,
                      boolean split, final BleWriteCallback callback) {
        final BleDeviceStandIn peer = device == null ? null : BleDeviceStandIn.find(device.getMac());
        if (data == null || peer == null || !peer.isConnected()) {
            mHandler.post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected")));
            return;
        }
        final int size = split ? mSplitWriteNum : data.length;
        final int total = Math.max(1, (data.length + size - 1) / size);
        for (int i = 0; i < total; i++) {
            final int index = i;
            final byte[] part = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
            mHandler.post(() -> {
                peer.receive(part);
                callback.onWriteSuccess(index + 1, total, part);
            });
        }
    }

    public boolean isConnected(BleDevice device) {
        if (device == null) {
            return false;
        }
        BleDeviceStandIn peer = BleDeviceStandIn.find(device.getMac());
        return peer != null && peer.isConnected();
    }

    public void disconnect(BleDevice device) {
        if (device == null) {
            return;
        }
        BleDeviceStandIn peer = BleDeviceStandIn.find(device.getMac());
        if (peer != null) {
            peer.disconnect();
        }
        mNotify.remove(device.getMac());
        mMtu.remove(device.getMac());
    }

    public void disconnectAllDevice() {
        for (BleDeviceStandIn d : BleDeviceStandIn.all()) {
            d.disconnect();
        }
        mNotify.clear();
        mMtu.clear();
    }

    public void destroy() {
        disconnectAllDevice();
        mLastConnected = null;
    }

    // ---- 1.x calls: they act on the device connected last ----

    public boolean isServiceDiscovered() {
        return isConnected(mLastConnected);
    }

    public boolean writeDevice(String uuidService, String uuidWrite, byte[] data, final BleCharacterCallback callback) {
        if (!isServiceDiscovered()) {
            callback.onInitiatedResult(false);
            return false;
        }
        callback.onInitiatedResult(true);
        write(mLastConnected, uuidService, uuidWrite, data, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                callback.onSuccess(new BluetoothGattCharacteristic(java.util.UUID.fromString(uuidWrite), 0, 0));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                callback.onFailure(exception);
            }
        });
        return true;
    }

    public boolean notify(String uuidService, String uuidNotify, final BleCharacterCallback callback) {
        if (!isServiceDiscovered()) {
            callback.onInitiatedResult(false);
            return false;
        }
        callback.onInitiatedResult(true);
        final BluetoothGattCharacteristic characteristic =
                new BluetoothGattCharacteristic(java.util.UUID.fromString(uuidNotify), 0, 0);
        notify(mLastConnected, uuidService, uuidNotify, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                characteristic.setValue(data);
                callback.onSuccess(characteristic);
            }
        });
        return true;
    }

    public boolean stopNotify(String uuidService, String uuidNotify) {
        return stopNotify(mLastConnected, uuidService, uuidNotify);
    }
}

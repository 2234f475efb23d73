/*
 * Holds the one connection to the optimizer box used by the set-up flow, on top of FastBle's own
 * singleton. A scan reconnects to the remembered box name, then starts notifications whose data
 * goes to the current BleDataListener. write and writeQueue append frames to a queue. writeNext
 * sends one frame and moves to the next only after FastBle reports all its packets written, so
 * frames never interleave. release, disconnect and disconnectAllDevice each reset a different
 * share of this state.
 */
package com.priberel.blelib.ble;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The connection to the optimizer box of the set-up flow: the device picked by the scan, its notify
 * channel handed to the current {@link BleDataListener}, and writes queued one after another
 * (each split into MTU - 3 byte packets).
 */
public class BleManager {
    /**
     * The service and characteristic ids used by every write and by the notify subscription.
     */
    private static final String UUID_SERVICE = "00000000-0000-1000-8000-00805f9b34fb";
    private static final String UUID_WRITE = "00000011-0000-1000-8000-00805f9b34fb";
    private static final String UUID_NOTIFY = "00000022-0000-1000-8000-00805f9b34fb";

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static BleManager instance;

    private BleDevice currentDevice;
    private String deviceName;
    private BleDataListener dataListener;
    /**
     * Frames waiting to be sent, oldest first. writeNext takes from the head, and cancelPending
     * and both disconnects empty it.
     */
    private final Queue<byte[]> pending = new LinkedList<>();
    /**
     * True from the start of a frame until its last packet is written or a write fails. While it
     * is true, write and writeQueue only queue.
     */
    private boolean writing;
    /**
     * 23 is the default BLE ATT MTU. setMtu replaces it, and writeNext sends mtu - 3 bytes per
     * packet, 20 at the default.
     */
    private int mtu = 23;

    private BleManager() {
    }

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /** Ends a transfer: the data listener and the writes not yet sent are dropped; the link stays. */
    public static synchronized void release() {
        // currentDevice and writing are kept, so the link stays open for the next transfer.
        if (instance != null) {
            instance.clearDataListener();
            instance.cancelPending();
        }
    }

    public void init() {
        // Sets the FastBle singleton to one reconnect attempt after 500 ms, a 10 s connect timeout
        // and 5 s for each operation.
        com.clj.fastble.BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(1, 500)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
    }

    public boolean isBluetoothEnabled() {
        return com.clj.fastble.BleManager.getInstance().isBlueEnable();
    }

    /** Forgets a device that is no longer connected. */
    public void refreshState() {
        // deviceName is kept, so a later scanAndConnect can still find the same box.
        if (currentDevice != null && !isConnected()) {
            currentDevice = null;
        }
    }

    public void prepareScan() {
        // This rule has only a 10 s timeout and no name filter.
        com.clj.fastble.BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000).build());
    }

    /** Scans for the box connected before (same name) and connects to it again. */
    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        // The false flag makes this an exact match on deviceName, which only setCurrentDevice
        // sets.
        com.clj.fastble.BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setDeviceName(false, deviceName).setScanTimeOut(10000).build());
        com.clj.fastble.BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean success) {
                callback.onScanStarted(success);
            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                callback.onScanFinished(scanResult);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                callback.onScanning(bleDevice);
            }

            @Override
            public void onStartConnect() {
                callback.onStartConnect();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                callback.onConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The device is stored and notifications started before the caller hears of the
                // success, so the notify channel is already requested when the caller runs.
                setCurrentDevice(bleDevice);
                startNotify();
                callback.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActive, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                callback.onDisConnected(isActive, bleDevice, gatt, status);
            }
        });
    }

    public void setCurrentDevice(BleDevice device) {
        currentDevice = device;
        // deviceName outlives the connection: refreshState and both disconnects leave it, and only
        // another setCurrentDevice changes it.
        deviceName = device == null ? null : device.getName();
    }

    public BleDevice getCurrentDevice() {
        return currentDevice;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** The box SN: its Bluetooth name. */
    public String getSn() {
        return deviceName == null ? "" : deviceName;
    }

    public boolean isConnected() {
        // Asks FastBle for the live state, so a dropped device counts as disconnected even while
        // currentDevice is still set.
        return currentDevice != null && com.clj.fastble.BleManager.getInstance().isConnected(currentDevice);
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void startNotify() {
        // Does nothing without a device. Subscription success and failure are not reported to
        // anyone.
        if (currentDevice == null) {
            return;
        }
        com.clj.fastble.BleManager.getInstance().notify(currentDevice, UUID_SERVICE, UUID_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
            }

            @Override
            public void onNotifyFailure(BleException exception) {
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // The field is read at each notification, so changing the listener redirects the
                // data without subscribing again; with no listener the data is dropped.
                if (dataListener != null) {
                    dataListener.onDataReceived(data);
                }
            }
        });
    }

    public void setDataListener(BleDataListener listener) {
        dataListener = listener;
    }

    public void clearDataListener() {
        dataListener = null;
    }

    /** Drops the writes not yet sent. */
    public void cancelPending() {
        pending.clear();
    }

    /** Sends what was queued before the connection dropped. */
    public void resume() {
        // Calls writeNext directly. If there is no link or nothing is queued, it only sets writing
        // to false.
        writeNext();
    }

    public void write(byte[] data) {
        // A null frame adds nothing but still starts sending when idle, so write(null) starts a
        // queue that is waiting.
        if (data != null) {
            pending.add(data);
        }
        if (!writing) {
            writeNext();
        }
    }

    public void sendData(byte[] data) {
        write(data);
    }

    public void writeQueue(Queue<byte[]> data) {
        if (data != null) {
            pending.addAll(data);
        }
        if (!writing) {
            writeNext();
        }
    }

    private void writeNext() {
        // With no link, no frame is taken, so queued data waits for resume or the next write after
        // reconnecting.
        final byte[] next = isConnected() ? pending.poll() : null;
        if (next == null) {
            writing = false;
            return;
        }
        writing = true;
        // With no device name the packet size is 20; otherwise it is mtu - 3, for example 244 for
        // an MTU of 247.
        com.clj.fastble.BleManager.getInstance().setSplitWriteNum(TextUtils.isEmpty(deviceName) ? 20 : mtu - 3);
        // The true flag makes FastBle split the frame into packets of that size and report each
        // one as current of total.
        com.clj.fastble.BleManager.getInstance().write(currentDevice, UUID_SERVICE, UUID_WRITE, next, true,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // Only the last packet moves on to the next frame. A 50-byte frame at 20
                        // bytes per packet reports 1/3, 2/3 and 3/3, and only 3/3 sends the next
                        // frame.
                        if (current == total) {
                            writeNext();
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // The failed frame is not put back. The rest of the queue waits until
                        // write, writeQueue or resume starts it again.
                        writing = false;
                    }
                });
    }

    public void disconnect() {
        if (currentDevice != null) {
            com.clj.fastble.BleManager.getInstance().disconnect(currentDevice);
        }
        // Unlike release, this drops the device and every queued frame. deviceName stays, so
        // scanAndConnect can find the same box.
        currentDevice = null;
        pending.clear();
        writing = false;
    }

    public void disconnectAllDevice() {
        // Applies the same reset after FastBle disconnects every device it holds, not only
        // currentDevice.
        com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
        currentDevice = null;
        pending.clear();
        writing = false;
    }
}

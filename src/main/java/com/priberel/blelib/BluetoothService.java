/*
 * A bound service that runs one FastBle scan-and-connect and passes its events to whichever screen
 * last set callbacks. A screen binds, takes this instance from BluetoothBinder, sets a
 * ScanCallback and optionally a ConnectCallback, then calls scanfuzzyNameAndConnect. The two
 * callback fields are shared state that each screen replaces and removeCallback clears. mDevice
 * keeps the connected device for getName, closeConnect and onDestroy.
 */
package com.priberel.blelib;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

/**
 * Bound service holding the Bluetooth link of the optimizer screens: it scans for the device whose name contains
 * the given text, connects to the first one found and reports the scan and connection events to the screen that
 * set its callbacks. The link stays while any screen is bound, so the next screen binds and goes on talking.
 */
public class BluetoothService extends Service {

    /**
     * The binder hands out this instance directly, so only clients in the same process can use it.
     */
    private final BluetoothBinder mBinder = new BluetoothBinder();

    /**
     * Created in onCreate; every method that uses it needs the service to have been created first.
     */
    protected BleManager bleManager;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ScanCallback mScanCallback;

    private ConnectCallback mConnectCallback;

    private String mScanName;

    /**
     * Set only on a successful connection and not cleared here, so getName and closeConnect keep
     * referring to the last device after a disconnect.
     */
    private BleDevice mDevice;

    @Override
    public void onCreate() {
        super.onCreate();
        bleManager = new BleManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Disconnects before the service goes, so the link does not outlive it.
        closeConnect();
        super.onDestroy();
    }

    public class BluetoothBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * Each screen replaces the previous callback, so only one screen receives events at a time.
     */
    public void setScanCallback(ScanCallback callback) {
        mScanCallback = callback;
    }

    public void setConnectCallback(ConnectCallback callback) {
        mConnectCallback = callback;
    }

    /**
     * Afterwards, scan and connect events are dropped until a screen sets callbacks again.
     */
    public void removeCallback() {
        mScanCallback = null;
        mConnectCallback = null;
    }

    public boolean isBlueEnable() {
        return bleManager.isBlueEnable();
    }

    /** The text the last scan looked for, so a screen can reconnect to the same device. */
    public String getscanname() {
        return mScanName;
    }

    /** The name of the connected device. */
    public String getName() {
        return mDevice == null ? null : mDevice.getName();
    }

    /** Scans for a device whose name contains {@code name} and connects to the first one found. */
    public void scanfuzzyNameAndConnect(String name) {
        mScanName = name;
        // The rule is rebuilt on every call and replaces the previous one before scanAndConnect
        // uses it.
        bleManager.initScanRule(new BleScanRuleConfig.Builder().setDeviceName(true, name).build());
        bleManager.scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean success) {
                if (mScanCallback != null) {
                    if (!success) {
                        mScanCallback.onConnectFail();
                        return;
                    }
                    mScanCallback.onStartScan();
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (mScanCallback != null) {
                    mScanCallback.onScanning(new ScanResult(bleDevice));
                }
            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                if (mScanCallback != null) {
                    mScanCallback.onScanComplete();
                    if (scanResult == null) {
                        mScanCallback.onConnectFail();
                    }
                }
            }

            @Override
            public void onStartConnect() {
                if (mScanCallback != null) {
                    mScanCallback.onConnecting();
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                if (mScanCallback != null) {
                    mScanCallback.onConnectFail();
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The device is stored before the callback runs, so getName already answers inside
                // onServicesDiscovered.
                mDevice = bleDevice;
                if (mScanCallback != null) {
                    mScanCallback.onServicesDiscovered();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // A disconnect started through closeConnect is not reported. Any other drop
                // reaches both callbacks, scan first.
                if (isActiveDisConnected) {
                    return;
                }
                if (mScanCallback != null) {
                    mScanCallback.onDisConnected();
                }
                if (mConnectCallback != null) {
                    mConnectCallback.onDisConnected();
                }
            }
        });
    }

    public void closeConnect() {
        // Does nothing before a connection has succeeded.
        if (bleManager != null && mDevice != null) {
            bleManager.disconnect(mDevice);
        }
    }

    protected void runOnMainThread(Runnable runnable) {
        // Runs at once on the main thread; from any other thread it posts to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public interface ScanCallback {
        void onStartScan();

        void onScanning(ScanResult scanResult);

        void onScanComplete();

        void onConnecting();

        void onConnectFail();

        void onDisConnected();

        void onServicesDiscovered();
    }

    /** A scan callback with empty steps, for screens that only need some of them. */
    public static class ScanCallbackimp implements ScanCallback {
        @Override
        public void onStartScan() {
        }

        @Override
        public void onScanning(ScanResult scanResult) {
        }

        @Override
        public void onScanComplete() {
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onDisConnected() {
        }

        @Override
        public void onServicesDiscovered() {
        }
    }

    public interface ConnectCallback {
        void onDisConnected();
    }
}

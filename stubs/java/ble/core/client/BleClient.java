/*
 * Stand-in for the maker's BLE client module (package ble.core, not in the tree; libpv names the same object by
 * its obfuscated name d.d.a.b_2, libes as ble.core.control.BleController): the one connection to the device
 * that BaseApp.getBluetooth() returns. It keeps the connected FastBle device, writes Modbus frames to the
 * write characteristic and hands notifications to the current listener. Built on the FastBle stand-in.
 */
package ble.core.client;

import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public class BleClient {
    public static final String UUID_SERVICE = "00000000-0000-1000-8000-00805f9b34fb";
    public static final String UUID_WRITE = "00000011-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY = "00000022-0000-1000-8000-00805f9b34fb";

    public interface DataListener {
        void onData(byte[] data);
    }

    private BleDevice mDevice;
    private DataListener mListener;
    private int mMtu = 23;

    public void connect(final BleDevice device, final BleGattCallback callback) {
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                callback.onStartConnect();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                callback.onConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, android.bluetooth.BluetoothGatt gatt, int status) {
                mDevice = bleDevice;
                BleManager.getInstance().notify(bleDevice, UUID_SERVICE, UUID_NOTIFY, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        if (mListener != null) {
                            mListener.onData(data);
                        }
                    }
                });
                callback.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActive, BleDevice bleDevice, android.bluetooth.BluetoothGatt gatt, int status) {
                mDevice = null;
                callback.onDisConnected(isActive, bleDevice, gatt, status);
            }
        });
    }

    public BleDevice getDevice() {
        return mDevice;
    }

    public boolean isConnected() {
        return mDevice != null && BleManager.getInstance().isConnected(mDevice);
    }

    public boolean isBluetoothEnabled() {
        return BleManager.getInstance().isBlueEnable();
    }

    public BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return getAdapter();
    }

    public void setDataListener(DataListener listener) {
        mListener = listener;
    }

    /** Asks for a larger MTU; writes are then split into MTU - 3 byte packets. */
    public void setMtu(int mtu) {
        if (mDevice == null) {
            return;
        }
        BleManager.getInstance().setMtu(mDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
            }

            @Override
            public void onMtuChanged(int granted) {
                mMtu = granted;
            }
        });
    }

    public void write(byte[] data, BleWriteCallback callback) {
        BleManager.getInstance().setSplitWriteNum(mMtu - 3);
        BleManager.getInstance().write(mDevice, UUID_SERVICE, UUID_WRITE, data, true, callback);
    }

    public void disconnect() {
        if (mDevice != null) {
            BleManager.getInstance().disconnect(mDevice);
        }
        mDevice = null;
    }

    public void disconnectAll() {
        BleManager.getInstance().disconnectAllDevice();
        mDevice = null;
    }
}

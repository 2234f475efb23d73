/*
 * Keeps one BLE link to a device picked by name: it scans, opens a GATT client, enables
 * notifications on a read characteristic and writes 20-byte chunks to a write characteristic.
 * Setup goes from initBluetooth through the permission check and startLeScan to connectDevice on a
 * name match, then onServicesDiscovered calls initService, which reports through onConnectCallBack
 * while a 5-second timer closes any link not ready by then. Notifications go to an open Ymodem
 * receive or send client, or else through Modbus reassembly and CRC checks to OnReceive. Writes
 * are chained: each completed write polls the next chunk from the shared msgQueue.
 */
package com.priberel.blelib.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.TpzAppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import com.elmelin.util.common.HexUtil;

public class BLEClient {
    /**
     * Request code sent with the enable-Bluetooth intent in initBluetooth, so the activity can
     * recognise that request in its result callback.
     */
    public static final int REQUEST_ENABLE_BT = 100;
    private static final String UUID_SERVICE_STRING = "00000000-0000-1000-8000-00805f9b34fb";
    private static final String UUID_CHARACTERISTIC_STRING_R = "00000022-0000-1000-8000-00805f9b34fb";
    private static final String UUID_CHARACTERISTIC_STRING_W = "00000011-0000-1000-8000-00805f9b34fb";
    /**
     * Service looked up in initService; both characteristics below are taken from it, and the same
     * strings are handed to BleManager in charNotify and writeDevice.
     */
    private static final UUID uuid = UUID.fromString(UUID_SERVICE_STRING);
    private static final UUID uuidRead = UUID.fromString(UUID_CHARACTERISTIC_STRING_R);
    private static final UUID uuidWrite = UUID.fromString(UUID_CHARACTERISTIC_STRING_W);
    private static final String TAG = "BLEClient888";
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt myGatt;
    //是否找到BLE
    private boolean mFindDevice = false;
    //是否连上BLE
    private boolean isCharacteristicOk = false;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;
    private String mDeviceName;
    private String mScanName;
    /**
     * Built in initBluetooth only when the adapter had to be fetched; it reads mScanName each time
     * it fires, so a reused callback matches the newest name.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private BluetoothGattCallback GattCallback;
    onConnectCallBack onConnectCallBack;
    private BleManager mBleManager;
    private Activity mActivity;
    /**
     * Main-thread handler: the 5-second timeout and initService's characteristic lookup both run
     * through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnReceive mOnReceive;
    private ConnectionStateChangeListener mConnectionStateChangeListener;
    /**
     * Pending outgoing chunks, shared by both writing overloads and the write-complete callbacks
     * that poll the next chunk; each writing call replaces it.
     */
    private Queue<byte[]> msgQueue;
    private YmodemClient mYmodemClient;
    private YmodemSendClient ymodemSendClient;
    private static BLEClient instance;
    /**
     * Reassembly buffer for a Modbus response split over several notifications; mPackgeLength is
     * the expected frame length and mInt counts buffered packets, with 0 meaning no frame in
     * progress. tempDateclear resets all three.
     */
    private ArrayList<Byte> tempDate = new ArrayList<>();
    private int mPackgeLength = 0;
    int mInt = 0;

    private BLEClient(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the instance on the first call only; later calls ignore the passed context and
     * return the stored object.
     */
    public static BLEClient getInstance(Context context) {
        if (instance == null) {
            instance = new BLEClient(context);
        }
        return instance;
    }

    /**
     * Replaces the stored instance unconditionally; the previous object's GATT connection is not
     * closed here.
     */
    public static BLEClient newInstance(Context context) {
        instance = new BLEClient(context);
        return instance;
    }

    /**
     * Only drops the static reference; an open GATT connection is left to closeBluetoothGatt.
     */
    public static void destroy() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 连接状态回调接口
     */
    public interface onConnectCallBack {
        void onStart();

        void success(String deviceName);

        void onRejected();

        void fail();
    }

    public void setOnConnectCallBack(onConnectCallBack OnConnectCallBack) {
        onConnectCallBack = OnConnectCallBack;
    }


    /**
     * READ回调接口
     */
    public interface OnReceive {
        void onReceive(byte[] bytes);
    }

    /**
     * 连接状态回调接口
     */
    public interface ConnectionStateChangeListener {
        void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);
    }

    public void addConnectionStateChangeListener(ConnectionStateChangeListener StateChangeListener) {
        mConnectionStateChangeListener = StateChangeListener;
    }

    public void addOnReceive(OnReceive onReceive) {
        mOnReceive = onReceive;
    }

    /**
     * 关闭Ymodem
     */
    public void closeYmodemClient() {
        mYmodemClient = null;
    }

    public void closeYmodemSendClient() {
        ymodemSendClient = null;
    }

    /**
     * 开启接受
     */
    public void openYmodemClient(YmodemClient.OnCompleteCallback callback) {
        // While mYmodemClient is set, incoming notifications go to it instead of the Modbus path,
        // and the chunks it queues are sent through writing(Queue).
        mYmodemClient = new YmodemClient(mContext);
        mYmodemClient.setOnHandleRecevie(new YmodemClient.OnHandleRecevie() {
            @Override
            public void onWrite(Queue<byte[]> msgQueue) {
                writing(msgQueue);
            }
        });
        mYmodemClient.setOnCompleteCallback(callback);
    }

    /**
     * 开启发送
     */
    public void openYmodemSendClient(String msg, YmodemSendClient.OnSendCallback sendCallback) {
        // String.getBytes without an argument uses the platform default charset.
        byte[] bytes = msg.getBytes();
        ymodemSendClient = new YmodemSendClient(mContext);
        ymodemSendClient.setSourceMsg(bytes);
        ymodemSendClient.setOnSendCallback(sendCallback);
        ymodemSendClient.setOnHandleSending(new YmodemSendClient.OnHandleSending() {
            @Override
            public void onWrite(Queue<byte[]> msgQueue) {
                writing(msgQueue);
            }
        });
    }


    /**
     * 清除BLE数据
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            // refresh is looked up by reflection; if it is absent or the call throws, the
            // exception is caught and false is returned.
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            if (localMethod != null) {
                boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();
                Log.i(TAG, "refreshDeviceCache, is success:  " + bool);
                return bool;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return false;
    }

    /**
     * 释放GATT
     */
    public void closeBluetoothGatt() {
        // Disconnects, clears the cached service table, then closes the client; the field keeps
        // the closed object until connectDevice replaces it.
        if (myGatt != null) {
            myGatt.disconnect();
        }
        if (myGatt != null) {
            refreshDeviceCache(myGatt);
        }
        if (myGatt != null) {
            myGatt.close();
        }
    }

    /**
     * 初始化蓝牙
     */
    public final synchronized void initBluetooth(final String name) {
        // Tearing down the previous link and clearing both flags first lets the timer and
        // permission callbacks judge only this attempt.
        closeBluetoothGatt();
        reSet();
        mScanName = name;
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            final BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            // If Bluetooth is still off, the user is asked to enable it and no scan starts in this
            // branch, so scanning needs a later initBluetooth call.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                        String NameString = device.getName();
                        if (NameString != null) {
                            // Substring match on the advertised name: the first device whose name
                            // contains mScanName stops the scan and is connected; unnamed devices
                            // are skipped.
                            if (NameString.contains(mScanName)) {
                                mFindDevice = true;
                                Log.w(TAG, "-***----findDevice----***-");
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                connectDevice(device);
                            }
                        }
                    }
                };
                checkBLEPermission();
            }

        } else {
            // Adapter already enabled: the scan callback built by an earlier call is reused.
            checkBLEPermission();
        }
    }


    private void checkBLEPermission() {
        PermissionUtils.checkLocationPermission(mActivity, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {
                startLeScan();
                // onStart is skipped when a link is already set up.
                if (onConnectCallBack != null && !isCharacteristicOk) {
                    onConnectCallBack.onStart();
                }
            }

            @Override
            public void onRejected() {
                TpzAppUtils.showShortToast("未获取权限");
                if (onConnectCallBack != null && !isCharacteristicOk) {
                    onConnectCallBack.onRejected();
                }
            }
        });
    }


    /**
     * Clears the scan-found and services-ready flags read by the timeout runnable and the
     * permission callbacks.
     */
    private void reSet() {
        mFindDevice = false;
        isCharacteristicOk = false;
    }


    /**
     * 开始扫描BLE设备，5秒后检查是否连接成功
     */
    public synchronized void startLeScan() {
        // Each call posts its own timeout, so calls within 5 seconds of each other leave several
        // runnables pending that read the same shared flags.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        // After 5000 ms the GATT is torn down unless services are ready. fail fires when no device
        // was found, or when one was found but services were not ready. A success inside the
        // window keeps its GATT connection.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCharacteristicOk) {
                    closeBluetoothGatt();
                }
                if (!mFindDevice) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    if (onConnectCallBack != null && !isCharacteristicOk) {
                        onConnectCallBack.fail();
                    }
                } else {
                    if (!isCharacteristicOk) {
                        if (onConnectCallBack != null && !isCharacteristicOk) {
                            onConnectCallBack.fail();
                        }
                    }
                }
            }
        }, 1000 * 5);
    }


    private void getGattCallback() {
        GattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Forwarded on the UI thread through mActivity; nothing is forwarded when no
                // listener is registered.
                if (mConnectionStateChangeListener != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mConnectionStateChangeListener.onConnectionStateChange(gatt, status, newState);
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // The status is not checked; initService runs for any discovery result, using the
                // name stored by connectDevice.
                initService(mDeviceName);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.d(TAG, "onChWrite 写入中 " + HexUtil.bytesToHexString(characteristic.getValue()));
                // A finished write sends the next queued chunk, so chunks go out one at a time in
                // queue order; an empty queue ends the chain.
                writing(msgQueue);

            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] receive = characteristic.getValue();
                Log.d(TAG, "接受到 的原始数据 ： " + HexUtil.bytesToHexString(receive));
                // An open Ymodem receive client takes precedence over the send client; only when
                // neither is open does data go through Modbus reassembly in onRead.
                if (mYmodemClient != null) {
                    mYmodemClient.onMyCharacteristicChanged(characteristic);
                } else if (ymodemSendClient != null) {
                    ymodemSendClient.onCharacteristicChanged(characteristic);
                } else {
                    onRead(receive);
                }
            }

        };
    }


    private synchronized boolean connectDevice(BluetoothDevice mbluetoothDevice) {
        // A fresh GATT callback per connection; autoConnect false asks for a direct connection,
        // and the connect() result goes back to the scan callback, which ignores it.
        getGattCallback();
        mDeviceName = mbluetoothDevice.getName();
        myGatt = mbluetoothDevice.connectGatt(mContext, false, GattCallback);
        boolean connectDevice = myGatt.connect();
        return connectDevice;

    }

    /**
     * A listener must be registered with addOnReceive before a complete frame arrives, as
     * mOnReceive is called directly.
     */
    private void onRead(byte[] receive) {
        byte[] mByteDate = getUsefulData(receive);
        if (mByteDate != null) {
            Log.d(TAG, " 接受到 解码后 Hex ：" + HexUtil.bytesToHexString(mByteDate));
            mOnReceive.onReceive(mByteDate);
        }
    }

    /**
     * Returns the payload of a complete Modbus frame, or null while a frame is still being
     * gathered or after a bad one. A frame that fits in one notification is validated at once;
     * otherwise 20-byte notifications are buffered until their total reaches the expected length.
     */
    private byte[] getUsefulData(byte[] receive) {
        byte[] mByteDate = null;
        mByteDate = getModbusDate(receive);
        if (mByteDate == null) {
            if (mByteDate == null) {
                // A full 20-byte notification with nothing buffered starts a frame only for
                // function codes 0x03 and 0x04; other codes are dropped without buffering.
                if (receive.length == 20 && mInt == 0) {
                    int cmdCode = receive[1] & 0xff;
                    if (cmdCode == 0x03 || cmdCode == 0x04) {
                        // Address, function code and byte count, then the data, then two CRC
                        // bytes: a byte count of 30 gives 35, so the frame arrives as 20 bytes
                        // then 15.
                        mPackgeLength = (receive[2] & 0xff) + 5;
                        for (byte b : receive) {
                            tempDate.add(b);
                        }
                        mInt++;
                        return null;
                    } else {
                        return null;
                    }
                } else if (receive.length == 20 && mInt > 0) {
                    for (byte b : receive) {
                        tempDate.add(b);
                    }
                    // Fewer bytes than expected keeps waiting and an overshoot discards the
                    // buffer; an exact total, such as byte count 35 arriving as two 20-byte
                    // packets totalling 40, is validated.
                    if (mPackgeLength > tempDate.size()) {
                        mInt++;
                        return null;
                    } else if (mPackgeLength < tempDate.size()) {
                        tempDateclear();
                        return null;
                    } else if (mPackgeLength == tempDate.size()) {
                        byte[] mMyDate = new byte[mPackgeLength];
                        for (int i = 0; i < mMyDate.length; i++) {
                            mMyDate[i] = tempDate.get(i);
                        }
                        mByteDate = getModbusDate(mMyDate);
                        if (mByteDate != null) {
                            //记得清除集合
                            tempDateclear();
                            return mByteDate;
                        } else {
                            tempDateclear();
                            return null;
                        }
                    }
                } else if (receive.length < 20 && mInt > 0) {
                    for (byte b : receive) {
                        tempDate.add(b);
                    }
                    if (mPackgeLength == tempDate.size()) {
                        byte[] mMyDate = new byte[mPackgeLength];
                        for (int i = 0; i < mMyDate.length; i++) {
                            mMyDate[i] = tempDate.get(i);
                        }
                        mByteDate = getModbusDate(mMyDate);
                        if (mByteDate != null) {
                            //记得清除集合
                            tempDateclear();
                            return mByteDate;
                        } else {
                            return null;
                        }
                    } else {
                        tempDateclear();
                        return null;
                    }
                } else {
                    // Any other shape, such as a short packet with nothing buffered that was not a
                    // complete frame, or a packet longer than 20 bytes, resets the buffer.
                    tempDateclear();
                    return null;
                }
            }
        }

        return mByteDate;
    }

    private void tempDateclear() {
        tempDate.clear();
        mPackgeLength = 0;
        mInt = 0;
    }

    private void initService(String deviceName) {
        // Keeps only the digits of the device name, so "AB-12C34" becomes "1234", which is what
        // success receives.
        final String finalName = deviceName.replaceAll("[^0-9]+", "");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Marked connected before the lookup. If the service or characteristic is missing,
                // the catch clears the flag, reports fail and returns.
                isCharacteristicOk = true;
                Log.d(TAG, "锁定蓝牙服务，完成连接。。。");


                // 获取服务
                try {
                    BluetoothGattService service = myGatt.getService(uuid);
                    // 获取写UUID characteristic
                    writeCharacteristic = service.getCharacteristic(uuidWrite);
                    // 获取读UUID characteristic
                    readCharacteristic = service.getCharacteristic(uuidRead);
                    // 设置读取BLE数据通知 （实时监听）
                    myGatt.setCharacteristicNotification(readCharacteristic, true);

                } catch (Exception e) {
                    isCharacteristicOk = false;
                    if (onConnectCallBack != null) {
                        onConnectCallBack.fail();
                    }
                    return;
                }

                // Reached only after the lookup succeeds; isCharacteristicOk stays true, so the
                // pending timeout leaves this connection open.
                if (onConnectCallBack != null) {
                    onConnectCallBack.success(finalName);
                }

            }
        });
    }


    /**
     * Sends just the head of the queue; the rest goes out from the write-complete callbacks, which
     * call back here with the stored queue.
     */
    public void writing(Queue<byte[]> msgQueue) {
        this.msgQueue = msgQueue;
        byte[] bytes = msgQueue.poll();
        if (bytes != null) {
            writeDevice(bytes);
        }
    }

    /**
     * Splits msg into 20-byte chunks: 45 bytes gives quotient 2 and remainder 5, so chunks of 20,
     * 20 and 5; 40 bytes gives two chunks of 20, and an empty array queues nothing.
     */
    public void writing(byte[] msg) {
        Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<byte[]>();
        int temp = msg.length;
        int quotient = temp / 20;
        int remainder = msg.length % 20;
        int counter = remainder == 0 ? quotient : quotient + 1;

        for (int i = 0; i < counter; i++) {
            byte[] bytes;
            if (i == counter - 1) {
                bytes = new byte[msg.length - i * 20];
                System.arraycopy(msg, i * 20, bytes, 0, bytes.length);
            } else {
                bytes = new byte[20];
                System.arraycopy(msg, i * 20, bytes, 0, 20);

            }
            msgQueue.add(bytes);
        }
        writing(msgQueue);
    }

    /**
     * Validates one complete Modbus response: function codes 0x03 and 0x04 return only the data
     * bytes, 0x10 returns the whole array, and anything too short, of another code or failing the
     * CRC check gives null.
     */
    public byte[] getModbusDate(byte[] receive) {
        int cmdCode;
        int cmd_Lenth = -1;
        // Six bytes is the minimum checked before the function code at index 1 is read.
        if (receive.length < 6) {
            return null;
        }
        cmdCode = receive[1] & 0xff;
        if (cmdCode != 0x03 && cmdCode != 0x04 && cmdCode != 0x10)
            return null;
        if (cmdCode == 0x03||cmdCode == 0x04) {
            // Byte count at index 2 plus five header and CRC bytes: a byte count of 4 gives a
            // 9-byte frame. A 0x10 reply has the fixed length 8.
            cmd_Lenth = (receive[2] & 0xff) + 5;
        }
        if (cmdCode == 0x10) {
            cmd_Lenth = 8;
        }

        // A longer array is still accepted and is passed whole to the CRC check.
        if (receive.length < cmd_Lenth)
            return null;
        if (ModbusCRC.checkCRC(receive)) {
            if (cmdCode != 0x10) {
                byte datareceive[] = new byte[cmd_Lenth - 5];
                // Payload starts after the three header bytes; for the 9-byte example, the 4 bytes
                // at indices 3 to 6 are returned and the CRC is dropped.
                System.arraycopy(receive, 3, datareceive, 0, cmd_Lenth - 5);
                return datareceive;
            }

        } else
            return null;
        // Only a 0x10 reply with a valid CRC reaches here, returned unchanged.
        return receive;

    }

    //通知
    private void charNotify() {
        // Registers for notifications through BleManager rather than myGatt and routes each value
        // the same way as onCharacteristicChanged; it does nothing unless BleManager reports
        // services discovered, and failures are ignored.
        if (mBleManager.isServiceDiscovered()) {
            mBleManager.notify(UUID_SERVICE_STRING, UUID_CHARACTERISTIC_STRING_R,
                    new BleCharacterCallback() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                            byte[] receive = characteristic.getValue();
                            Log.d(TAG, "接受到 的原始数据 ： " + HexUtil.bytesToHexString(receive));
                            if (mYmodemClient != null) {
                                mYmodemClient.onMyCharacteristicChanged(characteristic);
                            } else if (ymodemSendClient != null) {
                                ymodemSendClient.onCharacteristicChanged(characteristic);
                            } else {
                                onRead(receive);
                            }

                        }

                        @Override
                        public void onFailure(BleException exception) {
                        }

                        @Override
                        public void onInitiatedResult(boolean result) {
                        }

                    });
        }
    }

    /**
     * Writes one chunk through BleManager; when services are not reported discovered nothing is
     * sent, and since the chunk was already polled, the chain stops.
     */
    public void writeDevice(byte[] dataByte) {
        if (mBleManager.isServiceDiscovered()) {
            mBleManager.writeDevice(UUID_SERVICE_STRING, UUID_CHARACTERISTIC_STRING_W,
                    dataByte, new BleCharacterCallback() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                            Log.d(TAG, "onChWrite 写入中 " + HexUtil.bytesToHexString(characteristic.getValue()));
                            // Success polls and sends the next chunk from the stored queue; a
                            // failure has no handler, so the remaining chunks stay queued unsent.
                            writing(msgQueue);
                        }

                        @Override
                        public void onFailure(BleException exception) {

                        }

                        @Override
                        public void onInitiatedResult(boolean result) {

                        }
                    });
        }
    }

}

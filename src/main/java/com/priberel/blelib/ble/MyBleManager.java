/*
 * Keeps one shared connection to a single Bluetooth LE device and wraps the FastBle BleManager
 * singleton. init must run first. setBleDevice then records the device with its MAC and name,
 * which later calls rely on. notifyDevice subscribes to the notify characteristic and forwards
 * each incoming chunk to the registered BleCallBack. write2device sends a queue of frames strictly
 * one at a time, starting the next frame only from the success callback of the previous one.
 * Repeated write failures drop the link.
 */
package com.priberel.blelib.ble;

import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.priberel.libbase.BaseApplication;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <b><p>MyBleManager 用来与设备建立连接和通信</p></b>
 */
@SuppressWarnings("ConstantConditions")
public class MyBleManager {
    public static final String TAG = "蓝牙数据";
    private static final String UUID_SERVICE = "00000000-0000-1000-8000-00805f9b34fb"; //服务UUID
    private static final String UUID_CHARACTERISTIC_WRITE = "00000011-0000-1000-8000-00805f9b34fb"; //写入Characteristic UUID
    private static final String UUID_CHARACTERISTIC_NOTIFY = "00000022-0000-1000-8000-00805f9b34fb"; //通知Characteristic UUID
    public static final int MTU_MAX = 136;

    private BleCallBack mBleCallBack;
    private BleDevice mBleDevice;
    private byte[] mLastSendBytes; //上次发送的原始数据
    private int mWriteFailureIndex = 0; //写入失败次数
    /**
     * 23 is the default BLE ATT MTU. Subtracting the 3-byte ATT header gives a 20-byte payload per
     * packet.
     */
    private int mMtuSize = 23; //MTU大小

    private String mMac;
    private String mName;

    private static MyBleManager instance;

    private MyBleManager() {
    }

    /**
     * Created lazily on first call, and the same object is returned until destroy runs.
     */
    public static MyBleManager getInstance() {
        if (instance == null) {
            instance = new MyBleManager();
        }
        return instance;
    }

    /**
     * Turns off the adapter and releases FastBle, then drops the instance. The next getInstance
     * therefore returns a fresh manager with all fields reset, and init should be called again.
     */
    public static void destroy() {
        BleManager.getInstance().disableBluetooth();
        BleManager.getInstance().destroy();
        if (instance != null) {
            instance = null;
        }
    }

    //初始化
    public void init() {
        // Timeouts are in milliseconds: two reconnect attempts 500 ms apart, a 20 s connect limit
        // and a 5 s limit per operation.
        BleManager.getInstance().init(BaseApplication.getApplication());

        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(2, 500)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
    }

    //停止所有设备连接
    public void disconnectAllDevice() {
        BleManager.getInstance().disconnectAllDevice();
        mBleDevice = null;
        mMac = null;
    }

    //停止连接
    public void disconnect() {
        // Disconnects first, then switches Bluetooth off only if the device still reports
        // connected. mName is not cleared here, but isConnected turns false once mBleDevice is
        // null.
        BleManager.getInstance().disconnect(mBleDevice);
        if (isConnected()) {
            BleManager.getInstance().disableBluetooth();
        }
        mBleDevice = null;
        mMac = null;
    }

    public void justDisconnect() {
        // Unlike disconnect, this keeps mBleDevice, mMac and mName, so reSetScanRule can still
        // target the same MAC afterwards.
        BleManager.getInstance().disconnect(mBleDevice);
    }

    //关闭蓝牙
    public void disableBluetooth() {
        BleManager.getInstance().disableBluetooth();
        mBleDevice = null;
        mMac = null;
    }

    //设置蓝牙扫描配置
    public void setScanRule() {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(5000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    public void reSetScanRule() {
        // Depends on mMac, which is set only by setBleDevice and cleared by disconnect,
        // disconnectAllDevice and disableBluetooth.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(mMac)       //只扫描指定的Mac的设备
                .setAutoConnect(true)     //连接时的autoConnect参数
                .setScanTimeOut(5000)     //扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    //打开通知，并监听设备回传的数据
    public void notifyDevice() {
        // Returns silently if no device is ready, so no notification listener gets registered.
        if (!isDeviceConnected()) {
            return;
        }

        // Stores mMtuSize - 3 as the split size, which is 20 with the default MTU. write2device
        // overwrites it with 20 before every write.
        BleManager.getInstance().setSplitWriteNum(mMtuSize - 3); //分包writeNoRsp的字包大小
        BleManager.getInstance().notify(mBleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                LogUtil.e(TAG, "打开通知操作成功");
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                LogUtil.e(TAG, "打开通知操作失败");
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                LogUtil.e(TAG, "接收到设备发过来的数据：\n" + HexUtil.bytesToHexString(data));
                if (mBleCallBack != null) {
                    // Each notification chunk is passed on unchanged; nothing here joins chunks
                    // into frames. The callback field is read as each chunk arrives, so
                    // setBleCallBack or removeBleCallBack take effect immediately.
                    mBleCallBack.getResult(data);
                }
            }
        });
    }

    public void write2device(final byte[] bytes) {
        // Wraps one frame in a queue so that single and batched writes share the same path.
        Queue<byte[]> mCommandQueue = new ConcurrentLinkedQueue<>();
        mCommandQueue.add(bytes);
        write2device(mCommandQueue);
    }

    //写入设备的数据
    public void write2device(final Queue<byte[]> msgQueue) {
        // An empty queue is the normal end of the chain. Frames are removed from the caller's
        // queue as they are sent.
        if (!isDeviceConnected() || msgQueue == null || msgQueue.isEmpty()) {
            return;
        }

        // poll removes the head frame, and the remaining frames wait for this one to finish.
        mLastSendBytes = msgQueue.poll();

        LogUtil.e(TAG, "写入：" + HexUtil.bytesToHexString(mLastSendBytes));

        BleManager.getInstance().setSplitWriteNum(20); //分包write的字包大小
        // true asks FastBle to split the frame into 20-byte packets. onWriteSuccess then fires
        // once per packet with the current and total counts.
        BleManager.getInstance().write(
                mBleDevice,
                UUID_SERVICE,
                UUID_CHARACTERISTIC_WRITE,
                mLastSendBytes,
                true,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.e(TAG, "写入成功: " + current + "/" + total);
                        mWriteFailureIndex = 0;

                        // Called for each written packet of a split frame; the next frame begins
                        // only after the current frame's last packet succeeds.
                        if (current == total) {
                            write2device(msgQueue);
                        }
                    }
                    @Override
                    public void onWriteFailure(final BleException exception) {
                        LogUtil.e(TAG, "写入失败: " + exception.getCode() + "---|---" + exception.getDescription());
                        // The failed frame is not resent and the rest of the queue stays unsent.
                        // The counter persists across calls and any success resets it. For
                        // example, six failures in a row take it from 0 to 6, which is greater
                        // than 5, so the link is dropped and the counter returns to 0.
                        mWriteFailureIndex = mWriteFailureIndex + 1;

                        // 多次写入失败，关闭连接
                        if (mWriteFailureIndex > 5) {
                            BleManager.getInstance().disconnect(mBleDevice);
                            LogUtil.e(TAG, "多次写入失败，已经断开连接");
                            mWriteFailureIndex = 0;
                        }
                    }
                });
    }

    //蓝牙设备是否准备好通信
    public boolean isDeviceConnected() {
        // Only checks BLE support, the adapter state and a stored device. Unlike isConnected, it
        // does not ask FastBle whether the link is up.
        if (BleManager.getInstance().isSupportBle() && BleManager.getInstance().isBlueEnable()) {
            return mBleDevice != null && mBleDevice.getDevice() != null;
        } else {
            return false;
        }
    }

    //设置MTU
    public void setMtuSize(int mtuSize) {
        // Only stores the value; it is applied at the next notifyDevice call.
        this.mMtuSize = mtuSize;
    }

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        // bleDevice must not be null, because getMac is called on it straight away.
        mBleDevice = bleDevice;
        mMac = mBleDevice.getMac();
        mName = mBleDevice.getName();
    }

    public boolean isConnected(String sn) {
        // Matches on a name suffix. For example, a name ending "1234" matches sn "1234" but not
        // "123".
        return !TextUtils.isEmpty(mName) && mName.endsWith(sn) && mBleDevice != null && BleManager.getInstance().isConnected(mBleDevice);
    }

    public boolean isBlueEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    public boolean isConnected() {
        return !TextUtils.isEmpty(mName) && mBleDevice != null && BleManager.getInstance().isConnected(mBleDevice);
    }

    public String getMac() {
        return mMac;
    }

    public String getName() {
        return mName;
    }

    public BleCallBack getBleCallBack() {
        return mBleCallBack;
    }

    public void setBleCallBack(BleCallBack bleCallBack) {
        this.mBleCallBack = bleCallBack;
    }

    public void removeBleCallBack() {
        // Afterwards, incoming notifications are logged and then dropped, because the notify
        // callback checks for null.
        this.mBleCallBack = null;
    }
}

/*
 * Bound BLE service that exchanges Modbus-style requests and replies over one GATT service, using
 * one characteristic for writes and another for notifications. Outgoing bytes are split into
 * 20-byte chunks in a shared queue, and each chunk is written only after the previous write
 * reports success. Each incoming notification goes to an active YMODEM upgrade client if one is
 * set, otherwise to a YMODEM send client, otherwise to the Modbus parser. The parser reassembles
 * function 3/4 replies that span several notifications, checks the CRC and hands the payload to
 * the single registered receiver. Both notifyDevice and writeDevice return silently until services
 * are discovered, so notifyDevice must be called after discovery.
 */
package com.priberel.blelib;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.elmelin.util.common.HexUtil;
import com.priberel.blelib.ble.ModbusCRC;
import com.priberel.blelib.ble.YmodemClient;
import com.priberel.blelib.ble.YmodemSendClient;
import com.elmelin.util.common.LogUtil;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MyBleService extends BluetoothService {

    private static final String TAG = "MyBleService888";

    public static final int REQUEST_ENABLE_BT = 100;

    private BleManager mBleManager;

    private String mDeviceName;

    private YmodemSendClient ymodemSendClient;
    private YmodemClient mYmodemClient;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 服务的UUID
    private static final String UUID_SERVICE_STRING = "00000000-0000-1000-8000-00805f9b34fb";
    // 数据的写的UUID
    private static final String UUID_CHARACTERISTIC_STRING_W = "00000011-0000-1000-8000-00805f9b34fb";
    // 数据的读的UUID
    private static final String UUID_CHARACTERISTIC_STRING_R = "00000022-0000-1000-8000-00805f9b34fb";


    @Override
    public IBinder onBind(Intent intent) {
        // Switches the BLE library's log flag off each time a client binds, then defers to the
        // base binding.
        BleLog.isPrint = false;
        return super.onBind(intent);
    }

    /**
     * Receives decoded replies: the data section for function 3 or 4, or the whole 8-byte frame
     * for function 16.
     */
    public interface OnReceive {
        void onReceive(byte[] msg);
    }

    /**
     * Only one receiver is kept; a later addOnReceive replaces the earlier one, and null removes it.
     */
    private MyBleService.OnReceive mOnReceive;

    public void addOnReceive(MyBleService.OnReceive onReceive) {
        this.mOnReceive = onReceive;
    }

    /**
     * 开启upgrade ymodem
     *
     * @param onComplete
     */
    public void openYmodemClient(YmodemClient.OnCompleteCallback onComplete) {
        // While this client is set, notifyDevice routes every notification to it instead of the
        // Modbus parser; its outgoing packets go through writing(Queue), so they use the same
        // one-chunk-per-success write path.
        mYmodemClient = new YmodemClient(getApplicationContext());
        mYmodemClient.setOnHandleRecevie(new YmodemClient.OnHandleRecevie() {
            @Override
            public void onWrite(Queue<byte[]> msg) {
                writing(msg);
            }

        });
        mYmodemClient.setOnCompleteCallback(onComplete);
    }

    /**
     * 关闭upgrade ymodem
     */
    public void closeYmodemClient() {
        // Clearing the field hands notifications back to the YMODEM send client or to the Modbus
        // parser.
        mYmodemClient = null;
    }

    /**
     * 打开 发送ymodem
     *
     * @param msg          串串
     * @param sendCallback 回调
     */
    public void openYmodemSendClient(String msg, YmodemSendClient.OnSendCallback sendCallback) {
        // String.getBytes() encodes with the platform default charset.
        byte[] sourceMsg = msg.getBytes();
        ymodemSendClient = new YmodemSendClient(getApplicationContext());
        ymodemSendClient.setSourceMsg(sourceMsg);
        ymodemSendClient.setOnSendCallback(sendCallback);
        ymodemSendClient.setOnHandleSending(new YmodemSendClient.OnHandleSending() {
            @Override
            public void onWrite(Queue<byte[]> msg) {
                writing(msg);
            }
        });
    }

    /**
     * 停止 ymodem 文件发送
     */
    public void closeYmodemSendClient() {
        ymodemSendClient = null;
    }

    /**
     * Queue being drained, shared by writing(Queue) and the write-success callback; passing a new
     * queue while a write is in flight makes that callback continue with the new queue.
     */
    private Queue<byte[]> msgQueue;

    public void writing(Queue<byte[]> msg) {
        this.msgQueue = msg;

        // Only the head is written here; writeDevice's onSuccess calls back into this method for
        // the next chunk, so chunks go out one at a time and a failed write leaves the rest
        // queued.
        byte[] queue = msg.poll();
        if (queue != null) {
            writeDevice(queue);
        }
    }

    /**
     * 解析
     *
     * @param characteristic
     */
    private void onRead(byte[] characteristic) {
        // Non-null only once a full frame, possibly spread over several notifications, passes the
        // length and CRC checks.
        byte[] usefulData = getUsefulData(characteristic);
        if (usefulData != null) {
            LogUtil.d(TAG, " 接受到 解码后 Hex ：" + HexUtil.bytesToHexString(usefulData));
            // Dropped while no screen listens (none has yet, or the last one closed).
            if (mOnReceive != null) {
                mOnReceive.onReceive(usefulData);
            }
        }
    }

    /**
     * Bytes of a function 3/4 reply whose first notification was too short to parse;
     * mPackageLength is the expected total size and mInt counts buffered notifications, with 0
     * meaning nothing is pending.
     */
    private ArrayList<Byte> tempDate = new ArrayList<>();

    private int mPackageLength = 0;
    int mInt = 0;

    /**
     * 处理数据
     *
     * @param bytes
     * @return
     */
    private byte[] getUsefulData(byte[] bytes) {
        // A notification that parses on its own as a complete frame also discards any partial
        // frame still buffered.
        byte[] userfulData = getModbusDate(bytes);
        if (userfulData != null) {
            clearTempDate();
        } else if (mInt == 0) {
            // Fewer than 3 bytes cannot carry the byte-count field, so they are not buffered.
            if (bytes.length < 3) {
                return null;
            }
            byte code = bytes[1];
            int mCmdCode = code & 0xff;
            // Only function 3 and 4 replies carry a length and are buffered; a partial function 16
            // frame is dropped.
            if (mCmdCode == 0x03 || mCmdCode == 0x04) {
                //有效的长度
                mPackageLength = 5 + (bytes[2] & 0xff);

                for (byte mByte : bytes) {
                    tempDate.add(mByte);
                }
                mInt++;
            }
        } else if (mInt > 0) {
            // Example: with byte count 0x20 the frame is 5 + 32 = 37 bytes; a first 20-byte
            // notification starts the buffer, and a second one of 17 bytes brings it to 37, so the
            // frame is parsed.
            for (byte mByte : bytes) {
                tempDate.add(mByte);
            }
            if (tempDate.size() < mPackageLength) {
                mInt++;
                return null;
            } else {
                // Bytes beyond the expected length are discarded, and the buffer is cleared even
                // when the CRC check fails.
                byte[] realTemp = new byte[mPackageLength];
                for (int i = 0; i < realTemp.length; i++) {
                    realTemp[i] = tempDate.get(i);
                }
                userfulData = getModbusDate(realTemp);
                clearTempDate();
            }
        }
        return userfulData;
    }

    private void clearTempDate() {
        tempDate.clear();
        mPackageLength = 0;
        mInt = 0;
    }

    public void writing(byte[] msg) {
        Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
        byte[] tempBytes;
        // Rounds up to whole chunks: 45 bytes give 3 chunks of 20, 20 and 5; an empty array gives
        // an empty queue and nothing is written.
        int cout = msg.length / 20;
        cout = msg.length % 20 == 0 ? cout : cout + 1;
        for (int i = 0; i < cout; i++) {
            if (i == cout - 1) {
                tempBytes = new byte[msg.length - i * 20];
                System.arraycopy(msg, i * 20, tempBytes, 0, tempBytes.length);
            } else {
                tempBytes = new byte[20];
                System.arraycopy(msg, i * 20, tempBytes, 0, 20);
            }
            msgQueue.add(tempBytes);
        }
        writing(msgQueue);
    }

    /**
     * 解析 一包完整的数据
     *
     * @param data 接受到的原始数据
     * @return 返回拆解的数据
     */
    public byte[] getModbusDate(byte[] data) {

        //判断是否是至少带有命令头 功能位 命令信息 CRC校验 数据的1+1+1+2+1+N个字节。所以至少是6个字节
        if (data.length < 6) {
            return null;
        }

        int mCmdCode = data[1] & 0xff;

        //判断 功能为  3 4 16的指令进行 解析 其余的指令抛弃掉
        if (mCmdCode != 0x03 && mCmdCode != 0x04 && mCmdCode != 0x10) {
            return null;
        }


        //定义 该包 所有的数据长度
        int mPackgeLength = -1;
        //功能位 3 和 4 的指令 数据位 的第三个字节 就代表着该包的数据段的长度
        //没有数据头 3字节 和 CRC校验的 2 字节  所以所有字节的长度是 数据字节的长度加5个字节
        if (mCmdCode == 3 || mCmdCode == 4) {
            // Example: function 3 with data[2] = 4 gives 5 + 4 = 9 bytes, made of address,
            // function, count, four data bytes and two CRC bytes.
            mPackgeLength = 5 + (data[2] & 0xff);
        }

        if (mCmdCode == 16) { //设设置功能位特殊 字节的长度一样
            mPackgeLength = 8;
        }

        //接受到的数据长度不足一包 抛弃
        if (data.length < mPackgeLength) {
            return null;
        }
        //CRC校验
        if (!ModbusCRC.checkCRC(data)) {
            return null;
        }

        byte[] returnData = null;
        //如果 功能位是 3 4 返回的时候只要数据段 舍弃命令 头 CRC校验
        if (mCmdCode != 16) {
            //数据段 长度
            int mDateLength = mPackgeLength - 5;
            returnData = new byte[mDateLength];
            // Copies bytes 3 through mPackgeLength-3, leaving out the address, function and count
            // bytes and the two CRC bytes.
            System.arraycopy(data, 3, returnData, 0, mPackgeLength - 5);
        } else {
            // Function 16 replies are returned whole, header and CRC included.
            returnData = data;
        }
        return returnData;
    }


    /**
     * @param data 数据转换为原始数据 需要在里层套用 UI 线程
     */
    public void writeDevice(final byte[] data) {
        // Without a bleManager, or before service discovery, the write is dropped and the queued
        // chunks are not advanced.
        if (bleManager == null || !bleManager.isServiceDiscovered()) {
            return;
        }

        // The GATT write is issued through runOnMainThread; its success callback drives the next
        // chunk.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                bleManager.writeDevice(UUID_SERVICE_STRING, UUID_CHARACTERISTIC_STRING_W, data, new BleCharacterCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        LogUtil.d(TAG, "onChWrite 写入中 " + HexUtil.bytesToHexString(characteristic.getValue()));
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
        });
    }

    public void notifyDevice() {

        // Returns without subscribing unless services have been discovered.
        if (bleManager == null || !bleManager.isServiceDiscovered()) {
            return;
        }
        bleManager.notify(UUID_SERVICE_STRING, UUID_CHARACTERISTIC_STRING_R, new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] receive = characteristic.getValue();
                LogUtil.d(TAG, "接受到 的原始数据 ： " + HexUtil.bytesToHexString(receive));
                // While either YMODEM client is set, the registered OnReceive gets nothing.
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

    public boolean stopNotify(){
        // Returns the library's result for unsubscribing from the read characteristic.
        return   bleManager.stopNotify(UUID_SERVICE_STRING,UUID_CHARACTERISTIC_STRING_R);
    }


}

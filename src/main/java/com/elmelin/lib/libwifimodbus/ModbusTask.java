/*
 * Runs one Modbus-over-Wi-Fi request: it sends the builder's bytes on a new WifiSocket, reads the
 * reply, decrypts it if needed, decodes it and reports through the builder's CallBack on the main
 * thread. The constructor creates AES128ModbusHelper, which already replaces the builder's data
 * with the encrypted envelope when encryption is on, so run sends whatever the builder holds by
 * then. Timeouts are retried up to the builder's retry count by closing the socket and calling run
 * again. Replies are read as Modbus TCP frames, with the function code at index 7, the byte count
 * or exception code at index 8 and register data from index 9.
 */
package com.elmelin.lib.libwifimodbus;

import android.os.Handler;
import android.os.Looper;

import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;

public class ModbusTask implements Runnable {
    protected ModbusTaskBuilder mBuilder;
    private String TAG = getClass().getSimpleName();
    protected WifiSocket mWifiSocket;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Checked only at the start of run, which includes each retry; an attempt already sending or
     * waiting still reports its result.
     */
    protected boolean cancel;//是否取消
    /**
     * Retries done so far; with getRetryTime() of 2, a request is sent at most 3 times.
     */
    protected int mFailTime;//超时次数
    AES128ModbusHelper mAES128ModbusHelper;

    public ModbusTask(ModbusTaskBuilder modbusTaskBuilder) {
        mAES128ModbusHelper = new AES128ModbusHelper(modbusTaskBuilder);
        this.mBuilder = modbusTaskBuilder;
    }


    @Override
    public void run() {
        if (cancel) {
            LogUtil.e(TAG,"取消请求:  " + mBuilder.getTag());
            return;
        }
        LogUtil.e(TAG,"开始请求:  " + mBuilder.getTag() + " -> " + HexUtil.bytesToHexString4log(mBuilder.getData()));


        // Each attempt opens a new socket; the previous one is closed in retry or in the posted
        // success and error callbacks.
        mWifiSocket = getWifiSocket();
        //发送失败
        if (!mWifiSocket.sendMsg(mBuilder.getData())) {
            LogUtil.e(TAG,mBuilder.getTag() + " 发送失败");
            onError(404);
            return;
        }

        // Requests that need no answer succeed after 500 ms with a one-byte zero array, and no
        // reply is read.
        if (!mBuilder.isNeedAns()) {
            onSuccess(new byte[1], 500);
            return;
        }

        byte[] bytes = mWifiSocket.receiveMsg();

        // Only timeouts are retried, and only while mFailTime < getRetryTime(); after that the
        // empty reply falls through and handleResultData reports 200.
        if (isTimeOut(bytes) && mFailTime < mBuilder.getRetryTime()) {
            retry();
            return;
        }
        //加密流程，进行转换
        byte[] data = mBuilder.isWifiCommEncrypt() ? mAES128ModbusHelper.handleEncryptReceiveData(mBuilder, bytes) : bytes;
        handleResultData(data);
    }





    /**
     * Retries recurse on the same thread, so each one adds a stack frame and checks cancel again.
     */
    private void retry() {
        if (mWifiSocket != null) {
            mWifiSocket.closeSocket();
        }
        mFailTime++;
        run();
    }

    protected WifiSocket getWifiSocket() {
        return new WifiSocket(mBuilder.getHostname(),
                mBuilder.getPort(),
                mBuilder.getTimeout());
    }

    protected void onSuccess(byte[] data) {

        onSuccess(data, 0);
    }

    /**
     * 请求成功
     *
     * @param data  数据
     * @param delay 延时
     */
    protected void onSuccess(final byte[] data, long delay) {
        // The socket is closed inside the posted runnable on the main thread, so with a delay it
        // stays open until the delay has passed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWifiSocket != null) {
                    mWifiSocket.closeSocket();
                }
                mBuilder.getCallBack().onSuccess(data);
            }
        }, delay);

    }

    protected void onError(final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWifiSocket != null) {
                    mWifiSocket.closeSocket();
                }
                mBuilder.getCallBack().onError(errorCode);
            }
        });

    }

    /**
     * Expected reply length for a request frame. For 0x03/0x04 it reads the register count at
     * bytes 10-11 and adds 7 header bytes, the function code and the byte count, e.g. 10 registers
     * give 9 + 20 = 29. 0x06 and 0x10 replies are 12 bytes, and other codes give 0. Reads need at
     * least 12 input bytes.
     */
    protected int getReceiveLength(byte[] bytes) {

        if (bytes[7] == 0x03 || bytes[7] == 0x04) {
            byte[] size = new byte[]{bytes[10], bytes[11]};
            int int_size = HexUtil.bytesToInt(size);
            return 9 + int_size * 2;

        } else if (bytes[7] == 0x06) {
            return 12;
        } else if (bytes[7] == 0x10) {
            return 12;
        }
        return 0;
    }

    private boolean isTimeOut(byte[] bytes) {
        boolean timeOut;
        //通用透传
        if (mBuilder.isPassThrough()) {
            // Pass-through accepts any non-empty reply, while Modbus needs at least 3 bytes before
            // a reply counts as an answer.
            timeOut = bytes == null || bytes.length == 0;
        } else {
            //modbus
            timeOut = bytes == null || bytes.length < 3;
        }
        return timeOut;
    }

    /**
     * Same decoding as handleResultData, but it returns null instead of reporting: register data
     * for reads and the whole frame for write replies.
     */
    private byte[] getValidData(byte[] bytes) {
        if (isTimeOut(bytes) || bytes.length < 8) return null;
        if (bytes[7] == 0x03 || bytes[7] == 0x04) {
            if (bytes.length < 9) return null;
            byte[] data = new byte[bytes.length - 9];
            System.arraycopy(bytes, 9, data, 0, data.length);
            return data;

        } else if (bytes[7] == 0x10) {//成功后的回执
            return bytes;
        } else if (bytes[7] == 0x06) {//成功后的回执
            return bytes;
        } else {
            LogUtil.e(TAG,mBuilder.getTag() + " 返回错误功能码 " + HexUtil.bytesToHexString4log(bytes));
            return null;
        }
    }

    private void handleResultData(byte[] bytes) {
        if (isTimeOut(bytes)) {
            LogUtil.e(TAG,mBuilder.getTag() + "  获取结果失败 bytes == null");
            onError(200);
            return;
        }

        if (mBuilder.isPassThrough()) {
            onSuccess(bytes);
            return;
        }

        if (bytes.length < 8) {
            LogUtil.e(TAG,mBuilder.getTag() + " 长度错误 " + HexUtil.bytesToHexString4log(bytes));
            onError(-1);
            return;
        }


        int mode;

        mode = bytes[7] & 0xFF;
        // Exception replies set the top bit of the function code (0x03 becomes 0x83); the
        // exception code at index 8 goes to onError, so callers can receive any value from 0 to
        // 255 besides 200, 404 and -1.
        if (mode == 0x83 || mode == 0x84 || mode == 0x86 || mode == 0x90) {
            if (bytes.length < 9) {
                LogUtil.e(TAG,mBuilder.getTag() + " 长度错误 " + HexUtil.bytesToHexString4log(bytes));
                onError(-1);
                return;
            }
            onError(bytes[8] & 0xFF);
            return;
        }
        switch (mode) {
            case 0x03:
            case 0x04: {
                if (bytes.length < 9) {
                    LogUtil.e(TAG,mBuilder.getTag() + " 长度错误 " + HexUtil.bytesToHexString4log(bytes));
                    onError(-1);
                    return;
                }
                // Skips the 7 header bytes, the function code and the byte count; e.g. a 13-byte
                // reply yields 4 data bytes, which is two registers.
                byte[] data = new byte[bytes.length - 9];
                System.arraycopy(bytes, 9, data, 0, data.length);
                onSuccess(data);

                return;
            }

            case 0x10:
            case 0x06: {
                // Write replies echo the address with the value or quantity, so the whole frame is
                // passed on.
                onSuccess(bytes);
                return;
            }
            default:
                LogUtil.e(TAG,mBuilder.getTag() + " 返回错误功能码 " + HexUtil.bytesToHexString4log(bytes));
                onError(-1);

        }
    }

    public String getTag() {
        return mBuilder.getTag();
    }

    public void cancel() {
        cancel = true;
    }

    /**
     * Both methods are invoked on the main thread. From ModbusTask, onError receives 404 for a
     * send failure, 200 for no usable reply, -1 for a malformed reply, or a Modbus exception code.
     */
    public interface CallBack {
        public void onSuccess(byte[] bytes);

        public void onError(int retCode);
    }
}

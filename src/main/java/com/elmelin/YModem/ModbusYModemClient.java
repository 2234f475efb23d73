/*
 * Carries a YModem transfer over Modbus requests. start builds a YModemClient whose onWrite hands
 * over a queue of frames, and sandModbus sends those frames one at a time through the shared
 * ModbusTaskManager, tagged "ymodem". Each frame is wrapped by ModbusTcp.generateNsRequest, and
 * the answer to the last frame of a queue goes back into YModemClient.receiveData. Success or
 * failure from YModemClient cancels the transfer and then reaches the caller's Callback once.
 * isCanceled is set by cancel and never cleared, so a second start on the same object reports
 * nothing.
 */
package com.elmelin.YModem;

import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;

import java.util.Queue;

public class ModbusYModemClient {

    private YModemClient mYModemClient;

    /**
     * Frames still to send for the latest onWrite. sandModbus polls from it, and the success
     * callback checks whether it has drained.
     */
    private Queue<byte[]> mMsgQueue;
    /**
     * Becomes true on cancel and stays true; every YModemClient callback checks it before reaching
     * mCallback.
     */
    private boolean isCanceled;
    private Callback mCallback;

    public ModbusYModemClient(Callback callback) {
        this.mCallback = callback;
    }

    public void start() {
        mYModemClient = new YModemClient(false);
        mYModemClient.setCallback(new YModemClient.Callback() {
            @Override
            public void onSuccess(byte[] data) {
                if (!isCanceled && mCallback != null) {
                    // cancel runs before the caller is told, so isCanceled is already true and any
                    // later report from YModemClient is dropped.
                    cancel();
                    mCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure() {
                if (!isCanceled && mCallback != null) {
                    cancel();
                    mCallback.onFailure();
                }
            }

            @Override
            public void onLoading(long write, long total) {
                if (!isCanceled && mCallback != null) {
                    mCallback.onLoading(write, total);
                }
            }

            @Override
            public void onWrite(Queue<byte[]> msgList) {
                // Replaces any previous queue; sandModbus sends its frames in turn.
                mMsgQueue = msgList;
                sandModbus();
            }


        });
        // The callback is attached before ready is called, so any onWrite raised from then on
        // finds it in place.
        mYModemClient.ready();
    }

    private void sandModbus() {
        if (mMsgQueue == null || mMsgQueue.isEmpty())
            return;
        ModbusTaskManager.getInstance().remove("ymodem");
        ModbusTask.CallBack modbusTaskCallBack = new ModbusTask.CallBack() {
            @Override
            public void onSuccess(byte[] data) {
                if (data == null || data.length == 0)
                    return;
                // An empty queue means the frame just answered was the last one, so its reply goes
                // to YModemClient; otherwise the next frame is sent. Example: with three frames
                // queued, frames 1, 2 and 3 go out in turn and only the reply to frame 3 is
                // parsed.
                if (mMsgQueue.isEmpty()) {
                    mYModemClient.receiveData(data);
                    LogUtil.e("sandModbus", "接收到数据 : " + HexUtil.bytesToHexString4log(data));
                } else {
                    sandModbus();
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        };
        // The head frame is taken; only the last one waits for an answer, the others are sent in
        // turn from the success callback.
        byte[] data = mMsgQueue.poll();
        if (data != null) {
            byte[] nsData = ModbusTcp.generateNsRequest(data);
            ModbusTaskBuilder modbusTaskBuilder = new ModbusTaskBuilder();
            modbusTaskBuilder.setData(nsData);
            modbusTaskBuilder.setTag("ymodem");
            modbusTaskBuilder.setNeedAns(mMsgQueue.isEmpty());
            modbusTaskBuilder.setCallBack(modbusTaskCallBack);
            modbusTaskBuilder.setTimeout(10000);
            ModbusTaskManager.getInstance().send(modbusTaskBuilder, 1, false);
        }
    }


    public void cancel() {
        if (mYModemClient != null)
            mYModemClient.cancel();
        isCanceled = true;
    }

    public interface Callback {
        void onSuccess(byte[] data);

        void onFailure();

        void onLoading(long write, long total);
    }
}

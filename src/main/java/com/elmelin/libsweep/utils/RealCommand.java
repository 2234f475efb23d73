/*
 * Binds one payload to a client and sends it through the manager's shared dispatcher. enqueue
 * wraps the caller's callback in an AsyncCommand. The dispatcher later calls execute with a start
 * delay, and run sleeps that delay on the executor thread before sending. run then forwards each
 * result to the caller's callback. On onFinish, it tells the dispatcher it is finished so the next
 * queued command can start.
 */
package com.elmelin.libsweep.utils;

import android.os.SystemClock;

import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;

import java.util.concurrent.ExecutorService;

public class RealCommand {

    private AES128ModbusClient client;
    private byte[] data;
    private SweepModbusManager manager;

    /**
     * Private, so instances come from newCommand, which the manager calls with itself.
     */
    private RealCommand(SweepModbusManager manager, AES128ModbusClient client, byte[] data) {
        this.manager = manager;
        this.client = client;
        this.data = data;
    }

    /**
     * Each call creates a new AsyncCommand, so one RealCommand can be enqueued several times,
     * sending the same data each time.
     */
    public void enqueue(ModbusClient.OnBufferCompleteCallback callback) {
        manager.getDispatcher().enqueue(new AsyncCommand(callback));
    }

    static RealCommand newCommand(SweepModbusManager manager, AES128ModbusClient client, byte[] data) {
        return new RealCommand(manager, client, data);
    }

    /**
     * Inner class, so it reads the outer command's data, client and manager.
     */
    public class AsyncCommand implements Runnable {

        private ModbusClient.OnBufferCompleteCallback callback;
        private long delay;

        AsyncCommand(ModbusClient.OnBufferCompleteCallback callback) {
            this.callback = callback;
        }

        /**
         * The delay is stored before submitting, so run sees it on the executor thread.
         */
        void execute(ExecutorService executorService, long delay) {
            this.delay = delay;
            executorService.execute(this);
        }

        @Override
        public void run() {
            // Sleeping blocks the dispatcher's single thread, which is how the start spacing is
            // enforced.
            if (delay > 0) {
                SystemClock.sleep(delay);
            }
            LogUtil.e("AsyncCommand", "开始发送数据：" + HexUtil.bytesToHexString(data));
            client.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
                @Override
                public void onSuccess(byte[] buffer) {
                    callback.onSuccess(buffer);
                    LogUtil.e("AsyncCommand", "接收回读：" + HexUtil.bytesToHexString(buffer));
                }

                @Override
                public void onFailure(int error) {
                    callback.onFailure(error);
                    LogUtil.e("AsyncCommand", "回读失败：" + error);
                }

                // The dispatcher promotes the next command only from here, so a send that never
                // reports onFinish holds the queue. The caller's onFinish runs before the release.
                @Override
                public void onFinish() {
                    callback.onFinish();
                    manager.getDispatcher().finished(AsyncCommand.this);
                }
            });
        }
    }
}

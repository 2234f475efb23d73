/*
 * Sends one Modbus request over the shared BleManager connection and turns the reply into a
 * success or failure callback. send clears state, installs a data listener, writes the frame and
 * arms a 3000 ms timeout on a main-looper handler; each received chunk restarts that timeout.
 * Chunks pass through parseResponse, which accepts a CRC-valid frame at once or buffers bytes
 * until the length implied by the function code is reached. extractPayload then strips the header
 * and CRC. The callback and buffer are single fields that each send resets, so only one request is
 * in flight at a time.
 */
package com.priberel.blelib.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;

/**
 * 发送Modbus报文到蓝牙设备，并根据返回结果，回调成功或失败事件。
 */
public class ModbusClient {
    private final BleManager transport;

    public interface ResponseCallback {
        /**
         * @param data 请求ok后，收到的响应报文。
         */
        void onSuccess(byte[] data);

        /**
         * @param failureType 错误码：0 超时，1 未连接或请求报文为空
         */
        void onError(int failureType);
    }

    private ResponseCallback responseCallback;
    /**
     * Set when the activity is destroyed, or from the start when the constructor gets an unusable
     * activity. While it is true, send returns at once and no callback fires.
     */
    private boolean closed;
    private final int minFrameLength = 0;
    private final int timeoutMs = 3000;
    private int expectedLength = 0;

    private ArrayList<Byte> buffer = new ArrayList<>();
    private ModbusLifecycleObserver lifecycleObserver;

    private final class ModbusLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void onDestroy() {
            closed = true;
        }
    }

    /**
     * Any message reaching this handler means the timeout expired. State is reset and onError(0)
     * is reported on the main thread.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reset();

            if (responseCallback != null && !closed) {
                responseCallback.onError(0);
            }
        }
    };


    public ModbusClient(AppCompatActivity context) {
        transport = BleManager.getInstance();
        closed = false;
        if (context == null || context.isDestroyed() || context.isFinishing()) {
            closed = true;
            return;
        }
        //生命周期观察
        registerLifecycle(context);
    }

    private void registerLifecycle(AppCompatActivity activity) {
        lifecycleObserver = new ModbusLifecycleObserver();
        activity.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * 清除缓存
     */
    private void clearBuffer() {
        buffer.clear();
        expectedLength = 0;
    }

    /**
     * Unlike clearBuffer, this also cancels the timeout and asks the transport to drop pending
     * work. It runs whenever a request ends, by success, error or timeout.
     */
    private void reset() {
        timeoutHandler.removeCallbacksAndMessages(null);
        transport.cancelPending();
        buffer.clear();
        expectedLength = 0;
    }

    /**
     * The chunk is tried alone first, so a whole frame that arrives in one chunk is returned
     * without buffering. Otherwise the bytes are appended. Once more than two are held, the
     * function code and the byte count fix the total length: a 0x03 reply with byte count 4 needs
     * 4 + 5 = 9 bytes. Null is returned until 9 are buffered, and any bytes past the ninth are
     * discarded with the buffer.
     */
    private byte[] parseResponse(byte[] frame) {
        byte[] dst = extractPayload(frame, frame.length);
        if (dst != null) {
            clearBuffer();
            return dst;
        }

        for (byte b : frame) {
            buffer.add(b);
        }

        if (buffer.size() > minFrameLength + 2) {
            int funCode = buffer.get(1) & 0xff;
            // Other function codes return null without setting a length, so the request ends by
            // timeout unless a later chunk is itself a valid frame.
            if (funCode != 0x03 && funCode != 0x04 && funCode != 0x10) {
                return null;
            }
            if (funCode == 0x03 || funCode == 0x04) {
                // 地址、功能码、字节数、CRC(2) 加上数据长度
                expectedLength = (buffer.get(2) & 0xff) + 5;
            }
            if (funCode == 0x10) {
                expectedLength = 8;
            }
            if (buffer.size() < expectedLength) {
                return null;
            }

            byte[] recvFrame = new byte[expectedLength];
            for (int i = 0; i < recvFrame.length; i++) {
                recvFrame[i] = buffer.get(i).byteValue();
            }

            // A CRC failure here returns null after clearing the buffer, and the request then ends
            // by timeout.
            byte[] dst1 = extractPayload(recvFrame, expectedLength);
            clearBuffer();
            return dst1;
        }

        return null;
    }

    /**
     * 抽取报文
     */
    private byte[] extractPayload(byte[] src, int length) {
        // Fewer than 5 bytes (address, function code, count, two CRC bytes) cannot hold a
        // checkable frame. For 0x10 the whole CRC-valid frame is returned. For other codes only
        // the bytes between the 3-byte header and the CRC are returned, so a 9-byte 0x03 frame
        // yields 4 data bytes.
        if (length < 5) {
            return null;
        }

        int funCode = src[1] & 0xff;
        byte[] dst = null;
        if (ModbusCRC.checkCRC(src)) {
            if (funCode == 0x10) {
                dst = src;
            } else {
                dst = new byte[length - 5];
                System.arraycopy(src, 3, dst, 0, dst.length);
            }
        }
        return dst;
    }

    /**
     * 发送报文请求
     *
     * @param frame    请求报文
     * @param callback 请求回调函数
     */
    public void send(byte[] frame, ResponseCallback callback) {
        if (closed) {
            return;
        }
        timeoutHandler.removeMessages(0);
        clearBuffer();
        responseCallback = callback;

        // A missing connection or an empty frame fails at once with onError(1), before anything is
        // written.
        if (!transport.isConnected() || frame == null || frame.length == 0) {
            reset();
            if (responseCallback != null && !closed) {
                responseCallback.onError(1);
            }
            return;
        }

        transport.setDataListener(new BleDataListener() {
            @Override
            public void onDataReceived(byte[] data) {
                // Each chunk restarts the 3000 ms window, so a reply split over several chunks
                // times out only if one gap between chunks exceeds it.
                timeoutHandler.removeMessages(0);
                timeoutHandler.sendEmptyMessageDelayed(0, timeoutMs);
                byte[] dst = parseResponse(data);
                if (dst == null) {
                    return;
                }

                reset();
                if (responseCallback != null && !closed) {
                    responseCallback.onSuccess(dst);
                }
            }
        });

        transport.write(frame);

        timeoutHandler.sendEmptyMessageDelayed(0, timeoutMs);
    }

}

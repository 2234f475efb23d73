/*
 * Receives a file using YModem-style framing and leaves the byte transport to the caller: replies
 * go out through TransferCallback.sendFrames, and incoming bytes arrive through receiveData. One
 * main-looper Handler runs the protocol as a state machine keyed by message codes. It assembles
 * blocks, reads the size from the header, appends and acknowledges data, answers CRC failures with
 * NAK, and on timeout resends the last reply up to twice. setCallback must come before
 * startTransfer. After EOT, an all-zero block ends the transfer, and the data, trimmed to the
 * header size, goes to onSuccess.
 */
package com.priberel.blelib.ble.YModem;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class YModemClient {
    private String logTag = YModemClient.class.getSimpleName();

    public interface TransferCallback {
        void sendFrames(Queue<byte[]> frames);

        void onLoading(long currentLength, long totalLength);

        void onSuccess(byte[] data);

        void onFailure();
    }

    /**
     * Holds the last reply sent. A timeout resends this same queue, so every step that must be
     * repeatable stores its queue here.
     */
    private Queue<byte[]> pendingFrames;

    private int timeoutMs = 2000;

    /**
     * Counts timeouts since the last progress. A new header, a new block or EOT resets it; a
     * repeated block does not.
     */
    private int retryCount = 0;
    /**
     * Holds the file size taken from the header block, and is -1 until then. While it is 0 or
     * below, a block numbered 0 is taken as the header.
     */
    private int expectedLength = -1;
    private byte[] receivedData;
    private boolean aborted = false;
    /**
     * True between the header and EOT. An all-zero block completes the transfer only while this is
     * false.
     */
    private boolean receiving = false;
    private TransferCallback callback;

    // 消息：1 收到原始数据，2 第一帧，3 校验失败，4 数据包，5 失败，6 收到EOT，7 超时
    // 字节：6 ACK，21 NAK，67 'C'
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Assembly state for one block: the bytes so far and the block's total length, which is -1
        // until the first byte is seen. The 4096-byte buffer fits the largest block of 1029 bytes.
        private byte[] buffer = new byte[4096];
        private int bufferPos = 0;
        private int frameLength = -1;
        // Number of the last accepted data block. The header resets it to 0, and it is used to
        // spot a block the sender repeated.
        private int lastBlockNumber = 0;

        // A block is a start byte, a block number, one more header byte, the data, then two CRC
        // bytes. 0x01 means 128 data bytes (133 in all) and 0x02 means 1024 (1029). An 0x04 start
        // byte posts EOT, and any other start byte posts failure. When the last byte arrives, the
        // bytes from offset 3 (data plus CRC) are checked and the data alone is posted. The loop
        // then stops, so the remaining bytes of that chunk are not buffered.
        private void feedFrame(byte[] frame) {
            for (byte b : frame) {
                buffer[bufferPos] = b;
                if (bufferPos == 0) {
                    if (buffer[bufferPos] == 0x01) {
                        frameLength = 128 + 5;
                    } else if (buffer[bufferPos] == 0x02) {
                        frameLength = 1024 + 5;
                    } else if (buffer[bufferPos] == 0x04) {
                        bufferPos = 0;
                        frameLength = -1;

                        handler.sendEmptyMessage(6);
                        break;
                    } else {
                        bufferPos = 0;
                        frameLength = -1;
                        handler.sendEmptyMessage(5);
                        break;
                    }
                }

                if (bufferPos >= frameLength - 1) {
                    byte[] src = new byte[frameLength - 3];
                    System.arraycopy(buffer, 3, src, 0, src.length);
                    if (YmodemCRC.checkCRC(src)) {
                        byte[] dst = new byte[frameLength - 5];
                        System.arraycopy(buffer, 3, dst, 0, dst.length);
                        Message msg = new Message();
                        msg.obj = dst;
                        // A block numbered 0 counts as the header only while no positive size is
                        // known. Later block 0s, such as after the number wraps past 255, are
                        // treated as data.
                        if (buffer[1] == 0x00
                                && YModemClient.this.expectedLength <= 0) {               //第一帧
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 4;
                            msg.arg1 = buffer[1] & 0xFF;
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    bufferPos = 0;
                    frameLength = -1;
                    break;
                } else {
                    bufferPos++;
                }
            }
        }

        /** Acknowledges a data block (a new one or a repeat) and waits for the next. */
        private void ackBlock() {
            handler.removeMessages(7);
            handler.sendEmptyMessageDelayed(7, timeoutMs);
            if (callback != null && !closed) {
                Queue<byte[]> frameQueue = new ConcurrentLinkedQueue<byte[]>();
                frameQueue.add(new byte[]{6});
                pendingFrames = frameQueue;
                callback.sendFrames(frameQueue);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] data;
            switch (msg.what) {
                case 1:
                    data = (byte[]) msg.obj;
                    feedFrame(data);
                    break;
                // At EOT, receiving is cleared so that the next all-zero block can end the
                // transfer, and the reply is ACK followed by 'C'.
                case 6:
                    receiving = false;
                    retryCount = 0;
                    handler.removeMessages(7);

                    Queue<byte[]> frameQueue2 = new ConcurrentLinkedQueue<byte[]>();
                    frameQueue2.add(new byte[]{6});
                    frameQueue2.add(new byte[]{67});
                    pendingFrames = frameQueue2;
                    callback.sendFrames(frameQueue2);

                    handler.sendEmptyMessageDelayed(7, timeoutMs);

                    LogUtil.log(logTag, "HANDLER_MSG_SUCCESS");
                    break;
                // For the header, the size is parsed and progress is reported against size + 256,
                // with 128 counted for the header itself. A 1024-byte file therefore starts at 128
                // of 1280.
                case 2:
                    data = (byte[]) msg.obj;
                    receiving = true;
                    lastBlockNumber = 0;
                    retryCount = 0;
                    expectedLength = parseFileSize(data);

                    if (callback != null && !closed) {
                        callback.onLoading(128L, expectedLength + 256L);
                    }

                    if (aborted) {
                        handler.sendEmptyMessage(5);
                        break;
                    }

                    handler.removeMessages(7);
                    handler.sendEmptyMessageDelayed(7, timeoutMs);

                    if (callback != null && !closed) {
                        LogUtil.log(logTag, "第一帧数据结束，开始下一帧");
                        Queue<byte[]> frameQueue = new ConcurrentLinkedQueue<byte[]>();
                        frameQueue.add(new byte[]{6});
                        frameQueue.add(new byte[]{67});
                        pendingFrames = frameQueue;
                        callback.sendFrames(frameQueue);
                    }
                    break;
                case 4:
                    data = (byte[]) msg.obj;
                    // An all-zero payload after EOT is the end-of-batch header, which finishes the
                    // transfer.
                    boolean b = true;
                    for (int i = 0, size = data.length; i < size; i++) {
                        if (data[i] != 0) {
                            b = false;
                            break;
                        }
                    }
                    // The final ACK is not stored in pendingFrames. Every queued message, the
                    // timeout included, is removed before success is reported.
                    if (b && !receiving) {
                        if (callback != null && !closed) {
                            Queue<byte[]> frameQueue = new ConcurrentLinkedQueue<byte[]>();
                            frameQueue.add(new byte[]{6});
                            callback.sendFrames(frameQueue);
                        }
                        //0000 包已经发送
                        handler.removeCallbacksAndMessages(null);
                        LogUtil.log(logTag, " 0000 包已经发送，获取数据结束。");

                        if (callback != null && !closed) {
                            callback.onLoading(expectedLength + 256L, expectedLength + 256L);
                            // This strips the padding of the last block: a 1000-byte file sent as
                            // one 1024-byte block leaves 1024 bytes here, and they are cut to the
                            // first 1000.
                            if (receivedData != null && receivedData.length > expectedLength && expectedLength > 0) {
                                // 去掉末包的填充字节
                                byte[] trimmed = new byte[expectedLength];
                                System.arraycopy(receivedData, 0, trimmed, 0, expectedLength);
                                receivedData = trimmed;
                            }
                            callback.onSuccess(receivedData);
                        }
                        break;
                    }

                    // A repeat of the last block is acknowledged again but not appended, so a lost
                    // ACK does not duplicate data.
                    if (msg.arg1 == lastBlockNumber) {
                        ackBlock();
                        break;
                    }
                    lastBlockNumber = msg.arg1;
                    retryCount = 0;

                    receiving = true;
                    if (receivedData == null) {
                        receivedData = data;
                    } else {
                        receivedData = ByteUtil.concat(receivedData, data);
                    }

                    if (callback != null && !closed) {
                        // With a 1024-byte file, the first 1024-byte block reports 1152 of 1280.
                        callback.onLoading(receivedData.length + 128L, expectedLength + 256L);
                    }

                    if (aborted) { //不可用了返回失败。
                        handler.sendEmptyMessage(5);
                        receivedData = null;
                        break;
                    }
                    LogUtil.log(logTag, "HANDLER_MSG_PACKAGE= " + "  MODEM_ACK");
                    ackBlock();
                    break;
                // On a CRC failure, the NAK is stored in pendingFrames so that a timeout resends
                // it.
                case 3:
                    handler.removeMessages(7);
                    handler.sendEmptyMessageDelayed(7, timeoutMs);
                    LogUtil.log(logTag, "HANDLER_MSG_NAK=" + ByteUtil.toHexString(new byte[]{21}));
                    if (callback != null && !closed) {
                        Queue<byte[]> frameQueue = new ConcurrentLinkedQueue<byte[]>();
                        frameQueue.add(new byte[]{21});
                        pendingFrames = frameQueue;
                        callback.sendFrames(pendingFrames);
                    }
                    break;
                case 7:
                    // The first and second timeouts resend pendingFrames, or a lone 'C' if nothing
                    // has been sent yet. The third timeout posts failure.
                    if (retryCount < 2) {
                        retryCount++;
                        if (pendingFrames == null) {
                            pendingFrames = new ConcurrentLinkedQueue<byte[]>();
                            pendingFrames.add(new byte[]{67});
                        }
                        LogUtil.log(logTag, "HANDLER_MSG_TIMEOUT= 43");
                        if (callback != null && !closed) {
                            callback.sendFrames(pendingFrames);
                        }
                        handler.removeMessages(7);
                        handler.sendEmptyMessageDelayed(7, timeoutMs);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                    break;
                // On failure, the received bytes are dropped and every queued message, any timeout
                // included, is removed before onFailure.
                case 5:
                    receiving = false;
                    receivedData = null;
                    handler.removeCallbacksAndMessages(null);

                    LogUtil.log(logTag, "HANDLER_MSG_FAILURE");
                    if (callback != null && !closed) {
                        callback.onFailure();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set when the activity is destroyed, or by an unusable activity passed to the constructor. It
     * silences most callbacks and makes startTransfer and receiveData return, though messages
     * already queued still run.
     */
    private boolean closed;

    private ModbusLifecycleObserver lifecycleObserver;

    private final class ModbusLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void onDestroy() {
            closed = true;
        }
    }

    public YModemClient(AppCompatActivity context) {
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
     * The size is the text between the first NUL, which ends the file name, and the next NUL or space. For
     * "a.bin\0" + "1024\0" the result is 1024. A missing terminator or text that is not a number
     * gives 0.
     */
    private int parseFileSize(byte[] frame) {
        int start = 0;
        for (int i = 0; i < frame.length; i++) {
            if (frame[i] == 0) {
                start = i + 1;
                break;
            }
        }
        int end = 0;
        for (int i = start; i < frame.length; i++) {
            if (frame[i] == 0 || frame[i] == ' ') {
                end = i;
                break;
            }
        }
        // end stays 0 when no terminator follows, and with start past 0 that makes end smaller
        // than start. When there is no NUL at all, start and end are both 0, and the empty text
        // fails to parse, which also yields 0.
        if (end < start) {
            return 0;
        }
        byte[] number = new byte[end - start];
        System.arraycopy(frame, start, number, 0, number.length);
        try {
            return Integer.valueOf(new String(number));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void startTransfer() {
        if (closed) {
            return;
        }
        //发送 'C' 请求开始传输。
        Queue<byte[]> frameQueue = new ConcurrentLinkedQueue<byte[]>();
        frameQueue.add(new byte[]{67});
        pendingFrames = frameQueue;
        callback.sendFrames(frameQueue);
        handler.sendEmptyMessageDelayed(7, timeoutMs);
    }

    /**
     * The chunk is posted to the handler, so parsing runs on the main thread in arrival order.
     * When aborted is set, failure is posted instead.
     */
    public void receiveData(byte[] data) {
        if (closed) {
            return;
        }
        if (aborted) {
            handler.sendEmptyMessage(5);
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    public void setCallback(TransferCallback callback) {
        this.callback = callback;
    }
}

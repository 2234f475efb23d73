/*
 * Incoming bytes reach handle on the main thread and collect in mPending until a whole frame is
 * there. The first byte then routes the frame to cancel, end of file, the header or a data block.
 * Every answer passes through write and send, which remember it and arm the single timeout
 * Runnable. Data blocks collect in mFile, and onSuccess gets them once the empty block 0 arrives;
 * mFinished then stops all further handling, as it also does after failure or cancel. Call
 * setCallback before ready, or the first 'C' is never handed to the owner.
 */
package com.elmelin.YModem;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * YModem receiver driven by the bytes its owner hands to receiveData; what it answers goes out
 * through Callback.onWrite as a queue of one frame (ModbusYModemClient sends a queue's frames in
 * turn). It asks with 'C', takes block 0 (name NUL size), acknowledges every block
 * (SOH 128 or STX 1024 bytes, CRC-16/XMODEM big-endian), answers a bad CRC with NAK, answers EOT
 * with ACK + 'C' and ends at the empty block 0. Silence of 2 s resends the last answer twice, then
 * the transfer fails. Callbacks run on the main thread.
 */
public class YModemClient {

    private static final String TAG = "YModemClient";
    private static final byte SOH = 0x01;
    private static final byte STX = 0x02;
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CAN = 0x18;
    private static final byte C = 0x43;
    private static final int TIMEOUT = 2000;
    /**
     * A fresh answer allows two resends, so three silent TIMEOUT periods in a row, about 6 s, end
     * the transfer with onFailure.
     */
    private static final int MAX_RETRY = 2;

    /**
     * Logs every frame received when true.
     */
    private final boolean mLogFrames;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream mFile = new ByteArrayOutputStream();
    private Callback mCallback;
    /**
     * Bytes received that do not yet make a whole frame; emptied when a frame is taken, on an
     * unknown head byte and before each resend.
     */
    private byte[] mPending = new byte[0];
    /**
     * What the timeout sends again; set by every send, including resends.
     */
    private byte[] mLastAnswer;
    /**
     * Stays -1 until a header is accepted, which is what sends the first block 0 to onHeader.
     */
    private long mFileSize = -1;
    /**
     * False when the header's size did not parse; finish then keeps the padding of the last block.
     */
    private boolean mSizeGiven;
    /**
     * Counts past 255 and is compared modulo 256, the range of the one-byte block number.
     */
    private int mNextBlock = 1;
    private int mRetry;
    /**
     * Set by EOT, so the next block 0 is read as a header, which ends the batch, and not as data.
     */
    private boolean mEndOfFile;
    private boolean mFinished;

    /**
     * Resends go through send, not write, so mRetry keeps counting across them.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mFinished) {
                return;
            }
            if (mRetry < MAX_RETRY && mLastAnswer != null) {
                mRetry++;
                // Drops a partial frame so the sender's repeat is read from its start.
                mPending = new byte[0];
                send(mLastAnswer);
            } else {
                fail();
            }
        }
    };

    public YModemClient(boolean logFrames) {
        mLogFrames = logFrames;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Asks the sender to start with 'C'.
     */
    public void ready() {
        write(new byte[]{C});
    }

    /**
     * May be called from any thread; off the main thread the bytes are posted, so all state
     * changes happen on the main thread in arrival order.
     */
    public void receiveData(final byte[] data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handle(data);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handle(data);
                }
            });
        }
    }

    /**
     * Stops silently: neither onFailure nor onSuccess is called.
     */
    public void cancel() {
        mFinished = true;
        mHandler.removeCallbacks(mTimeout);
    }

    private void handle(byte[] data) {
        if (mFinished || data == null || data.length == 0) {
            return;
        }
        if (mLogFrames) {
            Log.d(TAG, "receive: " + Arrays.toString(data));
        }
        byte[] pending = Arrays.copyOf(mPending, mPending.length + data.length);
        System.arraycopy(data, 0, pending, mPending.length, data.length);
        mPending = pending;
        // Only the first byte of the buffered data decides the frame type.
        int head = mPending[0];
        if (head == CAN) {
            fail();
            return;
        }
        if (head == EOT) {
            mPending = new byte[0];
            mEndOfFile = true;
            write(new byte[]{ACK, C});
            return;
        }
        if (head != SOH && head != STX) {
            mPending = new byte[0];
            write(new byte[]{NAK});
            return;
        }
        // A frame is head, number, complement of the number, payload and two CRC bytes, so SOH
        // needs 133 bytes and STX 1029.
        int size = head == SOH ? 128 : 1024;
        if (mPending.length < size + 5) {
            // Waits for the rest of the block.
            return;
        }
        // Any bytes past the frame's length in the same buffer are dropped with it.
        byte[] block = mPending;
        mPending = new byte[0];
        int number = block[1] & 0xFF;
        byte[] payloadWithCrc = new byte[size + 2];
        System.arraycopy(block, 3, payloadWithCrc, 0, payloadWithCrc.length);
        // The number and its complement must XOR to 0xFF, e.g. 0x01 and 0xFE; the CRC check takes
        // the payload with its two CRC bytes.
        if ((number ^ (block[2] & 0xFF)) != 0xFF || !YmodemCRC.checkCRC(payloadWithCrc)) {
            write(new byte[]{NAK});
            return;
        }
        byte[] payload = new byte[size];
        System.arraycopy(payloadWithCrc, 0, payload, 0, size);
        // Otherwise a block numbered 0 is the data block after 255, expected when mNextBlock is
        // 256.
        if (number == 0 && (mFileSize < 0 || mEndOfFile)) {
            onHeader(payload);
        } else {
            onBlock(number, payload);
        }
    }

    private void onHeader(byte[] payload) {
        if (payload[0] == 0) {
            // The empty block 0 ends the batch.
            write(new byte[]{ACK});
            finish();
            return;
        }
        int nameEnd = 0;
        // The name runs to the first NUL and the size is the text after it up to a NUL or space,
        // e.g. "a.bin\0300 ..." gives 300.
        while (nameEnd < payload.length && payload[nameEnd] != 0) {
            nameEnd++;
        }
        int sizeEnd = nameEnd + 1;
        while (sizeEnd < payload.length && payload[sizeEnd] != 0 && payload[sizeEnd] != ' ') {
            sizeEnd++;
        }
        try {
            mFileSize = Long.parseLong(new String(payload, nameEnd + 1, sizeEnd - nameEnd - 1).trim());
            mSizeGiven = true;
        } catch (Exception e) {
            mFileSize = 0;
            mSizeGiven = false;
        }
        if (mCallback != null) {
            mCallback.onLoading(0, mFileSize);
        }
        write(new byte[]{ACK, C});
    }

    private void onBlock(int number, byte[] payload) {
        // E.g. with mNextBlock 5, block 4 is acknowledged again, block 5 is stored and any other
        // number fails.
        if (number == ((mNextBlock - 1) & 0xFF)) {
            // A repeated block: its ACK was lost.
            write(new byte[]{ACK});
            return;
        }
        if (number != (mNextBlock & 0xFF)) {
            fail();
            return;
        }
        mNextBlock++;
        mFile.write(payload, 0, payload.length);
        if (mCallback != null) {
            // Progress is capped at the stated size: three 128-byte blocks with size 300 report
            // 300, not 384; with no size it reports the bytes so far.
            mCallback.onLoading(Math.min(mFile.size(), mFileSize > 0 ? mFileSize : mFile.size()), mFileSize);
        }
        write(new byte[]{ACK});
    }

    private void write(byte[] answer) {
        // Only a fresh answer resets the retry count.
        mRetry = 0;
        send(answer);
    }

    private void send(byte[] answer) {
        mLastAnswer = answer;
        // A single timer is pending at any time; after the final ACK, finish removes the timer
        // this call armed.
        mHandler.removeCallbacks(mTimeout);
        if (!mFinished) {
            mHandler.postDelayed(mTimeout, TIMEOUT);
        }
        Queue<byte[]> queue = new ConcurrentLinkedQueue<>();
        queue.add(answer);
        if (mCallback != null) {
            mCallback.onWrite(queue);
        }
    }

    /**
     * The last block is padded, so the file is cut to the size block 0 gave.
     */
    private void finish() {
        mFinished = true;
        mHandler.removeCallbacks(mTimeout);
        byte[] file = mFile.toByteArray();
        // E.g. 384 bytes received with size 300 keeps the first 300.
        if (mSizeGiven && file.length > mFileSize) {
            byte[] trimmed = new byte[(int) mFileSize];
            System.arraycopy(file, 0, trimmed, 0, trimmed.length);
            file = trimmed;
        }
        if (mCallback != null) {
            mCallback.onSuccess(file);
        }
    }

    private void fail() {
        mFinished = true;
        mHandler.removeCallbacks(mTimeout);
        if (mCallback != null) {
            mCallback.onFailure();
        }
    }

    /**
     * Each method runs on the main thread; onWrite gets a queue holding one frame.
     */
    public interface Callback {
        void onSuccess(byte[] data);

        void onFailure();

        void onLoading(long write, long total);

        void onWrite(Queue<byte[]> msgList);
    }
}

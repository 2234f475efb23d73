/*
 * download resets all transfer state, installs onData as the Bluetooth listener, and sends 'C'
 * through answer. onData joins notification chunks and cuts out whole blocks. onPacket checks each
 * block, stores its data and replies. Every reply goes through answer, which rearms a 2 s timer
 * whose handler resends that reply. finish is the single exit: it clears the downloading flag and
 * callback, cancels the timer, detaches the listener, and reports either the saved file or a
 * failure. cancel does the same cleanup without reporting anything.
 */
package com.elmelin.libbase.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.elmelin.libbase.application.BaseApp;
import com.priberel.blelib.ble.YModem.YmodemCRC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ble.core.client.BleClient;

/**
 * Receives one file by YModem over the Bluetooth connection, after the device has been told which
 * log to send. The app sends 'C'; block 0 carries "name NUL size", answered with ACK and 'C'; data
 * blocks (SOH 128 or STX 1024 bytes, CRC-16/XMODEM) are each ACKed, a bad CRC NAKed; EOT is answered
 * with ACK and 'C', and the all-zero block 0 that ends the batch with ACK. A silent device gets the
 * last answer again after 2 s, twice, then the transfer fails. The file is written to the app's
 * files directory under the LogUpload's save name.
 */
public class YmodemClient {
    private static final byte SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18, C = 0x43;
    private static final long TIMEOUT_MS = 2000;
    /**
     * With 2 resends, a silent device fails the transfer about 6 s after the last answer: wait 2 s
     * and resend, wait 2 s and resend, wait 2 s and fail.
     */
    private static final int MAX_RESEND = 2;

    public interface OnFileCompleteCallback {
        void onSuccess(File file);

        void onFailure();

        void onLoading(long progress, long total);

        void onFinish();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = this::onTimeout;
    private OnFileCompleteCallback mCallback;
    private LogUpload mUpload;
    private byte[] mBuffer = new byte[0];
    private byte[] mLastAnswer;
    private int mResend;
    private ByteArrayOutputStream mData;
    private String mFileName;
    /**
     * Stays -1 until the header block has been parsed. onPacket uses this to tell the first block
     * 0 from a repeat of it.
     */
    private long mFileSize = -1;
    private boolean mSizeGiven;
    /**
     * Compared modulo 256 against the one-byte block number, so block 256 arrives numbered 0.
     */
    private int mNextBlock;
    private boolean mEotSeen;
    private boolean mDownloading;

    public YmodemClient(Context context) {
        mContext = context;
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    public void download(LogUpload upload, OnFileCompleteCallback callback) {
        mUpload = upload;
        mCallback = callback;
        mBuffer = new byte[0];
        mData = new ByteArrayOutputStream();
        mFileSize = -1;
        mFileName = null;
        mNextBlock = 0;
        mEotSeen = false;
        BleClient bluetooth = BaseApp.getInstance().getBluetooth();
        if (!bluetooth.isConnected()) {
            // Posted, so onFailure and onFinish run after download has returned; mDownloading
            // stays false.
            mHandler.post(() -> finish(null));
            return;
        }
        mDownloading = true;
        bluetooth.setDataListener(this::onData);
        answer(C);
    }

    public void cancel() {
        if (mDownloading) {
            // Two CAN bytes ask the device to stop. They are sent only while a transfer is
            // running.
            write(new byte[]{CAN, CAN});
        }
        mDownloading = false;
        // The callback is cleared first, so a write failure arriving after cancel reaches finish
        // with no callback and reports nothing.
        mCallback = null;
        mHandler.removeCallbacks(mTimeout);
        BaseApp.getInstance().getBluetooth().setDataListener(null);
    }

    private void answer(byte... bytes) {
        mLastAnswer = bytes;
        // Each new answer gets the full resend budget again.
        mResend = 0;
        // Removing the pending timer before posting keeps only one timeout queued.
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        write(bytes);
    }

    private void write(byte[] bytes) {
        BaseApp.getInstance().getBluetooth().write(bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // A failed write ends the transfer as a failure, or does nothing if it has already
                // finished.
                finish(null);
            }
        });
    }

    private void onTimeout() {
        if (!mDownloading) {
            return;
        }
        // mResend++ < 2 holds for 0 and 1, giving two resends before giving up. The buffer is
        // cleared so a half-received block from before the silence cannot misalign the block sent
        // again.
        if (mResend++ < MAX_RESEND) {
            mBuffer = new byte[0];
            // The timer is rearmed here rather than through answer, so mResend keeps counting
            // instead of resetting to 0.
            mHandler.postDelayed(mTimeout, TIMEOUT_MS);
            write(mLastAnswer);
        } else {
            finish(null);
        }
    }

    private void onData(byte[] part) {
        if (!mDownloading) {
            return;
        }
        byte[] joined = Arrays.copyOf(mBuffer, mBuffer.length + part.length);
        System.arraycopy(part, 0, joined, mBuffer.length, part.length);
        mBuffer = joined;
        // One chunk may hold several blocks or an EOT followed by more data. The loop also stops
        // as soon as finish clears mDownloading.
        while (mDownloading && mBuffer.length > 0) {
            byte head = mBuffer[0];
            if (head == EOT) {
                mBuffer = Arrays.copyOfRange(mBuffer, 1, mBuffer.length);
                mEotSeen = true;
                // ACK confirms the EOT and 'C' asks for the next batch header, which is the block
                // 0 that ends the batch.
                answer(ACK, C);
                continue;
            }
            if (head == CAN) {
                finish(null);
                return;
            }
            // A full block is the lead byte, block number, its complement, the data and 2 CRC
            // bytes, size + 5 in all: 133 bytes for SOH and 1029 for STX.
            int size = head == SOH ? 128 : head == STX ? 1024 : -1;
            if (size < 0) {
                // With an unknown lead byte the block boundary is lost, so the whole buffer is
                // dropped and a NAK asks for the block again.
                mBuffer = new byte[0];
                answer(NAK);
                return;
            }
            if (mBuffer.length < size + 5) {
                return;
            }
            byte[] packet = Arrays.copyOf(mBuffer, size + 5);
            mBuffer = Arrays.copyOfRange(mBuffer, size + 5, mBuffer.length);
            onPacket(packet, size);
        }
    }

    private void onPacket(byte[] packet, int size) {
        int block = packet[1] & 0xFF;
        // The block number and its complement must XOR to 0xFF (for example 0x01 and 0xFE). The
        // CRC check covers the data followed by its 2 CRC bytes.
        if (((packet[1] ^ packet[2]) & 0xFF) != 0xFF
                || !YmodemCRC.checkCRC(Arrays.copyOfRange(packet, 3, size + 5))) {
            answer(NAK);
            return;
        }
        byte[] data = Arrays.copyOfRange(packet, 3, size + 3);
        // After EOT, any valid block 0 ends the batch without its content being read. The timer
        // that answer has just armed is cancelled because no reply is expected after this final
        // ACK.
        if (block == 0 && mEotSeen) {
            answer(ACK);
            mHandler.removeCallbacks(mTimeout);
            finish(save());
            return;
        }
        // The header holds the name up to the first NUL, then decimal digits giving the size. For
        // a name "a.txt", a NUL, then "1500" and a space, this yields a.txt and 1500, because the
        // digit scan stops at the space.
        if (block == 0 && mFileSize < 0) {
            int nul = 0;
            while (nul < data.length && data[nul] != 0) {
                nul++;
            }
            mFileName = new String(data, 0, nul, StandardCharsets.US_ASCII);
            int end = nul + 1;
            while (end < data.length && data[end] >= '0' && data[end] <= '9') {
                end++;
            }
            // If no digits follow the NUL, the size text is empty, so the size is recorded as 0
            // and mSizeGiven is false.
            String size0 = new String(data, nul + 1, Math.max(0, end - nul - 1), StandardCharsets.US_ASCII);
            mFileSize = size0.isEmpty() ? 0 : Long.parseLong(size0);
            mSizeGiven = !size0.isEmpty();
            mNextBlock = 1;
            if (mCallback != null) {
                // Progress starts at 0 of the announced size, which is 0 when the header gave
                // none.
                mCallback.onLoading(0, mFileSize);
            }
            answer(ACK, C);
            return;
        }
        // Only the expected block is stored. A repeat of the previous block, sent because the
        // device missed an ACK, is acknowledged again without being written twice.
        if (block == (mNextBlock & 0xFF)) {
            // With a size, data is trimmed to the bytes still owed, so block padding is dropped.
            // For size 1500 and 128-byte blocks, the 12th block keeps 1500 - 1408 = 92 bytes.
            // Without a size, every block is kept whole, padding included.
            long left = mSizeGiven ? mFileSize - mData.size() : data.length;
            mData.write(data, 0, (int) Math.max(0, Math.min(left, data.length)));
            mNextBlock++;
            if (mCallback != null) {
                mCallback.onLoading(mData.size(), mFileSize);
            }
        }
        // Every block that passes its checks is acknowledged, whether it was stored or skipped.
        answer(ACK);
    }

    private File save() {
        // The LogUpload's save name wins; the name sent in the header is used only when there is
        // no save name.
        String name = mUpload != null && mUpload.getSaveName() != null ? mUpload.getSaveName() : mFileName;
        File file = new File(mContext.getFilesDir(), name);
        // FileOutputStream replaces any existing file of the same name in the app's files
        // directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mData.writeTo(out);
            return file;
        } catch (IOException e) {
            // A write error returns null, which finish reports as a failure.
            return null;
        }
    }

    private void finish(File file) {
        OnFileCompleteCallback callback = mCallback;
        // State is cleared before the callbacks run, so a callback can start a new download
        // without finish undoing it afterwards.
        mDownloading = false;
        mCallback = null;
        mHandler.removeCallbacks(mTimeout);
        BaseApp.getInstance().getBluetooth().setDataListener(null);
        if (callback == null) {
            return;
        }
        if (file != null) {
            callback.onSuccess(file);
        } else {
            callback.onFailure();
        }
        callback.onFinish();
    }
}

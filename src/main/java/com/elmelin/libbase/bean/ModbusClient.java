/*
 * Each sendCommand installs onData as the Bluetooth data listener, arms a 3 s timeout and writes
 * the frame. onData joins notification chunks until a whole frame has arrived, checks its CRC, and
 * passes the outcome to complete. complete is the single exit: it calls the callback at most once,
 * cancels the timeout and detaches the listener. Only one request can be pending at a time,
 * because a new sendCommand replaces the previous callback and buffer. Failures found before
 * writing are posted to the main looper, so the callback never runs inside the sendCommand call
 * itself.
 */
package com.elmelin.libbase.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.elmelin.libbase.application.BaseApp;
import com.priberel.blelib.ble.ModbusCRC;

import java.util.Arrays;

import ble.core.client.BleClient;

/**
 * Sends one Modbus RTU frame over the Bluetooth connection and collects the reply from the
 * notifications. A read answers with its data bytes, a write with the echoed frame. Failure codes:
 * the Modbus exception code (6: the device port is busy), 200 on timeout, -100 when Bluetooth is
 * not connected, -200 for a reply that fails its CRC or a missing command.
 */
public class ModbusClient {
    public static final int ERROR_TIMEOUT = 200;
    public static final int ERROR_DISCONNECTED = -100;
    public static final int ERROR_DATA = -200;
    private static final long TIMEOUT_MS = 3000;

    public interface OnBufferCompleteCallback {
        void onSuccess(byte[] data);

        void onFailure(int code);

        void onFinish();
    }

    protected final Context mContext;
    /**
     * A main-looper handler, so the timeout and early failures reach the callback on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = () -> complete(null, ERROR_TIMEOUT);
    private byte[] mBuffer = new byte[0];
    private OnBufferCompleteCallback mCallback;

    public ModbusClient(Context context) {
        mContext = context;
        // Sets BaseApp up if nothing has yet, since every method here reaches Bluetooth through
        // BaseApp.getInstance().
        if (BaseApp.getApplication() == null) {
            BaseApp.init(context);
        }
    }

    public void setMtu(int mtu) {
        BaseApp.getInstance().getBluetooth().setMtu(mtu);
    }

    public void sendCommand(byte[] command, OnBufferCompleteCallback callback) {
        mCallback = callback;
        mBuffer = new byte[0];
        final BleClient bluetooth = BaseApp.getInstance().getBluetooth();
        if (command == null) {
            mHandler.post(() -> complete(null, ERROR_DATA));
            return;
        }
        if (!bluetooth.isConnected()) {
            mHandler.post(() -> complete(null, ERROR_DISCONNECTED));
            return;
        }
        bluetooth.setDataListener(this::onData);
        // Arming the timeout before the write means a write that never calls back still ends with
        // failure code 200 after 3000 ms.
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        bluetooth.write(command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // A failed write is reported as code -100, the same as a missing connection.
                complete(null, ERROR_DISCONNECTED);
            }
        });
    }

    private void onData(byte[] part) {
        byte[] joined = Arrays.copyOf(mBuffer, mBuffer.length + part.length);
        System.arraycopy(part, 0, joined, mBuffer.length, part.length);
        mBuffer = joined;
        // At least 5 bytes are needed before the length can be worked out: the byte count sits at
        // index 2, and the shortest reply, an exception frame, is itself 5 bytes.
        if (mBuffer.length < 5) {
            return;
        }
        int fc = mBuffer[1] & 0xFF;
        int length;
        // Reply length by function code. An exception reply (high bit set) is address, code,
        // exception code and 2 CRC bytes, 5 in all. A read (3 or 4) is 5 plus the byte count, so a
        // count of 4 gives 9 bytes. Any other code is taken as an 8-byte write echo.
        if ((fc & 0x80) != 0) {
            length = 5;
        } else if (fc == 3 || fc == 4) {
            length = 5 + (mBuffer[2] & 0xFF);
        } else {
            length = 8;
        }
        if (mBuffer.length < length) {
            return;
        }
        // Bytes that arrive after the computed frame length are not checked or returned.
        byte[] frame = Arrays.copyOf(mBuffer, length);
        if (!ModbusCRC.checkCRC(frame)) {
            complete(null, ERROR_DATA);
        } else if ((fc & 0x80) != 0) {
            // The exception byte becomes the failure code; a reply with function code 0x83 and
            // exception byte 6 gives onFailure(6).
            complete(null, frame[2] & 0xFF);
        } else if (fc == 3 || fc == 4) {
            // A read returns only its data bytes: from a 9-byte frame, bytes 3 to 6, without
            // address, function code, count or CRC.
            complete(Arrays.copyOfRange(frame, 3, length - 2), 0);
        } else {
            // A write reply is returned whole except for its CRC, so an 8-byte echo gives 6 bytes.
            complete(Arrays.copyOf(frame, length - 2), 0);
        }
    }

    private void complete(byte[] data, int error) {
        // The callback is taken and cleared first, so a second completion, such as a late timeout
        // after a reply, finds null and calls nothing.
        OnBufferCompleteCallback callback = mCallback;
        mCallback = null;
        mHandler.removeCallbacks(mTimeout);
        if (callback == null) {
            return;
        }
        // Detaching the listener stops later notifications from being added to a finished request.
        BaseApp.getInstance().getBluetooth().setDataListener(null);
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(error);
        }
        // onFinish runs after both success and failure, always last.
        callback.onFinish();
    }
}

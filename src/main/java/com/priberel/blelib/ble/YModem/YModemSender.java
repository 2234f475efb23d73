/*
 * Runs a YModem-style upload of one in-memory file over BLE, sending one packet per receiver
 * reply. startTransfer only arms a 5 s wait. The receiver's 'C' then triggers the file-name
 * packet, and 'ACK C' starts the data packets. Each ACK sends the next data packet until
 * YModemUtil.getFileBody returns null, and then EOT and an end packet follow. The caller must feed
 * every device notification into onDataReceived, which dispatches on step, while outgoing bytes
 * leave only through Callback.sendData. One main-looper Handler message is the shared timeout:
 * sendPacket restarts it, each reply clears it, and its expiry feeds the same retry path as a bad
 * reply.
 */
package com.priberel.blelib.ble.YModem;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.priberel.blelib.ble.BleManager;
import com.elmelin.util.common.LogUtil;

public class YModemSender {
    private Callback callback;
    /**
     * Set when the activity is gone or destroyed; after that onDataReceived and startTransfer
     * return at once and no callback is invoked.
     */
    private boolean cancelled;
    private byte[] fileData;
    private String fileName;
    /**
     * Most recent packet given to sendPacket, which handleFailure resends once. It is null before
     * the first send and after resetState, and then a failure only rearms the wait.
     */
    private byte[] lastPacket;
    private ModbusLifecycleObserver lifecycleObserver;
    /**
     * Zero-based index of the data packet awaiting ACK, passed to YModemUtil.getFileBody.
     */
    private int packetIndex;
    /**
     * Bytes gathered during the file-name step, because 'ACK' and 'C' may arrive in separate
     * notifications.
     */
    private byte[] receivedData;
    /**
     * Consecutive failures, cleared by each expected reply; the second failure ends the transfer.
     */
    private int retryCount;
    // Transfer stage: 0 start, 1 file name, 2 file data, 3 EOT, 4 end
    private int step;
    private Handler timeoutHandler;

    public interface Callback {
        void onFailed(String reason);

        void onProgress(int current, int total);

        void onSuccess();

        void sendData(byte[] data);
    }

    /**
     * Tied to the activity's lifecycle so that destroying the activity stops the transfer.
     */
    private final class ModbusLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void onDestroy() {
            YModemSender.this.cancelled = true;
        }
    }

    /**
     * Without a live activity the sender starts out cancelled, so startTransfer returns at once
     * and no callback ever fires.
     */
    public YModemSender(AppCompatActivity activity, byte[] fileData, String fileName, Callback callback) {
        this.step = 0;
        this.packetIndex = 0;
        this.lastPacket = null;
        this.retryCount = 0;
        // Every message on this handler counts as a failed reply and goes to handleFailure; only
        // message code 0 is ever posted or removed.
        this.timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                YModemSender.this.handleFailure("package timeout");
            }
        };
        this.fileData = fileData;
        this.fileName = fileName;
        this.callback = callback;
        this.cancelled = false;
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            this.cancelled = true;
        } else {
            registerLifecycleObserver(activity);
        }
    }

    private void registerLifecycleObserver(AppCompatActivity activity) {
        this.lifecycleObserver = new ModbusLifecycleObserver();
        activity.getLifecycle().addObserver(this.lifecycleObserver);
    }

    private void handleEotResponse(byte[] responseBytes) {
        // ACK to EOT moves on to the end packet, while 'C' here counts as a failure, which resends
        // EOT once.
        if (responseBytes[0] == 6) {
            LogUtil.i("YModemSender", "Received 'ACK'");
            this.retryCount = 0;
            sendEnd();
        } else if (responseBytes[0] == 67) {
            handleFailure("Received 'C' after sent EOT");
        } else {
            handleControlByte(responseBytes[0]);
        }
    }

    /**
     * ACK to the end packet completes the transfer; state is reset before onSuccess so a callback
     * that restarts sees clean fields. A 'C' (the one that follows the EOT's ACK) arms the end
     * packet's timeout again.
     */
    private void handleEndResponse(byte[] responseBytes) {
        if (responseBytes[0] == 6) {
            LogUtil.i("YModemSender", "Received 'ACK'");
            this.retryCount = 0;
            resetState();
            if (this.callback != null && !this.cancelled) {
                this.callback.onSuccess();
                return;
            }
            return;
        } else if (responseBytes[0] == 67) {
            this.timeoutHandler.sendEmptyMessageDelayed(0, 3000L);
            return;
        }
        handleControlByte(responseBytes[0]);
    }

    private void handleDataResponse(byte[] responseBytes) {
        // Only a lone ACK byte advances; a longer response is judged by its first byte in
        // handleControlByte.
        if (responseBytes.length == 1 && responseBytes[0] == 6) {
            LogUtil.i("YModemSender", "Received 'ACK'");
            this.receivedData = null;
            this.retryCount = 0;
            this.packetIndex++;
            byte[] newData = YModemUtil.getFileBody(this.fileData, this.packetIndex);
            if (newData != null) {
                sendPacket(newData);
                if (this.callback != null && !this.cancelled) {
                    // Progress counts 133 per packet. For a 300-byte file, ceil(300 / 128f) = 3
                    // packets give a total of 399, and after the first ACK current is 1 * 133 =
                    // 133.
                    this.callback.onProgress(this.packetIndex * 133, ((int) Math.ceil(this.fileData.length / 128.0f)) * 133);
                    return;
                }
                return;
            }
            // getFileBody returned null, so the packet just acknowledged was the last one.
            finishDataTransfer();
        } else if (responseBytes.length == 1 && responseBytes[0] == 67) {
            LogUtil.i("YModemSender", "Received 'C'");
            handleFailure("Received 'C' after sent file data");
        } else {
            handleControlByte(responseBytes[0]);
        }
    }

    private void handleFileNameResponse(byte[] responseBytes) {
        if (this.receivedData != null) {
            this.receivedData = YModemUtil.concat(this.receivedData, responseBytes);
        } else {
            this.receivedData = responseBytes;
        }
        byte[] received = this.receivedData;
        // The gathered bytes must end with ACK then 'C' to start the data step; for example, [6]
        // followed by [67] in a second notification gives [6, 67].
        if (received.length >= 2 && received[received.length - 2] == 6 && received[received.length - 1] == 67) {
            LogUtil.i("YModemSender", "Received 'ACK C'");
            this.retryCount = 0;
            startSendFileData();
        } else if (received[0] == 67) {
            LogUtil.i("YModemSender", "Received 'C'");
            this.receivedData = null;
            handleFailure("Received 'C' without 'ACK' after sent file name");
        } else if (received[0] == 6) {
            // ACK has arrived but its 'C' has not, so the 3 s wait is rearmed for it.
            this.timeoutHandler.sendEmptyMessageDelayed(0, 3000L);
        } else {
            handleControlByte(received[0]);
        }
    }

    private void handleStartResponse(byte[] responseBytes) {
        byte temp = responseBytes[0];
        if (temp == 67) {
            LogUtil.i("YModemSender", "Received 'C'");
            this.retryCount = 0;
            sendFileName();
            return;
        }
        handleControlByte(temp);
    }

    private void handleControlByte(int controlByte) {
        // NAK goes through the retry path; CAN ends the transfer at once with no retry; other
        // bytes are ignored.
        if (controlByte == 21) {
            LogUtil.i("YModemSender", "Received 'NAK'");
            handleFailure("Received NAK");
        } else if (controlByte == 24) {
            LogUtil.i("YModemSender", "Received 'CAN'");
            if (this.callback != null && !this.cancelled) {
                resetState();
                this.callback.onFailed("Received CAN");
            }
        }
    }

    private void handleFailure(String msg) {
        this.retryCount++;
        LogUtil.i("YModemSender", "Fail:" + msg + " for " + this.retryCount + " times");
        // The first failure gives retryCount 1 < 2, so the last packet is resent, or before any
        // packet the wait is rearmed for 5 s. The second consecutive failure reaches 2 and reports
        // onFailed with its message.
        if (this.retryCount < 2 && this.lastPacket == null) {
            this.timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
        } else if (this.retryCount < 2) {
            sendPacket(this.lastPacket);
        } else {
            resetState();
            if (this.callback != null && !this.cancelled) {
                this.callback.onFailed(msg);
            }
        }
    }

    private void finishDataTransfer() {
        sendEot();
    }

    private void sendEnd() {
        this.step = 4;
        LogUtil.i("YModemSender", "sendEND");
        if (this.callback != null && !this.cancelled) {
            sendPacket(YModemUtil.getEnd());
        }
    }

    /**
     * EOT and end packets go through sendPacket, so they are stored as lastPacket and arm the
     * timeout.
     */
    private void sendEot() {
        this.step = 3;
        LogUtil.i("YModemSender", "sendEOT");
        if (this.callback != null && !this.cancelled) {
            sendPacket(YModemUtil.getEOT());
        }
    }

    private void sendFileName() {
        this.step = 1;
        LogUtil.i("YModemSender", "sendFileName");
        sendPacket(YModemUtil.getFileNamePackage(this.fileName, this.fileData.length));
    }

    private void sendPacket(byte[] bytes) {
        // A lost BLE link fails at once with "time_out" instead of waiting for the timeout.
        if (!BleManager.getInstance().isConnected()) {
            resetState();
            if (this.callback != null && !this.cancelled) {
                this.callback.onFailed("time_out");
                return;
            }
            return;
        }
        if (this.callback != null && !this.cancelled && bytes != null) {
            this.lastPacket = bytes;
            // Removing first keeps a single pending timeout, restarted at 3 s for each packet
            // sent.
            this.timeoutHandler.removeMessages(0);
            this.timeoutHandler.sendEmptyMessageDelayed(0, 3000L);
            this.callback.sendData(bytes);
        }
    }

    private void startSendFileData() {
        this.step = 2;
        LogUtil.i("YModemSender", "startSendFileData");
        // Starts at packet 0 and reports 0 progress before any ACK.
        this.packetIndex = 0;
        sendPacket(YModemUtil.getFileBody(this.fileData, 0));
        if (this.callback != null && !this.cancelled) {
            this.callback.onProgress(this.packetIndex * 133, ((int) Math.ceil(this.fileData.length / 128.0f)) * 133);
        }
    }

    /**
     * Leaves step and cancelled untouched; startTransfer sets step back to 0.
     */
    private void resetState() {
        this.packetIndex = 0;
        this.lastPacket = null;
        this.receivedData = null;
        this.retryCount = 0;
        this.timeoutHandler.removeMessages(0);
    }

    public void onDataReceived(byte[] responseBytes) {
        if (this.cancelled) {
            return;
        }
        // Any reply, even one ignored below, cancels the pending timeout.
        this.timeoutHandler.removeMessages(0);
        if (responseBytes == null || responseBytes.length == 0) {
            return;
        }
        switch (this.step) {
            case 0:
                handleStartResponse(responseBytes);
                return;
            case 1:
                handleFileNameResponse(responseBytes);
                return;
            case 2:
                handleDataResponse(responseBytes);
                return;
            case 3:
                handleEotResponse(responseBytes);
                return;
            case 4:
                handleEndResponse(responseBytes);
                return;
            default:
                return;
        }
    }

    /**
     * Nothing is sent here: on a fresh sender the transfer waits up to 5 s for the receiver's 'C'.
     * A timeout before that rearms the wait once and then fails.
     */
    public void startTransfer() {
        if (this.cancelled) {
            return;
        }
        this.step = 0;
        this.timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
    }
}

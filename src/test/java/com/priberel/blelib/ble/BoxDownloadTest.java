/*
 * Drives a BleDeviceStandIn box through a full layout round trip on Robolectric's main looper: it
 * connects through the fastble library, sends Modbus commands with ModbusClient, pulls the layout
 * file with YModemClient, then pushes an edited copy back with YModemSender. BleManager is a
 * shared singleton: the test gives it the connected device, and each transfer swaps in its own
 * data listener so the box's replies reach the receiver currently waiting for them. Each step only
 * queues work on the main looper, so idle() has to run before an assertion reads its result.
 */
package com.priberel.blelib.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.priberel.blelib.ble.YModem.YModemClient;
import com.priberel.blelib.ble.YModem.YModemSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import standin.ble.BleDeviceStandIn;

/** Optimizer box set-up (new flow): state query, download command, then the layout file by YModem. */
@RunWith(RobolectricTestRunner.class)
public class BoxDownloadTest {
    /**
     * The lines end in CRLF and close with --END--, and the downloaded text must match this string
     * byte for byte, line endings included.
     */
    private static final String LAYOUT = "Roof,1000,1,2,0\r\nPV1,A220900001,2\r\n--END--\r\n";

    @After
    public void tearDown() {
        // Disconnecting before clearing the registered boxes leaves the BleManager singleton and
        // the box registry empty for the next test.
        BleManager.getInstance().disconnectAllDevice();
        BleDeviceStandIn.clear();
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where connection callbacks,
        // notifications and Modbus replies are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBoxNotYetSetUpSendsItsLayoutAndTakesTheEditedOneBack() {
        BleDeviceStandIn box = BleDeviceStandIn.add("SG-BOX-A2209000001", "AA:BB:CC:00:00:01");
        // The box starts with register 22512 at 0, treats register 22511 as its file selector, and
        // holds file number 2 named sn.txt with the layout bytes.
        box.set(22512, 0).addFileSelectRegister(22511).putFile(2, "sn.txt", LAYOUT.getBytes(StandardCharsets.UTF_8));
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();

        final BleManager bleManager = BleManager.getInstance();
        bleManager.init();
        // The connection is made straight through the fastble library, and BleManager only learns
        // of the device in onConnectSuccess; without setCurrentDevice and startNotify no reply
        // would reach it.
        com.clj.fastble.BleManager.getInstance().connect(new BleDevice(box.getName(), box.getMac(), -40), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                bleManager.setCurrentDevice(bleDevice);
                bleManager.startNotify();
            }

            @Override
            public void onDisConnected(boolean active, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            }
        });
        idle();
        // isConnected only turns true after idle() has let the connect callback run.
        assertTrue(bleManager.isConnected());

        // Holds a byte[] on success or an Integer failure type, so one list records either outcome
        // in order.
        final List<Object> replies = new ArrayList<>();
        ModbusClient.ResponseCallback collect = new ModbusClient.ResponseCallback() {
            @Override
            public void onSuccess(byte[] data) {
                replies.add(data);
            }

            @Override
            public void onError(int failureType) {
                replies.add(failureType);
            }
        };
        new ModbusClient(activity).send(BleCommandBuilder.buildStateQuery(), collect);
        idle();
        // The cast assumes success; an error reply would be an Integer here and fail the cast.
        assertEquals(0, ((byte[]) replies.get(0))[1]);
        new ModbusClient(activity).send(BleCommandBuilder.buildDownloadCommand(2), collect);
        idle();
        // Command 2 must have written 2 into the file-select register, matching the file number
        // stored on the box.
        assertEquals(2, box.get(22511));

        final YModemClient yModem = new YModemClient(activity);
        // The listener has to be in place before startTransfer, or the box's first YModem bytes
        // would not reach the client.
        bleManager.setDataListener(yModem::receiveData);
        final List<String> text = new ArrayList<>();
        yModem.setCallback(new YModemClient.TransferCallback() {
            @Override
            public void sendFrames(Queue<byte[]> frames) {
                bleManager.writeQueue(frames);
            }

            @Override
            public void onLoading(long currentLength, long totalLength) {
            }

            @Override
            public void onSuccess(byte[] data) {
                text.add(new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onFailure() {
                text.add("failure");
            }
        });
        yModem.startTransfer();
        idle();
        // text.get(0) is either the decoded file or the word failure, so a failed transfer shows
        // up here as a mismatch.
        assertEquals(LAYOUT, text.get(0));

        // after editing, the layout goes back as "sn.txt": command 1, then the box asks for the file with 'C'
        box.addFileReceiveCommand(22511, 1);
        // Only one serial number changes, so the upload is checked on content rather than on
        // length.
        final String edited = LAYOUT.replace("A220900001", "A220900002");
        final List<String> upload = new ArrayList<>();
        // The upload starts inside onSuccess, only after the box has answered command 1 and is
        // ready to receive.
        new ModbusClient(activity).send(BleCommandBuilder.buildCommand(1), new ModbusClient.ResponseCallback() {
            @Override
            public void onSuccess(byte[] data) {
                final YModemSender sender = new YModemSender(activity, edited.getBytes(StandardCharsets.UTF_8), "sn.txt",
                        new YModemSender.Callback() {
                            @Override
                            public void onFailed(String reason) {
                                upload.add(reason);
                            }

                            @Override
                            public void onProgress(int current, int total) {
                            }

                            @Override
                            public void onSuccess() {
                                BleManager.release();
                                upload.add("sent");
                            }

                            @Override
                            public void sendData(byte[] bytes) {
                                bleManager.sendData(bytes);
                            }
                        });
                // Replacing the listener sends the box's request and acknowledgements to the
                // sender instead of the finished YModemClient.
                bleManager.setDataListener(sender::onDataReceived);
                sender.startTransfer();
            }

            @Override
            public void onError(int failureType) {
                upload.add("error " + failureType);
            }
        });
        idle();
        // The list must hold exactly one entry: a failure reason or a Modbus error would add a
        // different string.
        assertEquals("[sent]", upload.toString());
        assertEquals("sn.txt", box.getReceivedFileName());
        // Both the file name and the edited bytes must have arrived at the box, not just a
        // successful callback.
        assertEquals(edited, new String(box.getReceivedFile(), StandardCharsets.UTF_8));
    }
}

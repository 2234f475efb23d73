/*
 * Drives the Bluetooth Modbus client and the ProtocolUtil, RegisterValueParser and YmodemClient
 * helpers against a device registered with BleDeviceStandIn, then checks what the device's
 * registers hold. Before each test, connect initialises BaseApp, registers a single device and
 * connects to it through the app's Bluetooth object. It then idles the main looper so the link is
 * up before any command goes out. Every command goes through send, which hands the bytes to a new
 * AES128ModbusClient, idles the looper so the reply is delivered, and returns what the callbacks
 * collected. After each test, disconnect drops all links and clears the registered devices so no
 * registers carry over into the next test.
 */
package com.elmelin.libbase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.priberel.blelib.ble.ModbusCRC;
import com.elmelin.libbase.bean.YmodemClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ble.BleDeviceStandIn;

/** The Bluetooth link and the jobs' register work against the device stand-in: frames, YModem, and registers by name. */
@RunWith(RobolectricTestRunner.class)
public class BleRegisterJobsTest {
    private Application app;
    private BleDeviceStandIn device;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        BaseApp.init(app);
        // Clearing first leaves this one device as the only one registered, whatever an earlier
        // test added.
        BleDeviceStandIn.clear();
        // The device starts with no preset registers; each test sets the ones it reads before
        // sending.
        device = BleDeviceStandIn.add("SG10RT-A2200001", "00:11:22:33:44:66");
        BaseApp.getInstance().getBluetooth().connect(new BleDevice(device.getName(), device.getMac(), -50),
                new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    }

                    @Override
                    public void onDisConnected(boolean active, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    }
                });
        // Runs the queued connection work now, so the link is established before the first send in
        // a test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

    /**
     * Each int is cut to its low byte, then ModbusCRC appends the checksum; frame(1, 4, 0x13,
     * 0x87, 0, 12) becomes those six bytes followed by the CRC.
     */
    private static byte[] frame(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            b[i] = (byte) bytes[i];
        }
        return new ModbusCRC(b).getSourceWithCRC();
    }

    /**
     * The list gets one byte[] per onSuccess and one Integer per onFailure, and nothing from
     * onFinish. Tests that expect a single answer therefore read get(0), and the list is empty if
     * neither callback ran during the idle.
     */
    private List<Object> send(byte[] command) {
        final List<Object> result = new ArrayList<>();
        new AES128ModbusClient(app).sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                result.add(data);
            }

            @Override
            public void onFailure(int code) {
                result.add(code);
            }

            @Override
            public void onFinish() {
            }
        });
        // The reply reaches the callbacks through the main looper; without this idle the list
        // would still be empty when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void liveStatusBlockIsReadByNameAndScaled() {
        // Each set fills consecutive registers from its first number: 5003..5005; 5017..5018 as a
        // 32-bit 4200 (high word 0, low word 4200); and 5031..5032 with all bits set.
        device.set(5003, 123, 0, 45678).set(5017, 0, 4200).set(5031, 0xFFFF, 0xFFFF);
        // The 36 registers from the named one come back as 72 data bytes, and the offsets show the
        // block starts at 5003. Bytes 28..31 are registers 5003 + 14 = 5017 and 5018, and bytes
        // 56..59 are 5031 and 5032.
        byte[] block = (byte[]) send(ProtocolUtil.buildMultiReadCommand(app, "日发电量", 36)).get(0);
        assertEquals(72, block.length);
        // Register value 123 is shown as "12.3", so the display value applies a factor of 0.1 for
        // this name. The raw value of the 32-bit pair stays an unscaled 4200, and 32 set bits
        // display as the signed -1.
        assertEquals("12.3", RegisterValueParser.parseDisplayValue(null, "日发电量", Arrays.copyOfRange(block, 0, 2)));
        assertEquals("4200", RegisterValueParser.parseRawValue(null, "总直流功率", Arrays.copyOfRange(block, 28, 32)));
        assertEquals("-1", RegisterValueParser.parseDisplayValue(null, "总有功功率", Arrays.copyOfRange(block, 56, 60)));
    }

    @Test
    public void powerOnWritesTheOptionValueOfItsRegister() {
        // Both option values come from the protocol data looked up by name; the device then holds
        // 0xCE after the off write and 0xCF after the on write in register 13006.
        SelectOption on = ProtocolUtil.findOption(app, "开/关机", "1");
        SelectOption off = ProtocolUtil.findOption(app, "开/关机", "0");
        send(ProtocolUtil.buildWriteCommand(app, "开/关机", new byte[]{0, (byte) off.getValue()}, 1));
        assertEquals(0xCE, device.get(13006));
        send(ProtocolUtil.buildWriteCommand(app, "开/关机", new byte[]{0, (byte) on.getValue()}, 1));
        assertEquals(0xCF, device.get(13006));
        // buildWriteCommand returns null for a register it will not write, so a caller must check
        // before sending.
        assertNull("a read-only register is not written", ProtocolUtil.buildWriteCommand(app, "日发电量", new byte[2], 1));
    }

    @Test
    public void outOfRangeSettingIsRefusedWithCode3() {
        // With the range set, register 13040 takes only 1..247. The bytes {1, 0} are 256, so the
        // device answers with exception code 3, which reaches onFailure as an Integer, and the
        // register keeps its 0.
        device.setRange(13040, 1, 247);
        assertEquals(3, send(ProtocolUtil.buildWriteCommand(app, "通讯地址", new byte[]{1, 0}, 1)).get(0));
        assertEquals(0, device.get(13040));
    }

    @Test
    public void faultCodesFindTheirTextOrAskForService() {
        // Code 2 has a text of its own. Code 999 has none, so its Fault falls back to the code as
        // its name and still carries a non-empty solution.
        Fault known = ProtocolUtil.getFaultByCode(2);
        assertEquals("Grid overvoltage", known.getName());
        Fault unknown = ProtocolUtil.getFaultByCode(999);
        assertEquals("999", unknown.getName());
        assertTrue(unknown.getSolution().length() > 0);
    }

    @Test
    public void logListFollowsTheStatusBitmap() {
        // Register 32003 holds 5, which is bits 0 and 2. The read returns the four bytes 00 00 00
        // 05, and parseLogUploads turns their hex string into uploads with a nonzero signbit for
        // exactly these two logs, in this order.
        device.set(32002, 0, 0x05);
        byte[] bits = (byte[]) send(ProtocolUtil.buildReadCommand(app, "查询日志状态")).get(0);
        List<String> names = new ArrayList<>();
        // %02X keeps each byte to two hex digits, so each bit of the bitmap sits at a fixed
        // position in the eight-character string.
        for (LogUpload upload : ProtocolUtil.parseLogUploads(String.format("%02X%02X%02X%02X", bits[0], bits[1], bits[2], bits[3]))) {
            if (upload.getSignbit() != 0) {
                names.add(upload.getName());
            }
        }
        assertEquals(Arrays.asList("Run log", "Event log"), names);
        assertArrayEquals(new byte[]{0, 0}, Arrays.copyOf(bits, 2));
    }

    @Test
    public void readsABlockWrittenBeforeInPiecesOfOneNotification() {
        device.set(5000, 0x1234, 0x5678, 0x9ABC, 0xDEF0, 0x0102, 0x0304, 0x0506, 0x0708, 0x090A, 0x0B0C, 0x0D0E, 0x0F10);
        // Function 4 at address 0x1387 = 4999 reads 12 registers, and address 4999 answers with
        // register 5000, the same one-higher mapping that logRequests relies on. The single
        // success result holds only the 24 data bytes, from 0x12 (high byte of 0x1234) to 0x10
        // (low byte of 0x0F10).
        List<Object> read = send(frame(1, 4, 0x13, 0x87, 0, 12));
        assertEquals(1, read.size());
        assertEquals(24, ((byte[]) read.get(0)).length);
        assertEquals(0x12, ((byte[]) read.get(0))[0]);
        assertEquals(0x10, ((byte[]) read.get(0))[23]);

        // Function 0x10 writes one register (count 0, 1; byte count 2) with 0x002A = 42. The reply
        // handed back is the six-byte echo of address, function, start and count, without the CRC,
        // and a function 3 read then yields the two bytes 0, 42.
        List<Object> write = send(frame(1, 0x10, 0x13, 0x87, 0, 1, 2, 0x00, 0x2A));
        assertArrayEquals(new byte[]{1, 0x10, 0x13, (byte) 0x87, 0, 1}, (byte[]) write.get(0));
        assertEquals(42, device.get(5000));
        assertArrayEquals(new byte[]{0, 42}, (byte[]) send(frame(1, 3, 0x13, 0x87, 0, 1)).get(0));
    }

    @Test
    public void failuresCarryTheExceptionCodeTimeoutAndDisconnect() {
        device.setRange(5010, 0, 100);
        // Address 0x1391 = 5009 is register 5010, and 0x0100 = 256 lies above its range 0..100, so
        // the failure carries code 3.
        assertEquals(3, send(frame(1, 0x10, 0x13, 0x91, 0, 1, 2, 0x01, 0x00)).get(0));

        BaseApp.getInstance().getBluetooth().disconnectAll();
        // The disconnect is processed on the main looper; after it, the next command fails with
        // ERROR_DISCONNECTED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ModbusClient.ERROR_DISCONNECTED, send(frame(1, 3, 0, 0, 0, 1)).get(0));
    }

    @Test
    public void downloadsALogFileByYmodem() throws Exception {
        // 3000 bytes cycling through a..z, so both the length and the content of the downloaded
        // file can be checked byte for byte.
        byte[] log = new byte[3000];
        for (int i = 0; i < log.length; i++) {
            log[i] = (byte) ('a' + i % 26);
        }
        // The file is stored under number 0x60. Writing that number to address 0x7CFF = 31999,
        // which is register 32000, selects it before the download starts.
        device.addFileSelectRegister(32000).putFile(0x60, "day.log", log);
        send(frame(1, 0x10, 0x7C, 0xFF, 0, 1, 2, 0x00, 0x60));
        assertEquals(0x60, device.get(32000));

        LogUpload upload = new LogUpload();
        // The local file takes this save name rather than the name the device keeps, as the
        // file-name check below shows.
        upload.setSaveName("day-record.log");
        final List<Object> result = new ArrayList<>();
        new YmodemClient(app).download(upload, new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onSuccess(File file) {
                result.add(file);
            }

            @Override
            public void onFailure() {
                result.add("failure");
            }

            @Override
            public void onLoading(long progress, long total) {
                assertEquals(3000, total);
            }

            @Override
            public void onFinish() {
                result.add("finish");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two entries means onSuccess followed by onFinish, with no failure in between.
        assertEquals(2, result.size());
        File file = (File) result.get(0);
        assertNotNull(file);
        assertEquals("day-record.log", file.getName());
        assertArrayEquals(log, Files.readAllBytes(file.toPath()));
        assertEquals(new String(log, 0, 26, StandardCharsets.US_ASCII), "abcdefghijklmnopqrstuvwxyz");
    }
}

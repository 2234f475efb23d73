package com.elmelin.libbase.utils;

import static org.junit.Assert.assertArrayEquals;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ble.BleDeviceStandIn;

/** The jobs' register work against the device stand-in, by register name through the register database. */
@RunWith(RobolectricTestRunner.class)
public class BleRegisterJobsTest {
    private Application app;
    private BleDeviceStandIn device;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        BaseApp.init(app);
        BleDeviceStandIn.clear();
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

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
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void liveStatusBlockIsReadByNameAndScaled() {
        device.set(5003, 123, 0, 45678).set(5017, 0, 4200).set(5031, 0xFFFF, 0xFFFF);
        byte[] block = (byte[]) send(ProtocolUtil.buildMultiReadCommand(app, "日发电量", 36)).get(0);
        assertEquals(72, block.length);
        assertEquals("12.3", RegisterValueParser.parseDisplayValue(null, "日发电量", Arrays.copyOfRange(block, 0, 2)));
        assertEquals("4200", RegisterValueParser.parseRawValue(null, "总直流功率", Arrays.copyOfRange(block, 28, 32)));
        assertEquals("-1", RegisterValueParser.parseDisplayValue(null, "总有功功率", Arrays.copyOfRange(block, 56, 60)));
    }

    @Test
    public void powerOnWritesTheOptionValueOfItsRegister() {
        SelectOption on = ProtocolUtil.findOption(app, "开/关机", "1");
        SelectOption off = ProtocolUtil.findOption(app, "开/关机", "0");
        send(ProtocolUtil.buildWriteCommand(app, "开/关机", new byte[]{0, (byte) off.getValue()}, 1));
        assertEquals(0xCE, device.get(13006));
        send(ProtocolUtil.buildWriteCommand(app, "开/关机", new byte[]{0, (byte) on.getValue()}, 1));
        assertEquals(0xCF, device.get(13006));
        assertNull("a read-only register is not written", ProtocolUtil.buildWriteCommand(app, "日发电量", new byte[2], 1));
    }

    @Test
    public void outOfRangeSettingIsRefusedWithCode3() {
        device.setRange(13040, 1, 247);
        assertEquals(3, send(ProtocolUtil.buildWriteCommand(app, "通讯地址", new byte[]{1, 0}, 1)).get(0));
        assertEquals(0, device.get(13040));
    }

    @Test
    public void faultCodesFindTheirTextOrAskForService() {
        Fault known = ProtocolUtil.getFaultByCode(2);
        assertEquals("Grid overvoltage", known.getName());
        Fault unknown = ProtocolUtil.getFaultByCode(999);
        assertEquals("999", unknown.getName());
        assertTrue(unknown.getSolution().length() > 0);
    }

    @Test
    public void logListFollowsTheStatusBitmap() {
        device.set(32002, 0, 0x05);
        byte[] bits = (byte[]) send(ProtocolUtil.buildReadCommand(app, "查询日志状态")).get(0);
        List<String> names = new ArrayList<>();
        for (LogUpload upload : ProtocolUtil.parseLogUploads(String.format("%02X%02X%02X%02X", bits[0], bits[1], bits[2], bits[3]))) {
            if (upload.getSignbit() != 0) {
                names.add(upload.getName());
            }
        }
        assertEquals(Arrays.asList("Run log", "Event log"), names);
        assertArrayEquals(new byte[]{0, 0}, Arrays.copyOf(bits, 2));
    }
}

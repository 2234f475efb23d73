/*
 * Drives the WiFi login requests against the module served by WifiModuleRule. It then checks what
 * they leave in SPUtils, WifiConnectManager and WifiNearConfig. preLogin and login each start a
 * request whose callback fills a field, then block in WifiModuleRule.await until a success or a
 * failure field is set, so the assertions run after the answer. Tests change the module first,
 * through module.stub, SPUtils keys or a system property.
 */
package com.elmelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmelin.config.WifiNearConfig;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.util.common.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/**
 * Job: log in to an inverter over its WiFi module, as the plant set-up does (InitInverterTask):
 * find the module family, then read slave address, protocol, SN and name, password support and
 * whether the device waits for its first set-up; against the module stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLoginTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    /**
     * Set by the pre-login's success callback; null while no answer has come.
     */
    private WiNetConst.COMMUNICATION_DEVICE mDevice;
    private WifiAccountBean mAccount;
    /**
     * Failure code from either request; both helpers also wait on it, so a failed read ends the
     * wait instead of hanging, and the assertion messages show it.
     */
    private Integer mFail;

    private void preLogin() throws InterruptedException {
        new PreLoginRequest().getData(new PreLoginRequest.CallBack() {
            @Override
            public void onReadFail(int reason) {
                mFail = reason;
            }

            @Override
            public void onReadSuccess(WiNetConst.COMMUNICATION_DEVICE communicationDevice) {
                mDevice = communicationDevice;
            }
        });
        WifiModuleRule.await(() -> mDevice != null || mFail != null);
    }

    private void login() throws InterruptedException {
        // Step 0 starts the login from its beginning; the WiNet test below starts at step 1.
        new WifiNearLoginRequest().getData(0, new WifiNearLoginRequest.CallBack() {
            @Override
            public void onReadSuccess(WifiAccountBean data) {
                mAccount = data;
            }

            @Override
            public void onReadFail(int error) {
                mFail = error;
            }
        });
        WifiModuleRule.await(() -> mAccount != null || mFail != null);
    }

    @Test
    public void aModbusModuleWithoutKeyIsAV31ModuleWithoutEncryption() throws Exception {
        preLogin();
        assertEquals(WiNetConst.COMMUNICATION_DEVICE.V31_SERIES, mDevice);
        // A module without a communication key leaves the encryption flag false.
        assertFalse(SPUtils.getInstance().getBoolean("wifi_support_comm_encrypt"));
    }

    @Test
    public void loginReadsTheDevice() throws Exception {
        login();
        assertNotNull("login failed: " + mFail, mAccount);
        assertEquals(WifiModuleStub.SN, mAccount.getSn());
        assertEquals("SG5.0RS", mAccount.getName());
        // With the stub's default registers the device does not report waiting for set-up.
        assertFalse(mAccount.isNeedInit());
        assertEquals(1, WifiConnectManager.getInstance().getSlaveAddress());
        assertEquals(WifiDeviceType.STRING_PV, WifiNearConfig.getInstance().getDeviceType());
        assertTrue(WifiNearConfig.getInstance().getIsSupportModifyPwd());
    }

    @Test
    public void aDeviceWaitingForItsFirstSetUpSaysSo() throws Exception {
        // With holding register 5121 set to 0xAA, the login reports the device as still awaiting
        // its first set-up.
        module.stub.setHolding(5121, 0xAA);
        login();
        assertNotNull("login failed: " + mFail, mAccount);
        assertTrue(mAccount.isNeedInit());
    }

    @Test
    public void aModuleWithAKeyIsReachedThroughTheEncryptedEnvelope() throws Exception {
        // The 16-byte key runs from 0x30 to 0x3F.
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (0x30 + i);
        }
        module.stub.setCommKey(key);
        preLogin();
        assertEquals(WiNetConst.COMMUNICATION_DEVICE.V31_SERIES, mDevice);
        assertTrue(SPUtils.getInstance().getBoolean("wifi_support_comm_encrypt"));
        login();
        assertNotNull("login failed: " + mFail, mAccount);
        assertEquals(WifiModuleStub.SN, mAccount.getSn());
        // Five frames reached the stub inside the encrypted envelope, counted across the pre-login
        // and the login together.
        assertEquals(5, module.stub.getEncryptedFrames());
    }

    @Test
    public void aWiNetModuleIsReadOverHttpForTheDeviceItLists() throws Exception {
        // Marks the module as WiNet and stores its token and listed device, as the pre-login
        // would, so the login goes over HTTP.
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal());
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        SPUtils.getInstance().put("inverter_under_winet", "{\"dev_id\":\"1\",\"dev_sn\":\"" + WifiModuleStub.SN + "\"}");
        // InitInverterTask starts at step 1 on a WiNet module, the slave address being the module's
        new WifiNearLoginRequest().getData(1, new WifiNearLoginRequest.CallBack() {
            @Override
            public void onReadSuccess(WifiAccountBean data) {
                mAccount = data;
            }

            @Override
            public void onReadFail(int error) {
                mFail = error;
            }
        });
        WifiModuleRule.await(() -> mAccount != null || mFail != null);
        assertNotNull("login failed: " + mFail, mAccount);
        assertEquals(WifiModuleStub.SN, mAccount.getSn());
        // The device's parameters were read with a POST to the module's getParam path.
        assertTrue(module.stub.getHttpLog().stream().anyMatch(l -> l.startsWith("POST /device/getParam")));
    }

    @Test
    public void withoutModbusTheModuleIsTriedAsWiNetAndItsTokenKept() throws Exception {
        // Opening and closing a socket on port 0 leaves a port with nothing listening once the
        // block ends, so the Modbus connection to it fails.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("device.wifi.port", String.valueOf(free.getLocalPort()));
        }
        WifiConnectManager.reSet();
        preLogin();
        assertEquals(WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES, mDevice);
        // Falling back to WiNet stores the module's token under "token".
        assertEquals(WifiModuleStub.TOKEN, SPUtils.getInstance().getString("token"));
    }
}

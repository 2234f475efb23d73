/*
 * Sends Modbus TCP frames and WiNet HTTP reads through ModbusTaskManager to the module served by
 * WifiModuleRule. It also reads a log file through ModbusYModemClient. send attaches a callback
 * that keeps either the reply bytes or the error code, and waits until one arrives. Both fields
 * are cleared first, so each wait sees only its own answer. Writes are checked both through later
 * reads and directly in the stub's holding registers.
 */
package com.elmelin.lib.libwifimodbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elmelin.YModem.ModbusYModemClient;
import com.elmelin.util.common.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/**
 * Jobs: reach the inverter behind the WiFi module (Modbus TCP frames and the WiNet HTTP API) and
 * read a log file over the module's YModem tunnel, all against the module stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiModbusTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();
    private WifiModuleStub mStub;
    private byte[] mData;
    private Integer mError;

    @Before
    public void setUp() {
        mStub = module.stub;
    }

    private ModbusTask.CallBack callBack() {
        return new ModbusTask.CallBack() {
            @Override
            public void onSuccess(byte[] bytes) {
                mData = bytes;
            }

            @Override
            public void onError(int retCode) {
                mError = retCode;
            }
        };
    }

    /**
     * type picks the transport: MODBUS sends the frame given to setData, HTTP the parameters given
     * to setHttpParams.
     */
    private void send(ModbusTaskBuilder builder, int type) throws InterruptedException {
        mData = null;
        mError = null;
        ModbusTaskManager.getInstance().send(builder.setCallBack(callBack()), type, false);
        WifiModuleRule.await(() -> mData != null || mError != null);
    }

    @Test
    public void theLoginsSlaveAddressReadIsAnsweredByTheModule() throws Exception {
        byte[] frame = ModbusTcp.generateRequest(0, 3, 30035, 1);
        // Six header bytes ending in the length 6, then unit 0, function 3, the address sent one
        // lower (30035 becomes 0x7552 = 30034), and the count 1.
        assertArrayEquals(new byte[]{0x68, 0x68, 0, 0, 0, 6, 0, 3, 0x75, 0x52, 0, 1}, frame);
        send(new ModbusTaskBuilder().setData(frame).setTag("slave"), ModbusTaskManager.MODBUS);
        // Only the reply's data bytes arrive: one register holding 1.
        assertArrayEquals(new byte[]{0, 1}, mData);
    }

    @Test
    public void aWriteChangesTheNextRead() throws Exception {
        // Two registers from 5010, taking 7 and 9 from the four bytes.
        byte[] write = ModbusTcp.generateWriteRequest(1, 5010, 2, new byte[]{0, 7, 0, 9});
        send(new ModbusTaskBuilder().setData(write).setTag("write"), ModbusTaskManager.MODBUS);
        assertNotNull(mData);
        assertEquals(Integer.valueOf(7), mStub.getHolding(5010));
        send(new ModbusTaskBuilder().setData(ModbusTcp.generateRequest(1, 3, 5010, 2)).setTag("read"),
                ModbusTaskManager.MODBUS);
        assertArrayEquals(new byte[]{0, 7, 0, 9}, mData);
    }

    @Test
    public void anExceptionReplyGivesItsCode() throws Exception {
        send(new ModbusTaskBuilder().setData(ModbusTcp.generateRequest(1, 3, 100, 1)).setTag("none"),
                ModbusTaskManager.MODBUS);
        // 2 is the Modbus exception code for an address the device does not serve, here 100.
        assertEquals(Integer.valueOf(2), mError);
    }

    @Test
    public void winetReadsRegistersOverHttpWithTheModuleToken() throws Exception {
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        // The same register as the first test, read over HTTP, yields the same two bytes.
        send(new ModbusTaskBuilder().setTag("http").setHttpParams(WiFiHttpParam.getParam(3, "30035", "1")),
                ModbusTaskManager.HTTP);
        assertArrayEquals(new byte[]{0, 1}, mData);
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheReadSentAgain() throws Exception {
        // the pre-login stored the module as a WiNet one, so the resend goes over HTTP too
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal());
        SPUtils.getInstance().put("token", "expired");
        send(new ModbusTaskBuilder().setTag("http").setHttpParams(WiFiHttpParam.getParam(3, "30035", "1")),
                ModbusTaskManager.HTTP);
        assertArrayEquals(new byte[]{0, 1}, mData);
        // The renewed token replaced "expired" in SPUtils.
        assertEquals(WifiModuleStub.TOKEN, SPUtils.getInstance().getString("token"));
    }

    @Test
    public void theDayLogComesThroughTheYModemTunnel() throws Exception {
        // Writing 0x60 to register 32000 selects the day log before the transfer starts.
        send(new ModbusTaskBuilder().setData(ModbusTcp.generateWriteRequest(1, 32000, 1, new byte[]{0, 0x60}))
                .setTag("log"), ModbusTaskManager.MODBUS);
        final byte[][] file = new byte[1][];
        new ModbusYModemClient(new ModbusYModemClient.Callback() {
            @Override
            public void onSuccess(byte[] data) {
                file[0] = data;
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onLoading(long write, long total) {
            }
        }).start();
        // Only onSuccess sets the file, so the wait ends when the transfer completes.
        WifiModuleRule.await(() -> file[0] != null);
        assertArrayEquals(WifiModuleStub.logFile(0x60), file[0]);
    }
}

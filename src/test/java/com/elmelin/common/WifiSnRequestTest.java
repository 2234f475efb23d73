package com.elmelin.common;

import static org.junit.Assert.assertEquals;

import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.util.common.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/**
 * Job: the network set-up checks it talks to the right WiFi module by the module's own SN: read at
 * unit 0xF7 over Modbus, or from /about/list on a WiNet module.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSnRequestTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    private String mSn;
    private boolean mAnswered;

    private void read() throws InterruptedException {
        new WifiSnRequest().getData(sn -> {
            mSn = sn;
            mAnswered = true;
        });
        WifiModuleRule.await(() -> mAnswered);
    }

    @Test
    public void theModuleSnIsReadAtUnitF7() throws Exception {
        read();
        assertEquals(WifiModuleStub.MODULE_SN, mSn);
    }

    @Test
    public void aWiNetModuleGivesItsSnInTheAboutList() throws Exception {
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal());
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        // the about list answers what the module's SN registers hold
        module.stub.setText(0x8152, "B2290000099", 16);
        read();
        assertEquals("B2290000099", mSn);
    }
}

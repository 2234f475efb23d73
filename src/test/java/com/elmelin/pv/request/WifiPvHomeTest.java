package com.elmelin.pv.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmelin.common.WifiDeviceType;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.pv.model.PvHomePageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicestub.WifiModuleRule;

/**
 * The PV home values over WiFi: registers found by name in the register map, read in grouped
 * requests and shown scaled by base value and accuracy with their units.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPvHomeTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    private PvHomePageBean mPage;
    private Integer mFail;

    private void read(PvHomeRequest request) throws InterruptedException {
        request.getData(new PvHomeRequest.CallBack() {
            @Override
            public void onReadSuccess(PvHomePageBean result) {
                mPage = result;
            }

            @Override
            public void onReadFail(int errorCode) {
                mFail = errorCode;
            }
        });
        WifiModuleRule.await(() -> mPage != null || mFail != null);
        assertNotNull("home failed: " + mFail, mPage);
    }

    @Test
    public void homeValuesAreScaledByTheRegisterMap() throws Exception {
        module.stub.setInput(5201, 124);
        read(new PvHomeRequest());
        // U16 x 0.1 with one decimal; U32 x 0.1; S32 in W
        assertArrayEquals(new String[]{"12.4", "kWh"}, mPage.getDayPower());
        assertArrayEquals(new String[]{"1234.5", "kWh"}, mPage.getAllPower());
        assertArrayEquals(new String[]{"3000", "W"}, mPage.getNowPower());
        assertArrayEquals(new String[]{"5.0", "kW"}, mPage.getRatedPower());
        assertEquals("Run", mPage.getDeviceStatus());
        assertTrue(mPage.getRunStatus().isPvWork());
    }

    @Test
    public void aTotalTheInverterHasNoValueForShowsDashes() throws Exception {
        // a U32 register of all ones is the inverter's "no data"
        module.stub.setInput(5202, 0xFFFF);
        module.stub.setInput(5203, 0xFFFF);
        read(new PvHomeRequest());
        assertArrayEquals(new String[]{"--", "kWh"}, mPage.getAllPower());
    }

    @Test
    public void aDeviceFlaggingAmmeterSupportShowsItsAmmeter() throws Exception {
        // bit 4 of the function register: ammeter supported; the load power reads 1000 W
        module.stub.setInput(5214, 0x10);
        try {
            read(new PvHomeRequest());
        } finally {
            WifiNearConfig.getInstance().setSupportAmmeter(false);
        }
        assertTrue(mPage.isHasAmmeter());
    }

    @Test
    public void aStringInverterShowsTheNewTotalAndItsPidState() throws Exception {
        WifiNearConfig.getInstance().setDeviceType(WifiDeviceType.STRING_PV);
        try {
            read(new StringPvHomeRequest());
        } finally {
            WifiNearConfig.getInstance().setDeviceType(null);
        }
        assertArrayEquals(new String[]{"1234.6", "kWh"}, mPage.getAllPower());
        assertEquals("1", mPage.getPIDStatus());
    }
}

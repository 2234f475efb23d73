package com.elmelin.storage.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmelin.common.FaultBean;
import com.elmelin.storage.bean.HomePageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import devicestub.WifiModuleRule;

/**
 * Job: the storage home and its faults over WiFi: the home and fault registers are read in one
 * grouped request, the fault words decoded bit by bit into the fault table's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStorageHomeTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    private HomePageBean mPage;
    private List<FaultBean> mFaults;
    private Integer mFail;

    @Test
    public void theHomeShowsPowerFlowsAndAFaultOfTheGridSide() throws Exception {
        new StHomeRequest().getData(new StHomeRequest.CallBack() {
            @Override
            public void onReadSuccess(HomePageBean result) {
                mPage = result;
            }

            @Override
            public void onReadFail(int error) {
                mFail = error;
            }
        });
        WifiModuleRule.await(() -> mPage != null || mFail != null);
        assertNotNull("home failed: " + mFail, mPage);
        assertEquals("75.5%", mPage.getBatterySOC());
        assertEquals("DRM0", mPage.getDrmStatus());
        assertEquals(HomePageBean.HomeSystemStatus.FAULT, mPage.getFaultStatus());
        assertTrue(mPage.getRunStatus().isBatteryDischarge());
        assertTrue("active and feed-in power both positive", mPage.getRunStatus().isInverterToGrid());
    }

    private void faults() throws InterruptedException {
        new FaultRequest().getData(new FaultRequest.CallBack() {
            @Override
            public void onReadSuccess(List<FaultBean> result) {
                mFaults = result;
            }

            @Override
            public void onReadFail(int error) {
                mFail = error;
            }
        });
        WifiModuleRule.await(() -> mFaults != null || mFail != null);
    }

    @Test
    public void eachSetBitOfAFaultWordIsOneFault() throws Exception {
        // battery fault word, bits 0 and 1: codes 700 (in the table) and 701 (not: dropped)
        module.stub.setInput(13037, 0x0003);
        faults();
        assertNotNull("faults failed: " + mFail, mFaults);
        assertEquals(2, mFaults.size());
        assertEquals("Grid overvoltage", mFaults.get(0).getName());
        assertEquals("Battery overtemperature", mFaults.get(1).getName());
    }

    @Test
    public void aDeviceWithoutTheRegistersFailsTheRead() throws Exception {
        module.stub.clearInput(13030);
        faults();
        // the device answers exception 2; the grouped read reports every failure as -1
        assertEquals(Integer.valueOf(-1), mFail);
    }
}

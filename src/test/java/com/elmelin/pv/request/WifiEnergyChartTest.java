package com.elmelin.pv.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import devicestub.WifiModuleRule;

/**
 * Job: the day's power curve of an inverter over WiFi: rated power and clock are read, the day log
 * is asked for (register 32000) and fetched over the module's YModem tunnel, then charted.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiEnergyChartTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    private BasePvChartRequest.ChartModel mModel;
    private Integer mFail;

    @Test
    public void theDayCurveIsThePercentagesOfRatedPowerInTheDayLog() throws Exception {
        new StringPvChartRequest().getData(0, new BasePvChartRequest.CallBack() {
            @Override
            public void onReadSuccess(BasePvChartRequest.ChartModel result) {
                mModel = result;
            }

            @Override
            public void onReadFail(int errorCode) {
                mFail = errorCode;
            }
        });
        WifiModuleRule.await(() -> mModel != null || mFail != null);
        assertNotNull("chart failed: " + mFail, mModel);
        assertEquals(Integer.valueOf(0x60), module.stub.getHolding(32000));
        BasePvChartRequest.ChartData day = mModel.getList().get(0);
        // the stand-in's first day record holds 10, 11, 12, 13 % of 5.0 kW
        assertEquals(Arrays.asList("500", "550", "600", "650"), day.getYValues());
        assertEquals(Arrays.asList("05:12", "05:24", "05:36", "05:48"), day.getXValues());
    }
}

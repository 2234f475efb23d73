package com.elmelin.pv.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.util.common.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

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

    private void chart(BasePvChartRequest request, int type) throws InterruptedException {
        request.getData(type, new BasePvChartRequest.CallBack() {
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
    }

    @Test
    public void theDayCurveIsThePercentagesOfRatedPowerInTheDayLog() throws Exception {
        chart(new StringPvChartRequest(), 0);
        assertEquals(Integer.valueOf(0x60), module.stub.getHolding(32000));
        BasePvChartRequest.ChartData day = mModel.getList().get(0);
        // the stand-in's first day record holds 10, 11, 12, 13 % of 5.0 kW
        assertEquals(Arrays.asList("500", "550", "600", "650"), day.getYValues());
        assertEquals(Arrays.asList("05:12", "05:24", "05:36", "05:48"), day.getXValues());
    }

    @Test
    public void aWiNetModuleSendsTheMonthLogAskedFor() throws Exception {
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal());
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        chart(new StringPvChartRequest(), 1);
        // the month log's first record: the yields of day 1 and 2 (10 and 11 x 0.1 kWh)
        assertEquals(Arrays.asList("01", "02"), mModel.getList().get(0).getXValues());
        assertEquals(Arrays.asList("1", "1.1"), mModel.getList().get(0).getYValues());
    }

    @Test
    public void theMonthChartOfAnInverterReadsItsDailyYieldRegisters() throws Exception {
        chart(new PvChartRequest(), 1);
        java.util.List<String> days = mModel.getList().get(0).getYValues();
        assertEquals(31, days.size());
        assertEquals(Arrays.asList("10.0", "11.0", "12.0"), days.subList(0, 3));
    }
}

package com.priberel.libhomeplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.mikephil.charting.charts.LineChart;
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The station page of a home-plus plant against the cloud stand-in: its power charts (day curve,
 * month / year / total bars).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePlusStationTest {
    private final StartDriver driver = new StartDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void thePowerChartsShowTheDayCurveAndTheMonthBars() throws Exception {
        driver.signInWithoutScreens("homeplus", "Home@123");
        driver.app.startActivity(new Intent(driver.app, HorizontalStationDetailActivity.class)
                .putExtra("ps_id", "1001").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        HorizontalStationDetailActivity charts = driver.runUntilNew(HorizontalStationDetailActivity.class, 8000);
        assertNotNull(driver.state(), charts);
        LineChart day = charts.findViewById(com.priberel.libhomeplus.R.id.chart1);
        assertTrue(driver.state(), driver.runUntil(() -> day.getData() != null && day.getData().getEntryCount() > 0, 8000));

        DateChooseView dates = charts.findViewById(com.priberel.libhomeplus.R.id.data_choose);
        dates.selectIndex(1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("620"), 8000));
    }
}

package com.priberel.libhomeplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libhomeplus.ui.station.details.device.DeviceDetailsActivity;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/**
 * Device details: a home-plus user opens an inverter's details by their route, as the
 * plant's device list does, against the cloud stand-in: an inverter gets the basic, fault, curve,
 * energy and parameter tabs the home-plus user's privileges allow.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsJobsTest {

    private StartDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new StartDriver();
        driver.signInWithoutScreens("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private DeviceDetailsActivity open() {
        return open("2001", "1001_1_1_1", "1", "Inverter SR-1", "A2301001");
    }

    private DeviceDetailsActivity open(String uuid, String psKey, String type, String name, String sn) {
        ARouter.getInstance().build("/homeplus/DeviceDetailsActivity").withString("ps_id", "1001").withString("ps_key", psKey)
                .withString("device_type", type).withString("uuid", uuid).withString("device_name", name)
                .withString("device_type_name", "Inverter").withString("device_sn", sn).withString("device_code", "1")
                .withSerializable("privileges", (Serializable) BaseApplication.getInstance().getPrivileges()).navigation();
        DeviceDetailsActivity details = driver.runUntilNew(DeviceDetailsActivity.class, 8000);
        assertNotNull(driver.state(), details);
        return details;
    }

    @Test
    public void theDetailsOpenWithTheTabsTheUsersPrivilegesAllowForAnInverter() {
        open();
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Basic information") && driver.texts().contains("Open faults")
                && driver.texts().contains("Curve") && driver.texts().contains("Energy info") && driver.texts().contains("Setup parameters"), 10000));
    }

    /** The basic tab's points with their names and values, and the open fault as a row. */
    @Test
    public void theBasicTabShowsThePointsAndTheFaultTabTheOpenFault() {
        DeviceDetailsActivity details = open();
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Active power\n6.2\nkW"), 10000));
        // each group once: the header, "run" with its three points, "energy" with its one, the footer
        androidx.recyclerview.widget.RecyclerView points = details.findViewById(R.id.rv_point_list);
        assertTrue(driver.state(), driver.runUntil(() -> points.getAdapter().getItemCount() == 8, 10000));
        TextView updated = details.findViewById(R.id.tvPointUpdateTime);
        assertFalse(driver.state(), "--".contentEquals(updated.getText()));
        assertNull(driver.state(), ShadowToast.getTextOfLatestToast());
        ((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Grid overvoltage"), 10000));
    }

    /** A device with no point groups (the WiFi module) still shows the no-data tip and its device info. */
    @Test
    public void aDeviceWithNoPointGroupsShowsItsDeviceInfo() {
        open("2004", "1001_22_1_1", "22", "WiFi module SR", "B2301004");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("No data") && driver.texts().contains("Device model\n: WiNet-S"), 10000));
    }

    /** The curve tab holds the device's curve groups in its pull-to-refresh list, with no placeholder text. */
    @Test
    public void theCurveTabListsTheCurveGroupsInItsRefreshList() {
        DeviceDetailsActivity details = open();
        ((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(3);
        androidx.recyclerview.widget.RecyclerView curves = details.findViewById(R.id.rv_chart);
        assertTrue(driver.state(), driver.runUntil(() -> curves.getAdapter() != null && curves.getAdapter().getItemCount() > 0, 10000));
        assertFalse(driver.state(), driver.texts().contains("SmartRefreshLayout"));
    }
}

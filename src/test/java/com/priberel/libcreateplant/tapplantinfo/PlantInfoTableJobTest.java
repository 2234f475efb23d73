package com.priberel.libcreateplant.tapplantinfo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libcreateplant.wifi.ScanWiFiSnJobTest;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: the plant-creation form, opened by its route after sign-in, creates the plant on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlantInfoTableJobTest {
    private StartDriver driver;
    private PlantInfoTableActivity page;

    @Before
    public void open() {
        driver = new StartDriver();
        ScanWiFiSnJobTest.signIn(driver, "homeplus", "Home@123");
        ARouter.getInstance().build("/createplant/PlantInfoTableActivity").navigation(driver.current);
        page = driver.runUntilShown(PlantInfoTableActivity.class, 5000);
        assertNotNull(driver.state(), page);
        page.getCreatePlantApiParam().setPsType("1");
        page.getCreatePlantApiParam().setPsCountryId("1");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void theFilledFormCreatesThePlant() {
        page.getCreatePlantApiParam().setPsName("Roof plant");
        page.commitFormToCreatePlant();
        assertTrue(driver.state(), driver.runUntil(() -> !page.getPsId().isEmpty(), 8000));
    }
}

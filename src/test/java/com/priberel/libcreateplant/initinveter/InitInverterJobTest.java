/*
 * Robolectric job runs of plant creation against a stubbed WiFi module, driven through
 * StartDriver. Each test opens a page by its ARouter path and runs the driver until that page
 * finishes, a later page appears, or a view becomes visible. CreatePlantParam is a shared
 * singleton: setUp sets the device type to "other" and empties the SN, and tearDown clears the
 * type and closes the driver. The checks are that the module's SN is recorded, that the WiNet
 * set-up reaches the module, that loaded data opens the plant form, and that an unreachable module
 * is reported.
 */
package com.priberel.libcreateplant.initinveter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libcreateplant.tapplantinfo.PlantInfoTableActivity;
import com.priberel.libcreateplant.wifi.CreatePlantParam;
import com.priberel.libhomeplus.R;
import com.priberel.manager.StartDriver;
import com.priberel.manager.ui.tools.wifi.WifiModuleWlanJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/** Plant creation reaches the inverter behind its module (and loads its data once the module is on the router), by the routes the creation takes. */
@RunWith(RobolectricTestRunner.class)
public class InitInverterJobTest {
    /**
     * module.stub is the device the pages talk to; tests change its kind or registers, or stop it,
     * before opening a page.
     */
    @Rule
    public final WifiModuleRule module = new WifiModuleRule();
    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
        CreatePlantParam.getInstance().setCurrentDeviceType("other");
        // An empty SN here means the SN asserted later must have been written by the flow.
        CreatePlantParam.getInstance().setCurrentSN("");
    }

    @After
    public void tearDown() {
        CreatePlantParam.getInstance().setCurrentDeviceType("");
        driver.close();
    }

    /**
     * Navigates with the stub's SN as the "sn" extra and waits up to 5000 ms for the page to show,
     * failing if it does not.
     */
    private InitInverterActivity open() {
        ARouter.getInstance().build("/createplant/InitInverterActivity").withString("sn", WifiModuleStub.SN).navigation(driver.app);
        InitInverterActivity page = driver.runUntilShown(InitInverterActivity.class, 5000);
        assertNotNull(page);
        return page;
    }

    @Test
    public void theInverterIsReachedAndTheCreationGoesOnWithItsSn() {
        InitInverterActivity page = open();
        // The page finishing is the sign that it has handed on to the next step of the creation.
        WifiModuleWlanJobTest.runUntil(driver, page::isFinishing, 10000);
        assertTrue(driver.state(), page.isFinishing());
        assertEquals(WifiModuleStub.SN, CreatePlantParam.getInstance().getCurrentSN());
    }

    @Test
    public void aWiNetModuleIsGivenTheCloudAddressAndItsInverterIsSetUpFromTheCloud() {
        // a WiNet module answers no communication key over Modbus; its inverter waits for its first set-up
        module.stub.setKind(WifiModuleStub.Kind.WINET);
        // Register 5121 starts non-zero, and the final check expects the flow to have written 0
        // into it.
        module.stub.setHolding(5121, 0xAA);
        CreatePlantParam.getInstance().setCurrentDeviceType("winet");
        // the access check of the start hands the app the cloud's MQTT address
        String cloud = driver.cloud.url();
        com.priberel.manager.command.AsnycAccessCommand.Companion.getInstance().execute(cloud, cloud + "/sungws/AppService", null);
        // Waits until the MQTT domain name is set, so the page opens with the cloud address
        // already known.
        driver.runUntil(() -> com.priberel.libbase.constants.MqttConstant.getInstance().getMqttDomainName() != null, 5000);
        InitInverterActivity page = open();
        WifiModuleWlanJobTest.runUntil(driver, page::isFinishing, 10000);
        assertTrue(driver.state(), page.isFinishing());
        // The module must have received a POST to /transmit/update whose log line contains the
        // loopback address of the cloud.
        assertTrue(module.stub.getHttpLog().toString(), module.stub.getHttpLog().stream()
                .anyMatch(l -> l.startsWith("POST /transmit/update") && l.contains("127.0.0.1")));
        assertEquals(Integer.valueOf(0), module.stub.getHolding(5121));
        assertEquals(WifiModuleStub.SN, CreatePlantParam.getInstance().getCurrentSN());
    }

    @Test
    public void afterTheModuleJoinedTheRouterItsDataIsLoadedAndTheFormOpens() {
        ARouter.getInstance().build("/app/LoadDataProcessActivity").navigation(driver.app);
        LoadDataProcessActivity page = driver.runUntilShown(LoadDataProcessActivity.class, 5000);
        assertNotNull(page);
        // The loading page shows the load-data text while it works.
        assertTrue(driver.texts().contains(driver.app.getString(R.string.commission_load_data)));
        // runUntilNew waits up to 10 seconds for the plant info form to open after loading.
        assertNotNull(driver.state(), driver.runUntilNew(PlantInfoTableActivity.class, 10000));
        assertEquals(WifiModuleStub.SN, CreatePlantParam.getInstance().getCurrentSN());
    }

    @Test
    public void aModuleThatDoesNotAnswerIsReportedAndCanBeRetried() {
        // Stopping the stub leaves the module unreachable before the page opens.
        module.stub.stop();
        InitInverterActivity page = open();
        // Waits up to 30 seconds for the retry button to become visible, then expects the
        // read-failed text on screen.
        WifiModuleWlanJobTest.runUntil(driver, () -> page.findViewById(R.id.btnInitRetry).getVisibility() == View.VISIBLE, 30000);
        assertTrue(driver.state(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_INIT_INVERTER_READ_FAILED)));
    }
}

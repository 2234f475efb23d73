/*
 * Runs SmartConfig of a winet module against the WifiModuleStub from its rule, with location
 * granted and a router BSSID set in setUp. configure walks the page through the demo and the
 * router password to the waiting page, checking getCurrentPage after each step. One test then
 * waits for the success result and taps Next. The other stops the stub and waits for the failure
 * advice.
 */
package com.priberel.manager.ui.tools.smartconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.manager.R;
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

/** SmartConfig of a winet module from the router the phone is on (the scanner's route outside plant creation). */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigJobTest {
    @Rule
    public final WifiModuleRule module = new WifiModuleRule();
    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
        shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) driver.app.getSystemService(Context.WIFI_SERVICE);
        // The phone's connection reports this BSSID to any page that reads it.
        shadowOf(wifi.getConnectionInfo()).setBSSID("02:00:00:00:00:01");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** From the router page through the demo and the password to the waiting page. */
    private SmartConfigActivity configure() {
        // The route carries the module SN and the value 5 under "from".
        ARouter.getInstance().build("/app/SmartConfigActivity").withString("sn", WifiModuleStub.MODULE_SN).withInt("from", 5).navigation(driver.app);
        SmartConfigActivity page = driver.runUntilShown(SmartConfigActivity.class, 5000);
        assertNotNull(page);
        // The condition is never true, so this simply runs 700 ms of app time.
        WifiModuleWlanJobTest.runUntil(driver, () -> false, 700); // the page listens to the WLAN half a second after it shows
        driver.click(R.id.btnWifiConnectNext);
        assertEquals(SmartConfigActivity.SHOW_DEMO, page.getCurrentPage());
        // Joining HomeNet while the demo shows makes the page show a dialog, which is awaited and
        // dismissed before Next is tapped.
        WifiModuleWlanJobTest.joinPhoneTo(driver.app, "HomeNet");
        WifiModuleWlanJobTest.runUntil(driver, () -> driver.dialog() != null, 1000);
        driver.dialog().dismiss();
        driver.click(R.id.btnDemoNext);
        assertEquals(SmartConfigActivity.QUICK_CONFIGURE, page.getCurrentPage());
        // The router page shows the SSID the phone joined.
        assertTrue(driver.texts().contains("HomeNet"));
        driver.type(R.id.etRouterPassword, "router-pass");
        driver.click(R.id.btnConfigure);
        // Configure moves straight to the waiting page; the result comes later from the module.
        assertEquals(SmartConfigActivity.WATTING_PAGE, page.getCurrentPage());
        return page;
    }

    @Test
    public void theModuleAnswersOnTheRouterAndTheFlowEndsWithSuccess() {
        SmartConfigActivity page = configure();
        // Up to 8 seconds for the module's answer to move the page to its result.
        WifiModuleWlanJobTest.runUntil(driver, () -> page.getCurrentPage() == SmartConfigActivity.CONFIGURE_RESULT, 8000);
        assertTrue(driver.state(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_CONNECTED_INVERTER_TO_INTERNET)));
        driver.click(R.id.btnNext);
        // Next ends the flow by returning RESULT_OK and finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aModuleThatDoesNotAnswerGetsTheFailureAdvice() {
        SmartConfigActivity page = configure();
        // Stopped once the waiting page shows, so the module never answers the configuration.
        module.stub.stop();
        WifiModuleWlanJobTest.runUntil(driver, () -> page.getCurrentPage() == SmartConfigActivity.CONFIGURE_RESULT, 8000);
        assertTrue(driver.state(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_INTERNET_WLAN_FAILED_WLAN_DIRECT_CONNECTION_TIPS)));
    }
}

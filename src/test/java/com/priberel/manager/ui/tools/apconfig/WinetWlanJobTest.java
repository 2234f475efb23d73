/*
 * Runs a winet module's WLAN setup against the WifiModuleStub served by the WifiModuleRule. setUp
 * grants location permission and joins the phone to the module's access point. networksPage
 * follows the route to the connect page, waits for its Next button and opens the network list
 * page. One test then picks a network and gives its password; the other stops the stub and checks
 * the failure path. Polling goes through WifiModuleWlanJobTest.runUntil, so delayed work runs with
 * real time.
 */
package com.priberel.manager.ui.tools.apconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/** The WLAN of a `winet` module, set through its access point (the scanner's route for a direct WLAN login). */
@RunWith(RobolectricTestRunner.class)
public class WinetWlanJobTest {
    @Rule
    public final WifiModuleRule module = new WifiModuleRule();
    private StartDriver driver;
    /**
     * The access point name is "SG-" followed by the module SN, the name the connect page is
     * expected to show.
     */
    private static final String AP = "SG-" + WifiModuleStub.MODULE_SN;

    @Before
    public void setUp() {
        driver = new StartDriver();
        // Location permission is granted up front so the pages can read WLAN state without a
        // request.
        shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The phone joins the module's access point before any page opens.
        WifiModuleWlanJobTest.joinPhoneTo(driver.app, AP);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private WifiSGToInternetActivity networksPage() {
        ARouter.getInstance().build("/app/WiFiSetToSGActivity").withString("sn", WifiModuleStub.MODULE_SN).withInt("from", 3).navigation(driver.app);
        WiFiSetToSGActivity connect = driver.runUntilShown(WiFiSetToSGActivity.class, 5000);
        assertNotNull(connect);
        // the page asks the module for its SN and names its access point after it
        WifiModuleWlanJobTest.runUntil(driver, () -> connect.findViewById(R.id.btnWifiConnectNext).getVisibility() == View.VISIBLE, 8000);
        assertTrue(driver.state(), driver.texts().contains(AP));
        driver.click(R.id.btnWifiConnectNext);
        WifiSGToInternetActivity page = driver.runUntilNew(WifiSGToInternetActivity.class, 3000);
        assertNotNull(page);
        return page;
    }

    @Test
    public void theModuleJoinsTheHomeNetworkAndTheSuccessPageFollows() {
        WifiSGToInternetActivity page = networksPage();
        RecyclerView list = page.findViewById(R.id.rvWifiList);
        driver.click(R.id.btnWifiRefresh);
        // The stub's scan gives three networks; the refresh asks for them.
        WifiModuleWlanJobTest.runUntil(driver, () -> list.getAdapter().getItemCount() == 3, 8000);
        // Next stays disabled until a network has been set.
        assertFalse(page.findViewById(R.id.plugintoolkit_tv_next_step).isEnabled());
        // Laid out so that the view holder at position 0 exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // HomeNet
        // The row click opens a password dialog; answer types into it and presses OK.
        WifiModuleWlanJobTest.answer(driver.dialog(), "homenet-pass");
        WifiModuleWlanJobTest.runUntil(driver, () -> page.findViewById(R.id.plugintoolkit_tv_next_step).isEnabled(), 8000);
        // The refresh-success toast is expected once Next is enabled.
        assertEquals(driver.app.getString(R.string.I18N_COMMON_SET_LIB_REFRESH_SUCCESSFUL), ShadowToast.getTextOfLatestToast());
        driver.click(R.id.plugintoolkit_tv_next_step);
        assertNotNull(driver.runUntilNew(WiFiSGConfigSuccessActivity.class, 3000));
    }

    @Test
    public void aModuleThatDoesNotAnswerLeavesTheEmptyViewAndSaysSo() {
        WifiSGToInternetActivity page = networksPage();
        // The stub is stopped only after the list page is reached, so only the refresh fails.
        module.stub.stop();
        driver.click(R.id.btnWifiRefresh);
        // Allows 10 seconds, longer than the 8-second waits elsewhere, so the refresh can fail
        // before the empty view is checked.
        WifiModuleWlanJobTest.runUntil(driver, () -> page.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 10000);
        assertEquals(driver.app.getString(R.string.I18N_COMMON_SET_LIB_REFRESH_FAILED), ShadowToast.getTextOfLatestToast());
    }
}

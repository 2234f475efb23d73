/*
 * Tests the SmartConfig page that sends the phone's current WLAN to a module. Setup grants
 * location permission, turns the GPS provider on, gives the Wi-Fi manager one scanned network
 * named HomeNet with a BSSID and network id on the connection, and joins the phone to it. The test
 * picks that network twice through choose, first with a password refused for its length, then with
 * a valid one, and ends once the page finishes and the session holds the network's name.
 */
package com.priberel.manager.ui.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.widget.CommonDialog;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;
import com.priberel.manager.session.AppSession;
import com.priberel.manager.ui.deviceconfig.activity.SmartConfigNetActivity;
import com.priberel.manager.ui.tools.wifi.WifiModuleWlanJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/** WLAN: the phone's WLAN chosen from the list is sent to the module by SmartConfig (/app/SmartConfigNetActivity). */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigNetJobTest {
    @Rule
    public final WifiModuleRule module = new WifiModuleRule();
    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
        // Granted before the page opens, so the page finds location access and the provider
        // already in place.
        shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) driver.app.getSystemService(Context.WIFI_SERVICE);
        // One WPA2 network at 2437 MHz with a level of -50 dBm; the list is expected to show only
        // this entry.
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        home.level = -50;
        home.frequency = 2437;
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        // A BSSID and network id on the connection info make the phone appear connected to a
        // network.
        shadowOf(wifi.getConnectionInfo()).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi.getConnectionInfo()).setNetworkId(1);
        WifiModuleWlanJobTest.joinPhoneTo(driver.app, "HomeNet");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Taps the listed network and answers its password dialog. */
    private void choose(SmartConfigNetActivity page, String password) {
        RecyclerView list = page.findViewById(R.id.wifi_list);
        WifiModuleWlanJobTest.runUntil(driver, () -> list.getAdapter().getItemCount() > 0, 4000);
        // Robolectric does not lay the list out by itself, so it is measured and laid out on a
        // 1080 by 1920 area to create the row clicked next.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The row's click opens the password dialog, which is then the driver's current dialog.
        Dialog dialog = driver.dialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(password);
        ((CommonDialog) dialog).getPositiveButton().performClick();
    }

    @Test
    public void theModuleJoinsTheChosenWlan() {
        ARouter.getInstance().build("/app/SmartConfigNetActivity").withString("sn", WifiModuleStub.MODULE_SN).navigation(driver.app);
        SmartConfigNetActivity page = driver.runUntilShown(SmartConfigNetActivity.class, 5000);
        assertNotNull(page);
        // The five-character "short" is refused by the page's length check with a toast.
        choose(page, "short");
        assertEquals(driver.app.getString(R.string.smart_config_net_password_length), ShadowToast.getTextOfLatestToast());
        choose(page, "router-pass");
        // the first time a help dialog asks the user to put the module into setup mode; its button unlocks after 3 s
        Dialog help = driver.dialog();
        // First waits for the button to be disabled, then for it to be enabled, so the test sees
        // both the lock and its end within the limits.
        WifiModuleWlanJobTest.runUntil(driver, () -> !help.findViewById(R.id.confirm).isEnabled(), 1000);
        WifiModuleWlanJobTest.runUntil(driver, () -> help.findViewById(R.id.confirm).isEnabled(), 5000);
        help.findViewById(R.id.confirm).performClick();
        // The page finishes once the module has joined; the session then holds the chosen WLAN's
        // name.
        WifiModuleWlanJobTest.runUntil(driver, page::isFinishing, 6000);
        assertTrue(driver.state(), page.isFinishing());
        assertEquals("HomeNet", AppSession.getInstance().getConnectWifiName());
    }
}

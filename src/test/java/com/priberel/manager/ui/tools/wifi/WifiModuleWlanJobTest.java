/*
 * Tests a wifi module's WLAN setup through its access point against the WifiModuleStub, and
 * provides static helpers that the other WLAN tests share: joinPhoneTo, runUntil and answer.
 * homeNetworkPage walks from the connect page to the three-network list, and pick lays the list
 * out and taps a row. The tests cover a short password that is refused, a password that reaches
 * the module trimmed, and an empty password. Two more tests cover location requests: one that is
 * cut short and one that outlives a recreate. setUp grants location and joins the phone to the
 * module's access point before any page opens.
 */
package com.priberel.manager.ui.tools.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.util.permission.OkPermission;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/** The WLAN of a `wifi` module, set through its access point, from the route the SN scanner takes. */
@RunWith(RobolectricTestRunner.class)
public class WifiModuleWlanJobTest {
    @Rule
    public final WifiModuleRule module = new WifiModuleRule();
    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
        shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Joins the phone to the access point named after the module's SN.
        joinPhoneTo(driver.app, "SG-" + WifiModuleStub.SN);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The phone is on this WLAN, and says so to the screens listening. */
    public static void joinPhoneTo(Context app, String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Sets the SSID on the shadow's connection info, which is what the pages read back.
        shadowOf(wifi.getConnectionInfo()).setSSID(ssid);
        // Sends the same broadcast the platform sends on a WLAN change, with a connected WiFi
        // NetworkInfo. Receivers registered by open pages get it once the main looper runs.
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(intent);
    }

    /**
     * Lets the app run until done, its clock going with real time (the pages post delayed work) and
     * following the activities it starts.
     */
    public static boolean runUntil(StartDriver driver, BooleanSupplier done, long millis) {
        // The deadline is wall-clock time, because the pages also wait on real background work.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 15 ms, so delayed posts fire roughly in step
            // with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
            // A 10 ms driver.runUntil tests the condition and follows started activities; true
            // ends the wait at once.
            if (driver.runUntil(done, 10)) {
                return true;
            }
        }
        // One last check after the deadline, so a condition that became true in the final round
        // still counts.
        return done.getAsBoolean();
    }

    /** Types into the dialog's field and presses its positive button. */
    public static void answer(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.exd_input)).setText(text);
        // The positive button is found by the platform OK label in the dialog's window.
        positive((ViewGroup) dialog.getWindow().getDecorView(), dialog.getContext().getString(android.R.string.ok)).performClick();
    }

    /**
     * Depth-first search for a Button with the label; it returns null when none matches, and a
     * nested group holding the match is searched twice.
     */
    private static Button positive(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
            if (v instanceof ViewGroup && positive((ViewGroup) v, label) != null) {
                return positive((ViewGroup) v, label);
            }
        }
        return null;
    }

    private WifiConfigActivity homeNetworkPage() {
        // The route carries the module SN and the value 5 under "from".
        ARouter.getInstance().build("/app/WiFiSetActivity").withString("sn", WifiModuleStub.SN).withInt("from", 5).navigation(driver.app);
        WiFiSetActivity connect = driver.runUntilShown(WiFiSetActivity.class, 5000);
        assertNotNull(connect);
        // Joins again after the page shows, because the broadcast from setUp came before this page
        // could register its receiver.
        joinPhoneTo(driver.app, "SG-" + WifiModuleStub.SN);
        driver.runUntil(() -> connect.findViewById(R.id.ll_wifi_connect_success).getVisibility() == View.VISIBLE, 2000);
        assertTrue(driver.texts(), driver.texts().contains("SG-" + WifiModuleStub.SN));
        driver.click(R.id.tv_wifi_connect_next);
        WifiConfigActivity page = driver.runUntilNew(WifiConfigActivity.class, 3000);
        assertNotNull(page);
        RecyclerView list = page.findViewById(R.id.plugintoolkit_rv_wifi_list);
        // Waits for any rows, then asserts exactly three, the stub's networks.
        driver.runUntil(() -> list.getAdapter().getItemCount() > 0, 8000);
        assertEquals(driver.state(), 3, list.getAdapter().getItemCount());
        return page;
    }

    private void pick(WifiConfigActivity page, int row) {
        RecyclerView list = page.findViewById(R.id.plugintoolkit_rv_wifi_list);
        // Measuring and laying out creates the row's view holder, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void theModuleJoinsTheChosenHomeNetwork() {
        WifiConfigActivity page = homeNetworkPage();
        assertFalse("no network yet: Next waits", page.findViewById(R.id.plugintoolkit_tv_next_step).isEnabled());
        pick(page, 0); // HomeNet, the strongest
        // The short password is refused on the phone with a toast, and the dialog is answered
        // again.
        answer(driver.dialog(), "short");
        assertEquals(driver.app.getString(R.string.I18N_COMMON_SET_LIB_SETTING_PWD), ShadowToast.getTextOfLatestToast());
        // The module log below shows that the surrounding spaces are trimmed before sending.
        answer(driver.dialog(), "  homenet-pass ");
        driver.runUntil(() -> driver.app.getString(R.string.I18N_COMMON_WIFI_SET_PASSWORD_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Checks that the stub received an updateSTA request carrying the trimmed password.
        assertTrue(module.stub.getHttpLog().stream().anyMatch(l -> l.contains("/wifi/updateSTA") && l.contains("\"passwd\":\"homenet-pass\"")));

        // Refreshing picks up the module's new connection, which enables Next.
        driver.click(R.id.plugintoolkit_iv_wifi_refresh);
        driver.runUntil(() -> page.findViewById(R.id.plugintoolkit_tv_next_step).isEnabled(), 5000);
        driver.click(R.id.plugintoolkit_tv_next_step);
        assertNotNull(driver.runUntilNew(WiFiCompleteActivity.class, 3000));
        assertTrue(driver.texts().contains("HomeNet"));
    }

    @Test
    public void anEmptyPasswordIsSentAndTheModulesRefusalShown() {
        WifiConfigActivity page = homeNetworkPage();
        pick(page, 0);
        // An empty password is still sent; the module's refusal comes back as the setting-failure
        // toast.
        answer(driver.dialog(), "");
        driver.runUntil(() -> driver.app.getString(R.string.I18N_COMMON_SET_LIB_SET).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(driver.app.getString(R.string.I18N_COMMON_SET_LIB_SET), ShadowToast.getTextOfLatestToast());
    }

    /** The location request cut short (the platform answers with empty arrays) grants nothing: no scan starts. */
    @Test
    public void anInterruptedLocationRequestStartsNoScan() {
        // Denied first, so the page must request location and wait for an answer.
        shadowOf(driver.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiConfigActivity page = Robolectric.buildActivity(WifiConfigActivity.class,
                new Intent(driver.app, WifiConfigActivity.class).putExtra("sgName", "SG-" + WifiModuleStub.SN)).setup().get();
        // Empty permission and result arrays, as the platform delivers when a request is
        // interrupted.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // runUntil returns false if no scan request reached the stub within 3 seconds.
        assertFalse(runUntil(driver, () -> module.stub.getHttpLog().stream().anyMatch(l -> l.contains("/wifi/updateStaScan")), 3000));
    }

    /** The phone turned while a page's location request showed: it is not sent again, and its answer reaches the page. */
    @Test
    public void aLocationRequestOutlivesATurn() {
        shadowOf(driver.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        java.util.List<Boolean> granted = new java.util.ArrayList<>();
        // The callback records whether each delivered result granted the permission.
        OkPermission.getInstance().with(page.get()).requestLocation(result -> granted.add(result.isGet()));
        shadowOf(Looper.getMainLooper()).idle();
        // The request code of the pending request, needed to deliver its answer to the recreated
        // activity.
        int code = shadowOf(page.get()).getLastRequestedPermission().requestCode;
        // recreate() rebuilds the activity as a rotation would.
        AppCompatActivity turned = page.recreate().get();
        // 0 is PackageManager.PERMISSION_GRANTED; the answer goes only to the new instance.
        turned.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback, with a grant, shows the request was neither sent again nor lost.
        assertEquals("[true]", granted.toString());
        // The permission fragment is gone once its answer has been handled.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("requestPermission"));
    }
}

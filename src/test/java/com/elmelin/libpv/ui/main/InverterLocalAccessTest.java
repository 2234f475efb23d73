/*
 * Runs the app's screens under Robolectric against devices registered with BleDeviceStandIn. Each
 * test presets a device's registers, logs in with logIn, builds the screen the login or a tap
 * starts, idles the main looper and then checks views and registers. logIn is public because
 * InverterMoreJobsTest reuses it. The helpers search view trees (shows), follow the fault icon
 * into its list (assertFaultListed), wait on the looper (waitFor), count file-select writes among
 * the frames the device received (logRequests) and trigger a refresh listener directly (pull).
 * tearDown drops every Bluetooth link and clears the registered devices after each test.
 */
package com.elmelin.libpv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.ui.connect.ScanConnectActivity;
import com.elmelin.libpv.R;
import com.elmelin.util.resource.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ble.BleDeviceStandIn;

/** Local access to an inverter: direct login, the module's home values, power on from More. */
@RunWith(RobolectricTestRunner.class)
public class InverterLocalAccessTest {

    @After
    public void tearDown() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

    /**
     * Types the password "pw1111", which matches the text the presets here put at register 13050,
     * and taps the first entry of the scan list. It returns the Intent of the started module, or
     * null if none started within the wait.
     */
    public static Intent logIn(int typeCode) {
        ScanConnectActivity scan = Robolectric.buildActivity(ScanConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The content view's first child holds the password field at index 1 and the device list
        // at index 2; if that order changes, the casts below fail.
        ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("pw1111");
        ((ListView) root.getChildAt(2)).performItemClick(new View(scan), 0, 0);
        // The route's interceptors run off the main thread; the module starts when they pass.
        Intent started = null;
        // Up to 100 rounds of a looper idle plus a 50 ms real sleep, about five seconds. Each
        // round checks both the scan activity and the application, because the module can be
        // started from either context.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(scan).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (started == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return started;
    }

    private static BleDeviceStandIn inverter() {
        BleDeviceStandIn.clear();
        // Register 5000 holds 0x2010, the value the tests pass to logIn for this device. Register
        // 5003 = 123 appears as "12.3" on the home, and 13006 = 206 (0xCE) is the value the
        // power-on test expects to become 207.
        return BleDeviceStandIn.add("SG10RT-PV", "02:00:00:00:02:01").setText(4990, 10, "A2211111111").set(5000, 0x2010)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111")
                .set(5003, 123, 0, 45678).set(5144, 0, 456780).set(5031, 0, 4000).set(5038, 0).set(13006, 206);
    }

    @Test
    public void theDirectLoginOpensTheInverterHomeWithTheDevicesEnergy() {
        inverter();
        Intent started = logIn(0x2010);
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Five seconds of looper time let the home's register reads answer before its views are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView today = main.findViewById(R.id.tv_today_generate);
        assertEquals("12.3", today.getText().toString().trim());
    }

    @Test
    public void aRunsInverterShowsItsClockAndTotalOnTheHome() {
        BleDeviceStandIn.useDefaults();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(0x2010)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2026/12/13 10:30", ((TextView) main.findViewById(R.id.tv_device_time)).getText().toString());
        assertEquals("45,678.0", ((TextView) main.findViewById(R.id.tv_total_generate)).getText().toString().trim());
    }

    @Test
    public void theStorageHomeAndRunListShowTodaysCharge() throws ReflectiveOperationException {
        BleDeviceStandIn.clear();
        // Registers 6025..6028 hold the 32-bit values 55 and 41, and 55 appears as "5.5", a factor
        // of 0.1. Registers 6033..6034 hold a 32-bit 301.
        BleDeviceStandIn.add("SG-ST-H", "02:00:00:00:02:03").setText(4990, 10, "B2211111111").set(5000, 0x0D0A)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111").set(6025, 0, 55, 0, 41)
                .set(6033, 0, 301).set(6044, 1); // in fault (U32), its alarm word's bit 0 (code 0x27) set
        com.elmelin.libes.ui.main.MainActivity main = Robolectric.buildActivity(com.elmelin.libes.ui.main.MainActivity.class, logIn(0x0D0A)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("5.5", ((TextView) main.findViewById(R.id.libes_tv_today_charge)).getText().toString());
        // the run list reads the same register by its name
        assertTrue(shows(main, "5.5kWh"));
        // the state the device reports, whose icon opens the list of what its status words flag
        assertEquals("Fault", ((TextView) main.findViewById(R.id.tv_device_status)).getText().toString());
        assertFaultListed(main, "Low insulation resistance");
    }

    @Test
    public void theSdHomeShowsItsStateAndTodaysChargeAndItsFault() throws ReflectiveOperationException {
        // an SD storage unit in fault: one fault, code 2 of reason 1
        BleDeviceStandIn.clear();
        // Registers 7021..7024 hold the 32-bit values 47 and 33, shown as "4.7" and "3.3";
        // 7110..7112 hold 1, 2, 1.
        BleDeviceStandIn.add("SG-SD-H", "02:00:00:00:02:04").setText(4990, 10, "C2211111111").set(5000, 0x0B02)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111").set(7003, 301).set(7021, 0, 47, 0, 33)
                .set(7110, 1, 2, 1);
        com.elmelin.libsd.ui.main.MainActivity main = Robolectric.buildActivity(com.elmelin.libsd.ui.main.MainActivity.class, logIn(0x0B02)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Fault", ((TextView) main.findViewById(R.id.tv_device_status)).getText().toString());
        assertEquals("4.7", ((TextView) main.findViewById(R.id.libsd_tv_today_charge)).getText().toString());
        assertEquals("3.3", ((TextView) main.findViewById(R.id.libsd_tv_today_discharge)).getText().toString());
        assertTrue("the run list reads the same registers", shows(main, "4.7kWh") && shows(main, "3.3kWh"));
        assertFaultListed(main, "Grid fault");
    }

    /**
     * Breadth-first search: children are appended to the list being iterated, so each view is
     * visited once. The search does not stop at the first match, and contentEquals compares the
     * text without converting the CharSequence first.
     */
    private static boolean shows(android.app.Activity main, String text) {
        java.util.List<View> all = new java.util.ArrayList<>(java.util.Collections.singleton(main.getWindow().getDecorView()));
        boolean listed = false;
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            listed |= v instanceof TextView && text.contentEquals(((TextView) v).getText());
            for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
                all.add(((ViewGroup) v).getChildAt(k));
            }
        }
        return listed;
    }

    /** Taps the home's fault icon and reads the one entry of the fault list it opens. */
    private static void assertFaultListed(android.app.Activity main, String fault) throws ReflectiveOperationException {
        // The icon must be visible before it is tapped. The fault screen is built by reflection
        // from the class the intent names, so one helper serves the fault list of any module.
        View icon = main.findViewById(R.id.iv_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("the fault icon opens the fault list", opened);
        android.app.Activity faults = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        androidx.recyclerview.widget.RecyclerView list = faults.findViewById(R.id.rv_fault_list);
        // The list must sit directly inside the swipe container.
        assertEquals("the list is what a pull refreshes, from the top", faults.findViewById(R.id.swipe_container), list.getParent());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(fault, ((TextView) list.getChildAt(0).findViewById(R.id.tv_fault_name)).getText().toString());
    }

    @Test
    public void powerOnFromMoreWritesThePowerOnValue() {
        BleDeviceStandIn device = inverter();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(0x2010)).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_pages);
        // The More tab is the pager's last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView more = main.findViewById(R.id.more_list);
        String powerOn = ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON);
        int row = -1;
        // No break: if several rows carry the name, the last one is used, and row stays -1 when
        // none does.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            Object item = more.getAdapter().getItem(i);
            if (item instanceof CommonItemBean && powerOn.equals(((CommonItemBean) item).getName())) {
                row = i;
            }
        }
        assertTrue("the More list offers power on", row >= 0);
        more.performItemClick(new View(main), row, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog is what sends the write; without this click register 13006 would
        // stay at 206.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The write changes 206 (0xCE) to 207 (0xCF), the same on value as in BleRegisterJobsTest.
        assertEquals(207, device.get(13006));
    }

    @Test
    public void logOutFromMoreDisconnectsAndLeavesTheModule() {
        BleDeviceStandIn device = inverter();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(0x2010)).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_pages);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming logout finishes the home with RESULT_OK and drops the device's link.
        assertTrue(main.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertFalse(device.isConnected());
    }

    @Test
    public void theHistoryDrawsTheDayCurveFromTheDevicesBinaryLog() throws InterruptedException {
        // a run's inverter stand-in announces data format 1 and keeps its logs in that form
        BleDeviceStandIn.useDefaults();
        // Only the connection made by the login is needed; the history screen is built without its
        // intent.
        logIn(0x2010);
        com.elmelin.libpv.ui.history.GenerateRecordActivity history =
                Robolectric.buildActivity(com.elmelin.libpv.ui.history.GenerateRecordActivity.class).setup().get();
        com.github.mikephil.charting.charts.LineChart chart = history.findViewById(R.id.chart_trend);
        waitFor(() -> chart.getData() != null);
        // waitFor can run out without data, in which case this assertion reports the failure.
        assertNotNull("the curve is drawn", chart.getData());
        // the 05:00 anchor and the day's 15 hourly points, the highest 60 % at 12:00
        assertEquals(16, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(60f, chart.getData().getYMax(), 0.01);
        assertEquals("2026-12-12", ((TextView) history.findViewById(R.id.tv_select_date)).getText().toString());
    }

    /** Runs the main looper, up to ten seconds of its time, until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms of looper time, ten seconds in all, each with a 20 ms real
        // sleep so work on other threads can progress.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The writes to the file-select register 32000 (a log asked for) the device has had. */
    private static int logRequests(BleDeviceStandIn device) {
        int n = 0;
        for (byte[] f : device.getFrames()) {
            // Both single (6) and multiple (0x10) writes count. The address bytes are masked so
            // that 0xFF does not sign-extend: 0x7C, 0xFF gives 31999, plus 1 is 32000, and such a
            // frame counts once.
            n += (f[1] == 6 || f[1] == 0x10) && (((f[2] & 0xFF) << 8) | (f[3] & 0xFF)) + 1 == 32000 ? 1 : 0;
        }
        return n;
    }

    /** A pull released far enough to refresh: the layout hands it to its refresh listener. */
    private static void pull(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) throws ReflectiveOperationException {
        // Reads the layout's private listener field and calls onRefresh, the same call a pull
        // released far enough makes, without simulating touch. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field listener = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) listener.get(layout)).onRefresh(layout);
    }

    @Test
    public void aHistoryDownloadCutShortByLeavingTheScreenLetsALaterPullDownloadAgain() throws ReflectiveOperationException, InterruptedException {
        BleDeviceStandIn.useDefaults();
        logIn(0x2010);
        BleDeviceStandIn device = BleDeviceStandIn.find("02:00:00:00:00:01");
        org.robolectric.android.controller.ActivityController<com.elmelin.libpv.ui.history.GenerateRecordActivity> screen =
                Robolectric.buildActivity(com.elmelin.libpv.ui.history.GenerateRecordActivity.class).setup();
        com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout refresh = screen.get().findViewById(R.id.swipe_container);
        com.github.mikephil.charting.charts.LineChart chart = screen.get().findViewById(R.id.chart_trend);
        // Drawing the first curve makes the first file-select request.
        waitFor(() -> chart.getData() != null);
        // a pull asks for the log again; the user leaves the screen once the device has been asked for it
        pull(refresh);
        // Up to 200 steps of 10 ms of looper time until the pull's request arrives, which makes
        // exactly two requests.
        for (int i = 0; i < 200 && logRequests(device) < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(2, logRequests(device));
        // The screen is paused right after the second request, while that download is still
        // running, and resumed two seconds later.
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(refresh);
        // The pull after coming back must send a request of its own, the third.
        waitFor(() -> logRequests(device) >= 3);
        assertEquals("the pull after coming back downloads the log", 3, logRequests(device));
    }

    @Test
    public void theBarHistorysLeftArrowTappedRightAfterASwitchOfPeriodShowsARecord() throws InterruptedException {
        BleDeviceStandIn.useDefaults();
        logIn(0x2010);
        com.elmelin.libpv.ui.history.GenerateRecordActivity history =
                Robolectric.buildActivity(com.elmelin.libpv.ui.history.GenerateRecordActivity.class).setup().get();
        ViewPager pager = history.findViewById(R.id.vp_pages);
        pager.setCurrentItem(1);
        // The bar chart lives in the pager's second fragment, so its views are reached through
        // that fragment's view.
        View bars = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        com.github.mikephil.charting.charts.BarChart chart = bars.findViewById(R.id.chart_trend);
        waitFor(() -> chart.getData() != null);
        // the day view holds two months; step to the second, then switch to months and tap back at once
        bars.findViewById(R.id.iv_next).performClick();
        // The next arrow moved the label to the later month.
        assertEquals("2026-12", ((TextView) bars.findViewById(R.id.tv_select_date)).getText().toString());
        bars.findViewById(R.id.btn_month).performClick();
        assertEquals(View.VISIBLE, bars.findViewById(R.id.iv_last).getVisibility());
        bars.findViewById(R.id.iv_last).performClick();
        // The back tap made right after switching to months must still leave a record shown, with
        // the label where it was.
        assertEquals("2026-12", ((TextView) bars.findViewById(R.id.tv_select_date)).getText().toString());
    }

    @Test
    public void theActiveFaultListShowsTheDevicesFaultWithItsTime() throws InterruptedException {
        // an inverter in fault (status 0x5500); the fault block: time of the fault (year .. second) and its code,
        // here 2 (grid overvoltage)
        inverter().set(5038, 0x5500).set(5093, 2026, 12, 13, 10, 30, 0, 2);
        // Registers 5093..5099 hold the fault's time fields and then its code; 2 is the code that
        // BleRegisterJobsTest maps to "Grid overvoltage".
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(0x2010)).setup().get();
        TextView status = main.findViewById(R.id.tv_device_status);
        waitFor(() -> "Fault".contentEquals(status.getText()));
        // the home's fault icon (the animation's fault layer, over the inverter in its middle) opens this list on an
        // inverter without the newer protocol
        View animation = main.findViewById(R.id.lottie_view);
        // The tap lands in the centre of the animation view, as a down and an up at the same
        // point.
        float x = animation.getWidth() / 2f;
        float y = animation.getHeight() / 2f;
        animation.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        animation.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("the fault icon opens the fault list", opened);
        assertEquals(com.elmelin.libpv.ui.home.OnlineFaultActivity.class.getName(), opened.getComponent().getClassName());
        com.elmelin.libpv.ui.home.OnlineFaultActivity faults = Robolectric.buildActivity(
                com.elmelin.libpv.ui.home.OnlineFaultActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        androidx.recyclerview.widget.RecyclerView list = faults.findViewById(R.id.rv_fault_list);
        assertEquals("the list is what a pull refreshes, from the top", faults.findViewById(R.id.swipe_container), list.getParent());
        assertEquals(1, list.getAdapter().getItemCount());
        // Each row's tag holds the Fault it shows, so the name is checked on the object rather
        // than on a view.
        com.elmelin.libbase.bean.Fault fault = (com.elmelin.libbase.bean.Fault) list.getChildAt(0).getTag();
        assertEquals("Grid overvoltage", fault.getName());
        // endsWith allows for text placed before the time in the row.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_fault_time)).getText().toString().endsWith("2026-12-13 10:30:00"));
    }
}

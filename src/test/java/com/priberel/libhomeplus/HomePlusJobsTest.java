/*
 * Drives the home-plus app from launch with the start driver. home() types an account into the
 * login screen and accepts a consent dialog when one comes before the home, then waits for the
 * main activity. Tests move through the home's pager tabs, the station page, fault detail, share
 * list, follow menu, sort chips and charger controls. They click found texts or view ids and wait
 * on the driver's collected texts. Recursive helpers search the view tree for a pager, a shown
 * text, an edit field, chart sums and bar slot counts. Each test gets a fresh driver that tearDown
 * closes.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberel.libhomeplus.ui.HomePlusMainActivity;
import com.priberel.libhomeplus.ui.fault.wave.WaveTaskActivity;
import com.priberel.libhomeplus.ui.graypublish.GrayPublishHelper;
import com.priberel.libhomeplus.ui.more.AccountInfoActivity;
import com.priberel.libhomeplus.ui.more.PersonalInfoActivity;
import com.priberel.libhomeplus.ui.station.details.HomeStationActivity;
import com.priberel.libhomeplus.ui.station.share.StationShareListActivity;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home-plus jobs from the start: a home-plus user signs in and lands on the home; the More tab
 * and the account page, a plant's share list, the fault recorder's tasks and the staged-rollout
 * notice, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePlusJobsTest {

    StartDriver driver;

    @Before
    public void setUp() {
        // No sign-in here: each test signs in either through the login screen via home() or with
        // signInWithoutScreens.
        driver = new StartDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Launches the app, signs in as the home-plus user and waits for the home. */
    HomePlusMainActivity home() {
        return home("homeplus", "Home@123");
    }

    private HomePlusMainActivity home(String account, String password) {
        // Launch starts the app from its start screen, so the login screen must show before
        // anything is typed.
        driver.launch();
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000));
        driver.type(R.id.start_account, account);
        driver.type(R.id.start_password, password);
        driver.click(R.id.start_login);
        // Either a consent dialog or the home may come first; the wait stops on whichever appears.
        // Its result is not asserted, since the home wait below decides.
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.current instanceof HomePlusMainActivity, 8000);
        Dialog consent = driver.dialog();
        // Only a dialog seen while the home is not yet on top counts as consent, and its positive
        // button accepts it.
        if (consent instanceof AlertDialog && !(driver.current instanceof HomePlusMainActivity)) {
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits up to 10000 ms for the home to be shown after login or consent.
        HomePlusMainActivity home = driver.runUntilShown(HomePlusMainActivity.class, 10000);
        assertNotNull(driver.state(), home);
        return home;
    }

    @Test
    public void theMoreTabShowsTheAccountAndOpensItsPage() {
        HomePlusMainActivity home = home();
        ViewPager pager = findPager(home.getWindow().getDecorView());
        // The last page of the pager is the More tab.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Hanna Home"), 8000));
        // The header view opens the account page.
        home.findViewById(com.priberel.libhomeplus.R.id.view_head).performClick();
        AccountInfoActivity account = driver.runUntilNew(AccountInfoActivity.class, 8000);
        assertNotNull(driver.state(), account);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Hanna Home") && driver.texts().contains("homeplus"), 8000));
    }

    @Test
    public void theProfileNamesATooShortNicknameAndSavesAGoodOne() {
        HomePlusMainActivity home = home();
        ViewPager pager = findPager(home.getWindow().getDecorView());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Hanna Home"), 8000));
        home.findViewById(com.priberel.libhomeplus.R.id.view_head).performClick();
        AccountInfoActivity account = driver.runUntilNew(AccountInfoActivity.class, 8000);
        assertNotNull(driver.state(), account);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("homeplus"), 8000));
        // The basic-info row opens the profile page with the nickname field.
        account.findViewById(com.priberel.libhomeplus.R.id.rl_account_basic_info).performClick();
        PersonalInfoActivity profile = driver.runUntilNew(PersonalInfoActivity.class, 8000);
        assertNotNull(driver.state(), profile);
        // the user's reload sets the nickname again when it answers
        String loading = profile.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_LOAD_WAIT);
        // The reload sets the nickname again when it answers, so typing waits until the loading
        // text is gone; otherwise the typed value could be overwritten.
        assertTrue(driver.state(), driver.runUntil(() -> !driver.texts().contains(loading), 8000));
        // A one-character nickname is too short and must bring the length message.
        driver.type(com.priberel.libhomeplus.R.id.tv_nickname, "H");
        // texts() holds only the shown views of the screen on top
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("The nickname has 2 to 32 characters"), 8000));
        driver.type(com.priberel.libhomeplus.R.id.tv_nickname, "Hanna Haus");
        // The confirm is found by its localized string, so the check does not rely on English
        // text.
        clickText(profile.getWindow().getDecorView(), profile.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_DETERMINE));
        String saved = profile.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_MODIFY_SUCCESSFUL);
        // The finish and the success toast must hold together within the same wait.
        assertTrue(driver.state(), driver.runUntil(() -> profile.isFinishing() && saved.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
    }

    @Test
    public void aProfileRecreatedByATurnOfThePhoneStillSavesAnEdit() throws Exception {
        driver.signInWithoutScreens("homeplus", "Home@123");
        // recreate() tears the activity down and builds it again as a configuration change would;
        // get() then returns the new instance, so the edit and save run on the rebuilt page.
        PersonalInfoActivity profile = org.robolectric.Robolectric.buildActivity(PersonalInfoActivity.class).setup().recreate().get();
        // the user's reload has answered
        assertTrue(driver.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 8000));
        ((TextView) profile.findViewById(com.priberel.libhomeplus.R.id.tv_nickname)).setText("Hanna Haus");
        // The nickname was set directly on the rebuilt page's field; the save must still reach the
        // service and finish with the success toast.
        clickText(profile.getWindow().getDecorView(), profile.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_DETERMINE));
        String saved = profile.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_MODIFY_SUCCESSFUL);
        assertTrue(driver.runUntil(() -> profile.isFinishing() && saved.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
    }

    /** Opens the plant "Sunny Roof" from the home's station list. */
    private HomeStationActivity openStation() {
        home();
        return openStation("Sunny Roof");
    }

    private HomeStationActivity openStation(String name) {
        // Waits until the plant name is among the shown texts before searching the tree for it.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains(name), 8000));
        android.view.View row = findText(driver.current.getWindow().getDecorView(), name);
        // Climbs from the name label to the view whose parent is the RecyclerView, the list item
        // itself, and clicks that item.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        HomeStationActivity station = driver.runUntilNew(HomeStationActivity.class, 8000);
        assertNotNull(driver.state(), station);
        return station;
    }

    @Test
    public void aStationOpensFromTheListWithItsOverviewAndItsChartFullScreen() throws Exception {
        HomeStationActivity station = openStation();
        // the weather of the stand-in (codes 100, 101, 305) shows as its glyphs
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("31.4") && driver.texts().contains("\u2600\n"), 10000));
        // No raw icon key text may show where a glyph belongs.
        assertFalse(driver.state(), driver.texts().contains("sg_icon_W"));
        assertTrue(driver.state(), driver.runUntil(() -> station.findViewById(com.priberel.libhomeplus.R.id.rl_size) != null, 10000));
        // Android gives the page the orientation its manifest entry asks for (Robolectric leaves it unset)
        station.setRequestedOrientation(station.getPackageManager().getActivityInfo(station.getComponentName(), 0).screenOrientation);
        // With the manifest orientation applied, the size button must open the full-screen detail
        // page on top, while the station page stays alive.
        station.findViewById(com.priberel.libhomeplus.R.id.rl_size).performClick();
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity.class, 8000));
        assertFalse(station.isFinishing());
    }

    @Test
    public void aMicroGridPlantShowsItsEnergyFlowAndDayChart() {
        // Signs in as the microgrid account, whose plant list holds the microgrid plant.
        home("island", "Island@123");
        HomeStationActivity station = openStation("Island Microgrid");
        // the EMS state and the flow values (battery state of charge) of the plant's energy management system
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Running") && driver.texts().contains("85%"), 10000));
        com.github.mikephil.charting.charts.CombinedChart day = station.findViewById(com.priberel.libhomeplus.R.id.combined_chart);
        // Waits until the day chart has entries before summing them.
        assertTrue(driver.state(), driver.runUntil(() -> day.getData() != null && day.getData().getEntryCount() > 0, 10000));
        // the day's five-minute samples: the load adds up to "Used today", the battery to the day's charge less its discharge
        assertEquals(71.0, drawn(day, "Load", true) / 12, 0.2);
        // Battery values above and below zero are summed separately and added, so the sign of
        // discharge counts; the net over 12 must equal 30.5 − 26.0 = 4.5 within 0.2.
        assertEquals(30.5 - 26.0, (drawn(day, "Battery", true) + drawn(day, "Battery", false)) / 12, 0.2);
        // the month chart has a slot a day up to today, the year chart one a month up to this one
        java.util.Calendar today = java.util.Calendar.getInstance();
        ((android.view.View) findText(station.getWindow().getDecorView(), "Month").getParent()).performClick(); // the date type tab
        // The month chart has one bar slot per day up to today; on the 5th, that is 5 slots.
        assertTrue(driver.state(), driver.runUntil(() -> barSlots(station.getWindow().getDecorView(), today.get(java.util.Calendar.DAY_OF_MONTH)), 10000));
        ((android.view.View) findText(station.getWindow().getDecorView(), "Year").getParent()).performClick();
        // Calendar.MONTH counts from 0, hence the + 1; in March it is 2 + 1 = 3 slots.
        assertTrue(driver.state(), driver.runUntil(() -> barSlots(station.getWindow().getDecorView(), today.get(java.util.Calendar.MONTH) + 1), 10000));
        // a tap on the flow's battery box (at 150,480 of the 750x600 animation) opens the battery's points
        android.view.View flow = station.findViewById(com.priberel.libhomeplus.R.id.micro_lottie_view);
        // The mapping treats the 750x600 animation as scaled to fit inside the view and centred.
        // For a 1500x900 view, scale = min(2, 1.5) = 1.5, so x = 750 + (150 − 375) × 1.5 = 412.5
        // and y = 450 + (480 − 300) × 1.5 = 720.
        double scale = Math.min(flow.getWidth() / 750.0, flow.getHeight() / 600.0);
        float x = (float) (flow.getWidth() / 2.0 + (150 - 375) * scale), y = (float) (flow.getHeight() / 2.0 + (480 - 300) * scale);
        // A down and an up at the same point, 50 ms apart, make a tap for the view's own touch
        // handling.
        flow.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        flow.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libhomeplus.ui.station.details.DeviceParamListActivity.class, 8000));
        // The points page must list the battery's state of charge.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Battery\nBattery SOC\n85%"), 8000));
    }

    /**
     * A storage plant's overview names its consumption, today's and in all; its day chart's load adds up to
     * today's, its total chart's to all of it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // the plant's row lies below a small screen's list
    public void aStoragePlantsConsumptionShowsAndItsChartsAddUpToIt() {
        home();
        HomeStationActivity station = openStation("Garden Storage");
        // The overview must show both consumption figures, today's and in all, in one run of text.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("18.60\nkWh\nUsed today\n10,652.73\nkWh\nTotal consumption"), 10000));
        // the overview asks its charts 300 ms after adding them, on a clock that stands still here once nothing animates
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        android.view.View page = station.getWindow().getDecorView();
        assertTrue(driver.state(), driver.runUntil(() -> drawn(page, com.github.mikephil.charting.charts.LineChart.class, "Load", true) > 0, 10000));
        // The day line chart's load over 12 must equal today's consumption of 18.6 within 0.2, the
        // same five-minute sum as in the microgrid test.
        assertEquals(18.6, drawn(page, com.github.mikephil.charting.charts.LineChart.class, "Load", true) / 12, 0.2);
        ((android.view.View) findText(page, "Total").getParent()).performClick(); // the date type tab
        // After the Total tab, the bar chart's positive load values must add up to the total
        // consumption within 0.1.
        assertTrue(driver.state(), driver.runUntil(() -> Math.abs(drawn(page, com.github.mikephil.charting.charts.BarChart.class, "Load", true) - 10652.73) < 0.1, 10000));
    }

    /** What the shown charts of a type draw for a line or bar: the sum of its values above zero, or below. */
    private static double drawn(android.view.View v, Class<?> chart, String label, boolean above) {
        // Sums over the whole subtree, so several shown charts of the type with the same label add
        // together; charts that are not shown are skipped.
        double sum = 0;
        if (chart.isInstance(v) && v.isShown() && ((com.github.mikephil.charting.charts.Chart<?>) v).getData() != null) {
            for (Object set : ((com.github.mikephil.charting.charts.Chart<?>) v).getData().getDataSets()) {
                com.github.mikephil.charting.interfaces.datasets.IDataSet<?> s = (com.github.mikephil.charting.interfaces.datasets.IDataSet<?>) set;
                // The label test sits in the loop condition, so a set with another label adds
                // nothing.
                for (int i = 0; label.equals(s.getLabel()) && i < s.getEntryCount(); i++) {
                    float y = s.getEntryForIndex(i).getY();
                    // Read as (y > 0) == above: positive values count when above is true, and zero
                    // or negative ones when it is false; a zero adds nothing either way.
                    sum += y > 0 == above ? y : 0;
                }
            }
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            sum += drawn(((android.view.ViewGroup) v).getChildAt(i), chart, label, above);
        }
        return sum;
    }

    private static double drawn(android.view.View chart, String label, boolean above) {
        // Uses the chart's own runtime class, so the sum covers that chart and any shown charts of
        // that class or subclasses below it.
        return drawn(chart, chart.getClass(), label, above);
    }

    /** Whether a shown bar chart has this many slots in its first data set. */
    private static boolean barSlots(android.view.View v, int slots) {
        // Only the first data set's entry count is compared, and only on a shown bar chart.
        if (v instanceof com.github.mikephil.charting.charts.BarChart && v.isShown()) {
            com.github.mikephil.charting.data.BarData data = ((com.github.mikephil.charting.charts.BarChart) v).getData();
            return data != null && data.getDataSetCount() > 0 && data.getDataSetByIndex(0).getEntryCount() == slots;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                // The first shown bar chart with the expected count anywhere in the tree is
                // enough.
                if (barSlots(((android.view.ViewGroup) v).getChildAt(i), slots)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theStationsDevicesTabListsItsDevices() {
        openStation();
        // Fails with the driver's state if the tab label is not shown.
        clickText(driver.current.getWindow().getDecorView(), "Device");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("WiFi module SR"), 10000));
    }

    /** A plant's fault tab lists its open fault (a level-1 fault of its inverter). */
    @Test
    public void theStationsFaultTabListsItsOpenFault() {
        openStation();
        clickText(driver.current.getWindow().getDecorView(), "Fault");
        // The fault row must show the fault, plant and device names together.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Grid overvoltage\nSunny Roof\nInverter SR-1"), 10000));
    }

    /** A plant not followed is offered "Follow plant" from its row menu; once followed it counts and lists under "Follow". */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // the row's "More" lies below a small screen's list
    public void aPlantFollowedFromItsRowMenuListsUnderFollow() {
        HomePlusMainActivity home = home();
        // The follow count must read zero and the plant's row must show before its menu is opened.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Follow(0)") && findText(home.getWindow().getDecorView(), "Sunny Roof") != null, 8000));
        tap(home.findViewById(com.priberel.libhomeplus.R.id.icon_more)); // where the row shows its "More"
        // The row menu opens as a dialog.
        assertTrue(driver.state(), driver.runUntil(() -> driver.dialog() != null, 5000));
        // A plant not yet followed offers no unfollow choice.
        assertFalse(driver.state(), driver.texts().contains("Unfollow"));
        clickText(driver.dialog().getWindow().getDecorView(), "Follow plant");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Follow(1)"), 8000));
        android.view.View tab = findText(home.getWindow().getDecorView(), "Follow(1)");
        // The tab's text sits inside a TabView, and clicking the TabView selects the tab.
        while (!(tab instanceof com.google.android.material.tabs.TabLayout.TabView)) {
            tab = (android.view.View) tab.getParent();
        }
        tab.performClick();
        // Under Follow, only the followed plant is listed and the other plant is absent.
        assertTrue(driver.state(), driver.runUntil(() -> findText(home.getWindow().getDecorView(), "Sunny Roof") != null
                && findText(home.getWindow().getDecorView(), "Garden Storage") == null, 8000));
    }

    /** The status tabs and the sort name the plants in words; a row shows the plant's figures. */
    @Test
    public void theStationListNamesItsTabsAndShowsThePlantsFigures() {
        HomePlusMainActivity home = home();
        // The tab labels carry their counts and must show together with the first sort chip.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Normal(0)\nFaulty(2)\nOffline(0)\nCommissioning(0)\nPlant PR"), 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Equivalent hours\n: 3.10h\nDay energy\n: 31.40kWh"), 8000));
        // the sort bar is about as high as its chips; the plant list takes the rest
        com.elmelin.widget.ExRecyclerView sort = home.findViewById(com.priberel.libhomeplus.R.id.erv_stationSort_fragmentHome);
        android.view.View list = home.findViewById(com.priberel.libhomeplus.R.id.rv_station);
        // Each failure message carries both heights.
        assertTrue(sort.getHeight() + " " + list.getHeight(), sort.getHeight() < 2 * sort.getRecyclerView().getChildAt(0).getHeight());
        assertTrue(sort.getHeight() + " " + list.getHeight(), list.getHeight() > 2 * sort.getHeight());
    }

    /** A sort chip orders the plants as its arrow points: tapped once highest first (↓), again lowest first (↑). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // both plants' rows
    public void theSortChipsOrderThePlantsAsTheirArrowsPoint() {
        HomePlusMainActivity home = home();
        android.view.View root = home.getWindow().getDecorView();
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains(": 2.80h"), 8000));
        clickText(root, "Equivalent hours");
        // Its result is not asserted; clickText below fails on its own if the arrowed label never
        // shows.
        driver.runUntil(() -> findText(root, "Equivalent hours ↓") != null, 8000);
        clickText(root, "Equivalent hours ↓");
        // The texts' order stands for the rows' order, so indexOf checks that the lower hours now
        // come first.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Equivalent hours ↑")
                && driver.texts().indexOf(": 2.80h") < driver.texts().indexOf(": 3.10h"), 8000));
        // another chip starts again from its highest (Sunny Roof's PR 82 % over Garden Storage's 79 %)
        clickText(root, "Plant PR");
        // Another chip's first tap sorts highest first, and the hours chip loses its arrow.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Plant PR ↓\nEquivalent hours\n")
                && driver.texts().indexOf(": 3.10h") < driver.texts().indexOf(": 2.80h"), 8000));
    }

    /** The More tab's FAQ row opens the FAQ page. */
    @Test
    public void theMoreTabsFaqRowOpensTheFaqPage() {
        HomePlusMainActivity home = home();
        ViewPager pager = findPager(home.getWindow().getDecorView());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        androidx.recyclerview.widget.RecyclerView menu = home.findViewById(com.priberel.libhomeplus.R.id.rv_menu);
        // Waits for more than six menu rows, then scrolls to the last so the FAQ row gets bound
        // and laid out.
        assertTrue(driver.state(), driver.runUntil(() -> menu.getAdapter().getItemCount() > 6, 8000));
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        assertTrue(driver.state(), driver.runUntil(() -> findText(home.getWindow().getDecorView(), "FAQ") != null, 8000));
        android.view.View row = findText(home.getWindow().getDecorView(), "FAQ");
        // Climbs to the list item, the direct child of the RecyclerView, and clicks it.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.activity.WebViewActivity.class, 8000));
    }

    @Test
    public void theFaultsTabListsTheOpenFaults() {
        HomePlusMainActivity home = home();
        // Page 1 of the pager is the faults tab.
        findPager(home.getWindow().getDecorView()).setCurrentItem(1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Grid overvoltage\nSunny Roof"), 8000)); // the newest first
    }

    /** A fault of the list opens its detail with its device's type and model. */
    @Test
    public void aFaultOpensItsDetailWithItsDevice() {
        androidx.recyclerview.widget.RecyclerView rows = openGridOvervoltage().findViewById(com.priberel.libhomeplus.R.id.rv_content);
        // Scrolls far enough that the device rows get bound, so their texts can be collected.
        rows.scrollToPosition(10); // the rows below the first screen
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Device type\nInverter\nDevice model\nSG10RT"), 8000));
    }

    /** Opens the open fault "Grid overvoltage" of Sunny Roof from the faults tab, and waits for its rows. */
    private com.priberel.libhomeplus.ui.fault.detail.FaultActivity openGridOvervoltage() {
        HomePlusMainActivity home = home();
        findPager(home.getWindow().getDecorView()).setCurrentItem(1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Grid overvoltage"), 8000));
        android.view.View row = findText(home.getWindow().getDecorView(), "Grid overvoltage");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // The row's click opens the fault detail, and its list must hold more than ten rows before
        // callers read it.
        com.priberel.libhomeplus.ui.fault.detail.FaultActivity detail = driver.runUntilNew(com.priberel.libhomeplus.ui.fault.detail.FaultActivity.class, 8000);
        assertNotNull(driver.state(), detail);
        androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(com.priberel.libhomeplus.R.id.rv_content);
        assertTrue(driver.state(), driver.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 10, 8000));
        return detail;
    }

    @Test
    public void aPlantsSharesAreListedAndOneCanBeEnded() {
        HomePlusMainActivity home = home();
        // Started directly with the plant id and name rather than through the station page.
        StationShareListActivity.start(home, "1001", "Sunny Roof");
        StationShareListActivity shares = driver.runUntilNew(StationShareListActivity.class, 8000);
        assertNotNull(driver.state(), shares);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("neighbour@example.test"), 8000));
        // The row's left action asks for confirmation in a dialog, and its Confirm ends the share.
        shares.findViewById(com.priberel.libhomeplus.R.id.ll_left).performClick();
        clickText(driver.dialog().getWindow().getDecorView(), "Confirm");
        assertTrue(driver.state(), driver.runUntil(() -> !driver.texts().contains("neighbour@example.test"), 8000));
    }

    /** A fault that supports recording offers the fault recorder (privilege 801102103): its task list for the fault's device. */
    @Test
    public void theFaultRecorderStartsATaskAndListsThePlantsTasks() {
        com.priberel.libhomeplus.ui.fault.detail.FaultActivity detail = openGridOvervoltage();
        // The recorder row with its View label must show before it is clicked.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Fault recorder\nView"), 8000));
        android.view.View row = findText(detail.getWindow().getDecorView(), "Fault recorder");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        // The row is the list item found by climbing from the label.
        row.performClick();
        assertNotNull(driver.state(), driver.runUntilNew(WaveTaskActivity.class, 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Sunny Roof morning recording")
                && driver.texts().contains("Sunny RoofGrid overvoltage"), 8000));
    }

    @Test
    public void theStagedRolloutNoticeShowsAndItsButtonClosesIt() {
        HomePlusMainActivity home = home();
        boolean[] next = new boolean[1];
        // The callback flips the flag, which must stay false while the notice shows and turn true
        // once Confirm closes it.
        new GrayPublishHelper().check(home, () -> next[0] = true);
        assertTrue(driver.state(), driver.runUntil(() -> driver.dialog() != null
                && findText(driver.dialog().getWindow().getDecorView(), "Confirm") != null, 8000)); // the home may show its own dialog first
        assertFalse(next[0]);
        clickText(driver.dialog().getWindow().getDecorView(), "Confirm");
        // Both conditions must hold: the callback ran and no dialog is left.
        assertTrue(driver.runUntil(() -> next[0] && driver.dialog() == null, 8000));
    }

    /**
     * Returns the first ViewPager in depth-first order, or null when the tree has none.
     */
    private static ViewPager findPager(android.view.View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Taps a view as a finger does, at the middle of where it shows: what is drawn there gets the touch. */
    private static void tap(android.view.View v) {
        // Window coordinates are used, because the root view receives the events in that space.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper, so the click the touch posts runs before the caller continues.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Fails with the driver's state when the text is not shown; otherwise it clicks and idles the
     * looper, so the click's posted work is done.
     */
    private void clickText(android.view.View root, String text) {
        android.view.View v = findText(root, text);
        assertNotNull(text + " on " + driver.state(), v);
        v.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first shown TextView with exactly this text in depth-first order, or null.
     */
    private static android.view.View findText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The EV charger of "Carport Home" from its station page: live status, a start that takes it to charging,
     * the fast mode chosen in the mode dialog, and the range editor's message for a range of 0.
     */
    @Test
    public void theChargerStartsChargingAndTakesTheFastMode() {
        home("carport", "Carport@123");
        HomeStationActivity station = openStation("Carport Home");
        // Waits until the charging icon exists and is shown, since the charger section loads after
        // the station page opens.
        assertTrue(driver.state(), driver.runUntil(() -> station.findViewById(com.priberel.libhomeplus.R.id.iconCharging) != null
                && station.findViewById(com.priberel.libhomeplus.R.id.iconCharging).isShown(), 10000));
        station.findViewById(com.priberel.libhomeplus.R.id.iconCharging).performClick();
        // The charger's name and its idle status must show after the icon opens the section.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Carport Charger") && driver.texts().contains("Standby"), 10000));

        station.findViewById(com.priberel.libhomeplus.R.id.iv_charging_status).performClick();
        // The charging status text is read from the app's strings, so it matches the current
        // locale.
        String charging = station.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_CHARGING_ZGUJAQDK);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains(charging), 10000));

        station.findViewById(com.priberel.libhomeplus.R.id.ll_charging_mode).performClick();
        // The dialog wait is not asserted; a missing dialog fails on the next line.
        driver.runUntil(() -> driver.dialog() != null, 5000);
        driver.dialog().findViewById(com.priberel.libhomeplus.R.id.rl_fast_mode).performClick();
        driver.dialog().findViewById(com.priberel.libhomeplus.R.id.btn_confirm).performClick();
        TextView mode = station.findViewById(com.priberel.libhomeplus.R.id.tv_charging_mode);
        String fast = station.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_FAST_CHARGING_KRJGZHJT);
        // The mode label must read the fast-mode string and the dialog must be gone.
        assertTrue(driver.state(), driver.runUntil(() -> fast.contentEquals(mode.getText()) && driver.dialog() == null, 10000));

        station.findViewById(com.priberel.libhomeplus.R.id.ll_mileage_set).performClick();
        android.app.Activity range = driver.runUntilNew(com.priberel.libhomeplus.ui.station.charging.ChargingModeMileageEditActivity.class, 5000);
        assertNotNull(driver.state(), range);
        // Takes the first EditText in the editor page as the range field.
        android.widget.EditText value = findEdit(range.getWindow().getDecorView());
        value.setText("0");
        clickText(range.getWindow().getDecorView(), range.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_DETERMINE));
        // A range of 0 must bring the invalid-range toast and leave the editor open.
        assertTrue(driver.state(), driver.runUntil(() -> range.getString(com.priberel.libhomeplus.R.string.hpstation_charging_mileage_invalid)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && !range.isFinishing(), 5000));
    }

    /**
     * Returns the first EditText in depth-first order, or null when none is found.
     */
    private static android.widget.EditText findEdit(android.view.View v) {
        if (v instanceof android.widget.EditText) {
            return (android.widget.EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}

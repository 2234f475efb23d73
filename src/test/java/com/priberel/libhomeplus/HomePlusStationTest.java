/*
 * Drives the home-plus station screens under Robolectric through one StartDriver, which signs in,
 * starts activities and polls until a condition holds or its limit of 8000 runs out. Two tests go
 * through whole screens: the horizontal chart page (the day curve, then the date chooser's second
 * choice), and the station's device tab leading to a device's energy tab, which is fed a live
 * message pushed straight into BusinessMQTTManager's listener map by reflection. The other tests
 * build LottieTextLayout and ExConstraintLayout alone and check where they place or how tall they
 * make their children. The row helper finds a list row by its text.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.priberel.libbase.mqtt.BaseMQTTConnect;
import com.priberel.libbase.mqtt.BusinessMQTTManager;
import com.priberel.libhomeplus.ui.station.details.HomeStationActivity;
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity;
import com.priberel.libhomeplus.ui.station.details.device.DeviceDetailsActivity;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.priberel.libhomeplus.widget.ExConstraintLayout;
import com.priberel.libhomeplus.widget.LottieTextLayout;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The station page of a home-plus plant against the cloud stand-in: its power charts (day curve,
 * month / year / total bars).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePlusStationTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own driver, and
     * tearDown closes it.
     */
    private final StartDriver driver = new StartDriver();

    @After
    public void tearDown() {
        // @After runs even when the test fails, so a failed test still closes its driver.
        driver.close();
    }

    @Test
    public void thePowerChartsShowTheDayCurveAndTheMonthBars() throws Exception {
        driver.signInWithoutScreens("homeplus", "Home@123");
        // The activity is started from the application context rather than from an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK; ps_id picks plant 1001.
        driver.app.startActivity(new Intent(driver.app, HorizontalStationDetailActivity.class)
                .putExtra("ps_id", "1001").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // runUntilNew gives null if no such activity appears in time, and driver.state() becomes
        // the assertion message.
        HorizontalStationDetailActivity charts = driver.runUntilNew(HorizontalStationDetailActivity.class, 8000);
        assertNotNull(driver.state(), charts);
        LineChart day = charts.findViewById(com.priberel.libhomeplus.R.id.chart1);
        // The chart is filled after an asynchronous load, so the loop polls until the first data
        // set has at least one entry.
        assertTrue(driver.state(), driver.runUntil(() -> day.getData() != null && day.getData().getEntryCount() > 0, 8000));
        // a sample in each five-minute slot of the chart up to now, none left empty between two
        com.github.mikephil.charting.interfaces.datasets.ILineDataSet pv = day.getData().getDataSetByIndex(0);
        // Every entry of the first data set must be shown; a hidden one would be a gap in the
        // curve.
        for (int i = 0; i < pv.getEntryCount(); i++) {
            assertTrue(i + " of " + pv.getEntryCount(), !pv.getEntryForIndex(i).isHide());
        }

        DateChooseView dates = charts.findViewById(com.priberel.libhomeplus.R.id.data_choose);
        // Choice 1 is the second entry of the date chooser; the test then waits for the text 620
        // to show up among the screen's texts.
        dates.selectIndex(1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("620"), 8000));
    }

    /**
     * A device of the plant's device list (its rows with their points) opens the device's details; its energy tab,
     * built on the first live message, tables the day's five-minute powers (queryDevicePointMinuteDataList).
     */
    @Test
    @Config(qualifiers = "h1000dp") // the table's first rows under the chart
    public void aDeviceOfThePlantsListOpensItsDetails() throws Exception {
        // Collects the views whose text matches the device tab's title.
        java.util.ArrayList<View> tabs = new java.util.ArrayList<>();
        driver.signInWithoutScreens("homeplus", "Home@123");
        driver.app.startActivity(new Intent(driver.app, HomeStationActivity.class).putExtra("ps_id", "1001").putExtra("ps_type", "3")
                .putExtra("ps_name", "Sunny Roof").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertNotNull(driver.state(), driver.runUntilNew(HomeStationActivity.class, 8000));
        ((ViewGroup) driver.current.getWindow().getDecorView()).findViewsWithText(tabs, driver.app.getString(R.string.I18N_COMMON_DEVICE), View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; get(0) throws if no view carries that text.
        tabs.get(0).performClick();
        // row gives null until the device list has bound its rows, so this waits for the
        // inverter's row before clicking it.
        assertTrue(driver.state(), driver.runUntil(() -> row(driver.current.getWindow().getDecorView(), "Inverter SR-1") != null, 8000));
        row(driver.current.getWindow().getDecorView(), "Inverter SR-1").performClick();
        DeviceDetailsActivity device = driver.runUntilNew(DeviceDetailsActivity.class, 8000);
        assertNotNull(driver.state(), device);
        // The energy tab is chosen by its title, not by its position; if no title matches, the
        // current page stays.
        androidx.viewpager.widget.ViewPager pages = device.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // contentEquals compares the String with the CharSequence that getPageTitle returns.
            if (driver.app.getString(R.string.I18N_COMMON_ENERGE_INFO).contentEquals(pages.getAdapter().getPageTitle(i))) {
                pages.setCurrentItem(i, false);
            }
        }
        // no broker runs: the live message goes to the device topic's listeners as the broker's would
        java.lang.reflect.Field topics = BusinessMQTTManager.class.getDeclaredField("listeners");
        // The listeners field is private, so it has to be made accessible before it is read.
        topics.setAccessible(true);
        // A raw cast to a map from topic to that topic's listeners.
        java.util.Map<String, java.util.List<BaseMQTTConnect.MQTTListener>> live = (java.util.Map) topics.get(BusinessMQTTManager.getInstance());
        // The energy tab subscribes only after it is shown, so the message can be delivered only
        // once the topic key is present.
        assertTrue(driver.state(), driver.runUntil(() -> live.containsKey("live/10801/1001_1_1_1"), 8000));
        // A copy of the list is iterated, so a listener that subscribes or unsubscribes while
        // handling the message cannot change the list being walked.
        for (BaseMQTTConnect.MQTTListener listener : new java.util.ArrayList<>(live.get("live/10801/1001_1_1_1"))) {
            // One message for serial A2301001, device code 1, with point 24 at 6.2.
            listener.onDataReceived("{\"sn\":\"A2301001\",\"dataList\":[{\"devCode\":\"1\",\"data\":[{\"id\":\"24\",\"val\":\"6.2\"}]}]}");
        }
        // Waits for the table's texts to hold a 00:00 entry followed by two zeros.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("\n00:00\n0\n0\n"), 8000));
        // the date row: the day before's arrow, then the date clear of the screen's edge
        View before = device.findViewById(R.id.ll2Before);
        // The arrow must have a laid-out width, and the date text must start at or right of the
        // arrow's right edge, so the two never overlap.
        assertTrue(before.getWidth() > 0 && device.findViewById(R.id.tvDateShow).getLeft() >= before.getRight());
    }

    /** A flow label with plain left gravity ends at its anchor as a start one does; a right one begins there. */
    @Test
    public void aLeftOrRightFlowLabelSitsBesideItsAnchor() {
        // Only measure runs before layoutTextViews, with no layout call, so the labels are placed
        // on a flow that was never laid out.
        LottieTextLayout labels = new LottieTextLayout(driver.app);
        TextView left = new TextView(driver.app);
        TextView right = new TextView(driver.app);
        labels.addView(left, new FrameLayout.LayoutParams(40, 20, Gravity.LEFT));
        labels.addView(right, new FrameLayout.LayoutParams(40, 20, Gravity.RIGHT));
        labels.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        labels.layoutTextViews(new java.util.ArrayList<>(java.util.Arrays.asList(new double[]{100, 50}, new double[]{100, 50})));
        // With anchor x 100 and width 40, the left-gravity label spans 60 to 100, ending at its
        // anchor.
        assertEquals(60, left.getLeft());
        // The right-gravity label of the same width begins at the anchor x of 100.
        assertEquals(100, right.getLeft());
    }

    /** New anchors move the labels of a laid-out flow at once, its bounds unchanged and no measure pending. */
    @Test
    public void aLaidOutFlowLabelMovesToItsNewAnchor() {
        LottieTextLayout labels = new LottieTextLayout(driver.app);
        TextView label = new TextView(driver.app);
        labels.addView(label, new FrameLayout.LayoutParams(40, 20));
        labels.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Unlike the test above, the flow is laid out first, so layoutTextViews must move an
        // already placed label.
        labels.layout(0, 0, 400, 300);
        labels.layoutTextViews(new java.util.ArrayList<>(java.util.Collections.singletonList(new double[]{100, 50})));
        // With default gravity the 40 by 20 label is centred on the anchor (100, 50): left 100 -
        // 40/2 = 80, top 50 - 20/2 = 40.
        assertEquals(80, label.getLeft());
        assertEquals(40, label.getTop());
    }

    /** Cells made the same height grow together when one's text grows, none clipped. */
    @Test
    public void sameHeightCellsGrowWithTheirText() {
        ExConstraintLayout row = new ExConstraintLayout(driver.app);
        TextView a = new TextView(driver.app);
        TextView b = new TextView(driver.app);
        a.setId(View.generateViewId());
        b.setId(View.generateViewId());
        a.setText("one");
        b.setText("one\ntwo");
        row.addView(a, new ConstraintLayout.LayoutParams(200, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        row.addView(b, new ConstraintLayout.LayoutParams(200, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // A single pair ties a and b to the same height; b starts taller with two lines against
        // a's one.
        row.setSameHeightChildList(new java.util.ArrayList<>(java.util.Collections.singletonList(new int[]{a.getId(), b.getId()})));
        // Passes 0 and 1 settle the pair before a grows to four lines in pass 2, so the check
        // covers growth after the heights were already matched; each pass lays out twice after a
        // fresh requestLayout.
        for (int pass = 0; pass < 3; pass++) {
            if (pass == 2) {
                a.setText("one\ntwo\nthree\nfour");
            }
            for (int i = 0; i < 2; i++) {
                row.requestLayout();
                row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, 400, row.getMeasuredHeight());
            }
        }
        assertEquals(a.getHeight(), b.getHeight());
        // a must be at least as tall as its text layout plus top and bottom compound padding, so
        // none of its four lines is clipped.
        assertTrue(a.getHeight() + " of " + a.getLayout().getHeight(), a.getHeight() >= a.getLayout().getHeight() + a.getCompoundPaddingTop() + a.getCompoundPaddingBottom());
    }

    /** The list row that holds this text. */
    private static View row(View v, String text) {
        // Depth-first search. At a TextView with exactly this text it climbs to the ancestor whose
        // parent is a RecyclerView, giving null if it reaches the root without one, in which case
        // the search goes on with the siblings.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (v.getParent() != null && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v.getParent() == null ? null : v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

/*
 * Opens a device's parameter-setting task history by route after a sign-in without screens, and
 * waits until a known task name shows. One test taps that task and expects the detail screen with
 * the value it set. The other searches for a name no task has and expects the list to give way to
 * the no-data text. Taps go through a text search that climbs to the nearest ancestor with a click
 * listener.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libhomeplus.ui.station.details.device.setting.history.HistoryTaskActivity;
import com.priberel.libhomeplus.ui.station.details.device.setting.history.HistoryTaskDetailActivity;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote parameter setting, task history: a home-plus user opens a device's setting tasks
 * by their route against the cloud stand-in, searches them and opens one to see the values it set.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTaskHistoryTest {

    /**
     * Made fresh in setUp and closed in tearDown, so no screen or sign-in carries over between
     * tests.
     */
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

    /**
     * Returns only once the list shows the task name, so callers act on a filled list rather than
     * one still loading.
     */
    private HistoryTaskActivity openTasks() {
        ARouter.getInstance().build("/homeplus/HistoryTaskActivity").withString("ps_id", "1001").withString("uuid", "2001").navigation();
        HistoryTaskActivity tasks = driver.runUntilNew(HistoryTaskActivity.class, 8000);
        assertNotNull(driver.state(), tasks);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Limit power SR"), 8000));
        return tasks;
    }

    @Test
    public void theDevicesTasksAreListedAndOneOpensWithTheValuesItSet() {
        openTasks();
        // driver.current is the screen on top, here the task list just opened; the helper's
        // boolean is not checked, and the detail wait below fails instead.
        clickText(driver.current.getWindow().getDecorView(), "Limit power SR");
        assertNotNull(driver.state(), driver.runUntilNew(HistoryTaskDetailActivity.class, 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Active power limit"), 8000));
    }

    @Test
    public void aSearchForATaskNameNoTaskHasShowsTheEmptyList() {
        HistoryTaskActivity tasks = openTasks();
        // The search label is tapped before the query is set, so the search view is open when it
        // receives the query.
        tasks.findViewById(R.id.tv_search).performClick();
        ((MaterialSearchView) tasks.findViewById(R.id.msv_content)).setQuery("Nightly restart", true);
        // Both conditions must hold at once, the task name gone and the no-data string shown, so
        // an empty list that is still loading does not pass.
        assertTrue(driver.state(), driver.runUntil(() -> !driver.texts().contains("Limit power SR")
                && driver.texts().contains(tasks.getString(R.string.I18N_COMMON_NO_DATA)), 8000));
    }

    private static boolean clickText(View v, String text) {
        // isShown keeps hidden copies of the same text, such as in a collapsed view, from being
        // chosen.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View target = v;
            // Climbs from the label to the first ancestor with a click listener and stops at the
            // top of the view tree; if no view on the way listens, the top view gets the click and
            // performClick answers false.
            while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target != null && target.performClick();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The first child tree that holds a match ends the loop, whether or not its click
                // was handled.
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

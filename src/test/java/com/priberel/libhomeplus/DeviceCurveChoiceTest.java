/*
 * Adds a curve to an inverter twice through the same route path, and expects the second one to be
 * refused. The path opens the type screen by route, ticks the temperature type, and confirms. It
 * then ticks the internal temperature point on the point screen and confirms again. The first
 * confirm must finish the point screen. The second must leave it open and show a toast built from
 * the chart manager's maximum curve count.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libhomeplus.bean.InverterChartDataManager;
import com.priberel.libhomeplus.ui.station.details.device.InverterSelectMonitorActivity;
import com.priberel.libhomeplus.ui.station.details.device.InverterSelectMonitorTypeActivity;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Curve tab: a new curve of an inverter is chosen by point type and then point, by the route
 * the curve tab's add button opens; the cloud keeps at most three curves a device, and the one
 * too many gets the page's limit message.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCurveChoiceTest {

    /**
     * A fresh driver for each test, made in setUp and closed in tearDown; the helper reads texts
     * and state through it.
     */
    private StartDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new StartDriver();
        // Signs in without going through the start screens, so each test can open the curve pages
        // straight by route.
        driver.signInWithoutScreens("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Adds a temperature curve; returns the point screen after its confirm. */
    private InverterSelectMonitorActivity addTemperatureCurve() {
        // The route only asks for the type screen for inverter 2001; nothing is on screen yet, so
        // the driver waits for the new activity next.
        ARouter.getInstance().build("/homeplus/InverterSelectMonitorTypeActivity").withInt("chart_index", -1)
                .withString("unit_types_id", "").withString("inverter_uuid", "2001").withString("unit_monitor_id", "")
                .withInt("theme_color", 0xFF1E6FD9).withBoolean("is_new_app", true).navigation();
        // Waits up to 8000 ms for a new instance of the type screen; the assert after it treats
        // null as no screen in time and shows the driver's state as its message.
        InverterSelectMonitorTypeActivity types = driver.runUntilNew(InverterSelectMonitorTypeActivity.class, 8000);
        assertNotNull(driver.state(), types);
        // The type list fills after the screen opens, so the tap waits until the label is among
        // the shown texts.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Temperature"), 8000));
        assertTrue(clickText(types.getWindow().getDecorView(), "Temperature"));
        // Confirm only after the tick, so the point screen that opens belongs to the temperature
        // type.
        types.findViewById(R.id.btn_confirm).performClick();
        InverterSelectMonitorActivity points = driver.runUntilNew(InverterSelectMonitorActivity.class, 8000);
        assertNotNull(driver.state(), points);
        // The point list also loads after its screen appears, so this wait guards the tap below in
        // the same way.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Internal temperature (℃)"), 8000));
        assertTrue(clickText(points.getWindow().getDecorView(), "Internal temperature (℃)"));
        // Returned without any wait: the caller decides whether this confirm should finish the
        // screen or be refused.
        points.findViewById(R.id.btn_confirm).performClick();
        return points;
    }

    @Test
    public void aCurveIsAddedByTypeAndPointAndOneTooManyGetsTheLimitMessage() {
        InverterSelectMonitorActivity first = addTemperatureCurve();
        // The first curve fits under the limit, so its point screen must finish after the confirm.
        assertTrue(driver.state(), driver.runUntil(first::isFinishing, 8000));
        InverterSelectMonitorActivity second = addTemperatureCurve();
        // The expected toast is built from getMaxChartNum, so the check follows whatever maximum
        // the manager reports rather than a fixed count.
        assertTrue(driver.state(), driver.runUntil(() -> ("No more curves can be added: at most "
                + InverterChartDataManager.getInstance().getMaxChartNum() + " can be shown.").equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The refused confirm must leave the point screen open for another choice.
        assertEquals(false, second.isFinishing());
    }

    /**
     * Depth-first search from the given view for the first TextView whose text equals the string;
     * it clicks that view and stops there, and returns false when nothing in the tree matches.
     * Visibility is not checked.
     */
    private static boolean clickText(View v, String text) {
        // contentEquals compares against the CharSequence, so styled or spanned text with the same
        // characters still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick(); // a tick box toggles without a click listener, so performClick answers false
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The first match anywhere below a child ends the whole search, so later copies of
                // the same text are never clicked.
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

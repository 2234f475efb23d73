package com.priberel.librobot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmelin.util.common.PreferenceHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.priberel.chinahome.common.manager.ColumnManager;
import com.priberel.chinahome.launcher.ui.activity.OldChinaHomePlusMainActivity;
import com.priberel.chinahome.station.StationDetailActivity;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity;
import com.priberel.librobot.ui.strategy.CleanStrategyActivity;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 18 from the start: a China home-plus user with a robot-cleaned plant opens it from the
 * station list; its Cleaning tab shows the robots by state, the fault and alarm counts and the
 * next cleaning; its availability chart opens full screen and its next-cleaning header opens the
 * plant's cleaning strategies.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotStationTest {

    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
        URLConstant.setUsedCustomUrl(true);
        ColumnManager.getInstance().clearAll();
        PreferenceHelper.getInstance().putInt("key_config_fillid", -1);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void theRobotPlantShowsItsRobotsAndOpensItsStrategies() {
        driver.launch();
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000));
        driver.type(R.id.start_account, "cleaner");
        driver.type(R.id.start_password, "Clean@123");
        driver.click(R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.current instanceof OldChinaHomePlusMainActivity, 8000);
        Dialog consent = driver.dialog();
        if (consent instanceof AlertDialog && !(driver.current instanceof OldChinaHomePlusMainActivity)) {
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        OldChinaHomePlusMainActivity home = driver.runUntilShown(OldChinaHomePlusMainActivity.class, 10000);
        assertNotNull(driver.state(), home);
        assertTrue(driver.state(), driver.runUntil(() -> findText(home.getWindow().getDecorView(), "Hillside Farm") != null, 10000));
        View row = findText(home.getWindow().getDecorView(), "Hillside Farm");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        StationDetailActivity detail = driver.runUntilShown(StationDetailActivity.class, 10000);
        assertNotNull(driver.state(), detail);

        // the detail counts five robots: the plant gets the Cleaning tab beside overview, faults and curves
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Overview\nFault\nCurve\nCleaning"), 10000));
        ((ViewPager) detail.findViewById(com.priberel.chinahome.R.id.view_pager)).setCurrentItem(3);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Normal\n2\nAlarm\n1\nFault\n1\nOffline\n1")
                && driver.texts().contains("Fault\n1（20%）\nAlarm\n1（20%）")
                && ((RecyclerView) detail.findViewById(R.id.rbPlanTaskList)).getAdapter().getItemCount() == 2
                && driver.texts().contains("Next cleaning\nCleaning start\n"), 10000));

        // the availability chart opens full screen on the same 14 days, drawn from the stand-in's report
        detail.findViewById(R.id.rbAvailabilityChartFullScreen).performClick();
        HorizontalStationDetailActivity full = driver.runUntilNew(HorizontalStationDetailActivity.class, 10000);
        assertNotNull(driver.state(), full);
        assertTrue(driver.state(), driver.runUntil(() -> ((CombinedChart) full.findViewById(R.id.rbCombinedChart)).getData() != null, 10000));
        driver.back();

        detail.findViewById(R.id.rbPlanTaskHeader).performClick();
        CleanStrategyActivity strategies = driver.runUntilNew(CleanStrategyActivity.class, 10000);
        assertNotNull(driver.state(), strategies);
        RecyclerView list = strategies.findViewById(R.id.rb_strategy_list);
        assertTrue(driver.state(), driver.runUntil(() -> list.getAdapter().getItemCount() == 4, 10000));
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

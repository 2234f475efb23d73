package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The operation home and the jobs opened from it, signed in as the operator against the cloud stand-in. The home
 * comes with the device-detail block (libhomeplus's fault detail); until its route is registered these tests are
 * skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationHomeTest {

    private static final String HOME = "com.priberel.operationlib.activity.home.HomeOperationActivity";

    private StartDriver driver;

    @Before
    public void signInToTheHome() {
        driver = new StartDriver();
        assumeTrue("the operation home is not in the build yet", homeRouted());
        driver.launch();
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000));
        driver.type(com.priberel.manager.R.id.start_account, "operator");
        driver.type(com.priberel.manager.R.id.start_password, "Oper@123");
        driver.click(com.priberel.manager.R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || on(HOME), 8000);
        Dialog d = driver.dialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(driver.state(), driver.runUntil(() -> on(HOME), 8000));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static boolean homeRouted() {
        try {
            LogisticsCenter.completion(ARouter.getInstance().build("/operation/HomeActivity"));
            return true;
        } catch (NoRouteFoundException e) {
            return false;
        }
    }

    private boolean on(String screen) {
        return driver.current != null && driver.current.getClass().getName().equals(screen) && !driver.current.isFinishing();
    }

    private Activity open(String screen, Intent extras) {
        driver.current.startActivity(extras.setClassName(driver.app, screen));
        assertTrue(driver.state(), driver.runUntil(() -> on(screen), 8000));
        return driver.current;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** J8: the home lists the operator's plants, and the area tab the organisations under the operator's. */
    @Test
    public void browsesPlantsByListAndByOrganisation() {
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("River Plant")
                && driver.texts().contains("Desert Array"), 8000));
        driver.click(R.id.tvStackArea);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("North Region")
                && driver.texts().contains("South Region"), 8000));
    }

    /** J24: the More tab shows the operator's menu. */
    @Test
    public void showsTheMoreMenu() {
        driver.click(R.id.layout_bottom_more);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains(
                driver.app.getString(R.string.I18N_COMMON_FIRMWARE_DOWNLOAD)), 8000));
    }

    /** J20: the work order tab lists the orders; an order step without an opinion is refused. */
    @Test
    public void refusesAnOrderStepWithoutAnOpinion() {
        driver.click(R.id.layout_bottom_work_order);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Desert Array"), 8000));
        Activity order = open("com.priberel.operationlib.activity.order.OrderNewDetailsActivity", new Intent()
                .putExtra("order_id", "4002").putExtra("ps_id", "1004").putExtra("order_status", "1")
                .putExtra("ps_name", "Desert Array").putExtra("order_deal_status", "1"));
        driver.runUntil(() -> order.findViewById(R.id.tvCommit).getVisibility() == View.VISIBLE, 8000);
        driver.click(R.id.tvCommit);
        assertEquals(order.getString(R.string.I18N_COMMON_OPTION_CT), toast());
    }

    /** J19: a fault report without a fault name is refused with the form's first message. */
    @Test
    public void refusesAFaultReportWithoutAFaultName() {
        Activity report = open("com.priberel.operationlib.activity.device.RepairFaultActivity", new Intent()
                .putExtra("ps_id", "1003").putExtra("ps_key", "1003_1_1_1").putExtra("device_type", "1")
                .putExtra("device_model", "SG250HX").putExtra("device_code", "1"));
        driver.click(R.id.tv_submit);
        assertEquals(report.getString(R.string.I18N_COMMON_SELECT_ALARM_NAME), toast());
    }
}

package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.manager.StartDriver;
import com.priberel.operationlib.activity.home.HomeOperationActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The operation home and the jobs opened from it, signed in as the operator against the cloud stand-in (on a tall
 * screen, so that a list shows all of its rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OperationHomeTest {

    private static final String HOME = "com.priberel.operationlib.activity.home.HomeOperationActivity";

    private StartDriver driver;

    @Before
    public void signInToTheHome() {
        driver = new StartDriver();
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
        await(() -> on(HOME));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean on(String screen) {
        return driver.current != null && driver.current.getClass().getName().equals(screen) && !driver.current.isFinishing();
    }

    private Activity open(String screen, Intent extras) {
        driver.current.startActivity(extras.setClassName(driver.app, screen));
        await(() -> on(screen));
        return driver.current;
    }

    /** Lets the app run until the condition holds (at most 8 s); a failure shows the screen as it is then. */
    private void await(BooleanSupplier done) {
        boolean held = driver.runUntil(done, 8000);
        assertTrue(driver.state(), held);
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** J8: the home lists the operator's plants, and the area tab the organisations under the operator's. */
    @Test
    public void browsesPlantsByListAndByOrganisation() {
        await(() -> driver.texts().contains("River Plant")
                && driver.texts().contains("Desert Array"));
        driver.click(R.id.tvStackArea);
        await(() -> driver.texts().contains("North Region")
                && driver.texts().contains("South Region"));
    }

    /** J10: a plant of the list opens its device list. */
    @Test
    public void opensTheDevicesOfAPlant() {
        await(() -> driver.texts().contains("River Plant"));
        clickRow("River Plant");
        await(() -> on("com.priberel.operationlib.activity.homepage.DeviceUnitListActivity")
                && driver.texts().contains("Inverter RP-1"));
    }

    /** J25: the home's search narrows the plant list to the plant holding a device of that serial number. */
    @Test
    public void searchesAPlantByADeviceSerialNumber() {
        await(() -> driver.texts().contains("Desert Array"));
        ((HomeOperationActivity) driver.current).getSearchView().setQuery("A2103003", true);
        await(() -> driver.texts().contains("River Plant")
                && !driver.texts().contains("Desert Array"));
    }

    /** J24: the More tab shows the operator's menu. */
    @Test
    public void showsTheMoreMenu() {
        driver.click(R.id.layout_bottom_more);
        await(() -> driver.texts().contains(
                driver.app.getString(R.string.I18N_COMMON_FIRMWARE_DOWNLOAD)));
    }

    /** J20: an order waiting for a taker opens the receive screen, which wants an opinion before it takes the order. */
    @Test
    public void takesAnOrderOnlyWithAnOpinion() {
        driver.click(R.id.layout_bottom_work_order);
        await(() -> driver.texts().contains("Desert Array"));
        clickRow("Desert Array");
        String receive = "com.priberel.operationlib.activity.map.ReceiverOrderActivity";
        await(() -> on(receive));
        Activity order = driver.current;
        driver.click(R.id.btn_receiver_order);
        assertTrue(driver.state(), ShadowToast.showedToast(order.getString(R.string.I18N_COMMON_OPTION_CT)));
        driver.type(R.id.etOpinion, "On my way");
        driver.click(R.id.btn_receiver_order);
        await(order::isFinishing);
        assertTrue(driver.state(), ShadowToast.showedToast(order.getString(R.string.I18N_COMMON_SUBMIT_SUCCESS)));
    }

    /** Clicks the list row that shows this text. */
    private void clickRow(String text) {
        View row = find(driver.current.getWindow().getDecorView(), text);
        assertNotNull(driver.state(), row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

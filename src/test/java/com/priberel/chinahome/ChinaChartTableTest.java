/*
 * Signs in through StartDriver, opens the first plant of the China list, follows its faulty-device
 * count to the device page, and taps that page's more control to open ChinaChartDetailActivity as
 * a table. The day test rebuilds the expected last row from the samples held by
 * ChinaInverterChartDataManager. The month test counts rows against today's day of the month. Both
 * tests share inverterPage and wait through driver.runUntil with timeouts, passing driver.state()
 * as the failure message so a timeout reports what the screen showed.
 */
package com.priberel.chinahome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.elmelin.util.common.PreferenceHelper;
import com.priberel.chinahome.common.manager.ColumnManager;
import com.priberel.chinahome.databinding.FragmentStationCommonBinding;
import com.priberel.chinahome.launcher.bean.chart.ChinaInverterChartDataManager;
import com.priberel.chinahome.launcher.ui.activity.ChinaChartDetailActivity;
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceDetailsActivity;
import com.priberel.chinahome.station.StationDetailActivity;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** A device's day curve, from the China plant page, opens as a table of its served samples. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // the device page's point groups come before its curve block
public class ChinaChartTableTest {

    private final StartDriver driver = new StartDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    /** The faulty inverter's page, reached from the start through the China list and its plant's overview. */
    private ChinaDeviceDetailsActivity inverterPage() {
        URLConstant.setUsedCustomUrl(true);
        ColumnManager.getInstance().clearAll();
        // The list's filter and column choices are kept in a singleton and a preference, so both
        // are reset before launch to give each test the same list.
        PreferenceHelper.getInstance().putInt("key_config_fillid", -1);
        driver.launch();
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000));
        driver.type(R.id.start_account, "homeplus");
        driver.type(R.id.start_password, "Home@123");
        driver.click(R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.atHome(), 8000);
        // Sign-in may stop on an alert dialog instead of reaching home; its positive button lets
        // the flow continue.
        if (!driver.atHome() && driver.dialog() instanceof AlertDialog) {
            ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(driver.state(), driver.runUntil(() -> driver.atHome() && driver.texts().contains("Sunny Roof"), 10000));
        View row = driver.current.findViewById(com.priberel.chinahome.R.id.tv_psname);
        // The plant name's text view has no click listener itself, so the loop climbs its parents
        // to the row that handles taps.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        StationDetailActivity plant = driver.runUntilShown(StationDetailActivity.class, 10000);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Total yield:\n21,800.00kWh"), 10000));
        // The data binding is attached to the parent of ll_common_content, so that parent is the
        // view to look it up from.
        FragmentStationCommonBinding common = DataBindingUtil.getBinding(
                (View) plant.findViewById(com.priberel.chinahome.R.id.ll_common_content).getParent());
        common.yieldView.performClick();
        ChinaDeviceDetailsActivity device = driver.runUntilShown(ChinaDeviceDetailsActivity.class, 10000);
        assertNotNull(driver.state(), device);
        // lly_more is only returned once it is actually shown, so the caller's tap reaches a
        // laid-out control.
        assertTrue(driver.state(), driver.runUntil(() -> device.findViewById(com.priberel.chinahome.R.id.lly_more) != null
                && device.findViewById(com.priberel.chinahome.R.id.lly_more).isShown(), 10000));
        return device;
    }

    @Test
    public void theCurvesMoreShowsItsDataAsATable() {
        ChinaDeviceDetailsActivity device = inverterPage();
        device.findViewById(com.priberel.chinahome.R.id.lly_more).performClick();
        assertNotNull(driver.state(), driver.runUntilShown(ChinaChartDetailActivity.class, 10000));
        // One row per served five-minute sample, from midnight to the last one with a value: the day's
        // empty slots after it are left out.
        List<Map<String, String>> served = ChinaInverterChartDataManager.getInstance(false).getmChartData().getInverterMonitorDatas();
        int n = served.size() - 1;
        // Walks back from the last served sample past slots whose p24 is null, stopping at the
        // last one with a value.
        while (served.get(n).get("p24") == null) {
            n--;
        }
        String last = served.get(n).get("time_stamp");
        // Characters 8 to 11 of time_stamp give the HH:mm label, and the pattern #,##0.## drops
        // trailing zeros and groups thousands, so 1234.5 shows as 1,234.5 and 0.0 as 0.
        String lastRow = last.substring(8, 10) + ":" + last.substring(10, 12) + "\n"
                + new DecimalFormat("#,##0.##").format(Double.parseDouble(served.get(n).get("p24")));
        // The table must start at the midnight row with value 0 and end on the rebuilt last row,
        // so any trailing empty slot would fail the check.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().startsWith("Back\nInverter SR-1\nTime\nActive power(kW)\n00:00\n0\n")
                && driver.texts().trim().endsWith(lastRow), 10000));
    }

    /** The month curve's table: the other branch, the yield of each day. */
    @Test
    public void theMonthCurvesTableHasADayPerRow() {
        ChinaDeviceDetailsActivity device = inverterPage();
        ((DateChooseView) device.findViewById(com.priberel.chinahome.R.id.dlHeadView)).selectIndex(1);
        // Waiting for the month yield label makes the more control open the month table rather
        // than the day one.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Monthly yield:"), 10000));
        device.findViewById(com.priberel.chinahome.R.id.lly_more).performClick();
        assertNotNull(driver.state(), driver.runUntilShown(ChinaChartDetailActivity.class, 10000));
        // A yield row per day of the month up to today, labelled by the day without its leading zero.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Four header lines plus a label and a yield line per day: on the 15th that is 4 + 2 × 15
        // = 34 lines, and the contains check confirms that today's own label is one of them.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().startsWith("Back\nInverter SR-1\nTime\nYield(kWh)\n1\n")
                && driver.texts().trim().split("\n").length == 4 + 2 * today && driver.texts().contains("\n" + today + "\n"), 10000));
    }
}

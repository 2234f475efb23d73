/*
 * Hosts each fragment in a bare AppCompatActivity, waits for lists loaded from the cloud server,
 * finds rows by title text and types into the latest dialog. The main test goes from the device's
 * parameter tab, whose listener captures the bundle for a group, to the common setting screen
 * built from that bundle. There a value above the point's range is refused and values inside it
 * are accepted and submitted. It then follows the history list, which passes a task id through its
 * click listener, to a detail list showing the value sent. The second test drives the edit dialog
 * alone for a float point.
 */
package com.priberel.libsetupparameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.fragment.CommonSettingFragment;
import com.priberel.libsetupparameter.fragment.HistoryTaskDetailFragment;
import com.priberel.libsetupparameter.fragment.HistoryTaskFragment;
import com.priberel.libsetupparameter.fragment.SetupParamFragment;
import com.priberel.libsetupparameter.utils.PointEditAlertUtil;
import com.sg.libsetupparameter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;
import com.priberel.manager.StartDriver;

/**
 * Against the cloud stand-in: the device's parameter tab reads the device and its
 * template, a group opens the common setting screen, a value above the point's range is refused
 * with the code's message, one inside it is issued as a set task, and the task list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteParamSetTest {

    /**
     * Cloud session from sign-in; tearDown stops it after clearing the login user.
     */
    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        cloud = StartDriver.signInByService("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
    }

    @Test
    public void aValueIsCheckedAgainstItsRangeAndIssued() throws Exception {
        // The tab reads plant id, ps_key, uuid and device type from its host activity's intent
        // extras.
        Intent device = new Intent().putExtra("ps_id", "1001").putExtra("ps_key", "1001_1_1_1").putExtra("uuid", "2001").putExtra("device_type", "1");
        SetupParamFragment tab = SetupParamFragment.newInstance();
        // A one-element array lets the anonymous listener store the bundle, because inner classes
        // can only capture effectively final locals.
        Bundle[] opened = new Bundle[1];
        // Only onCommonSetting records anything; the other two callbacks do nothing in this test.
        tab.setOnSetupListener(new SetupParamFragment.OnSetupListener() {
            public void onHistoryTask(android.app.Activity a, String psId, String psKey, String sn) { }
            public void onCommonSetting(android.app.Activity a, String psId, String psKey, String deviceSn, Bundle bundle) { opened[0] = bundle; }
            public void onDeviceInitialization(android.app.Activity a, String psId, String psKey, String deviceSn) { }
        });
        RecyclerView groups = host(device, tab).findViewById(R.id.rv_param);
        // Waits up to 100 rounds for the tab to load its three groups.
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        View regulation = row(groups, RuntimeEnvironment.getApplication().getString(R.string.I18N_COMMON_POWER_REGULATION));
        regulation.performClick();
        // The bundle passed to onCommonSetting must carry the device uuid, 2001, from the intent.
        assertEquals("2001", opened[0].getString("uuid"));

        // The captured bundle goes in under the key "bundle", with a title, to a new host for the
        // setting screen.
        AppCompatActivity setting = host(new Intent().putExtra("title", "Power regulation").putExtra("bundle", opened[0]), CommonSettingFragment.newInstance());
        RecyclerView points = setting.findViewById(R.id.rv_setting);
        row(points, "Active power limit").performClick();
        // 120 is above the point's range, so the out-of-range toast shows and the dialog stays
        // open for another value.
        enter("120");
        assertEquals(setting.getString(R.string.I18N_COMMON_WRITE_OUT_RANGE_VALUE), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 50 is inside the range; the row then shows it with the point's unit.
        enter("50");
        assertEquals("50 %", ((TextView) row(points, "Active power limit").findViewById(R.id.tv_msg)).getText().toString());
        row(points, "Power factor").performClick();
        enter("0.95"); // a point of precision 0.001 takes its fraction
        // The failure message joins the latest toast and the row text, so a refused value shows
        // why.
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + ((TextView) row(points, "Power factor").findViewById(R.id.tv_msg)).getText(), ((TextView) row(points, "Power factor").findViewById(R.id.tv_msg)).getText().toString().startsWith("0.95"));
        setting.findViewById(R.id.btn_submit).performClick();
        // Submitting issues the set task; the screen finishes and then the success toast is
        // checked.
        waitFor(setting::isFinishing);
        assertEquals(setting.getString(R.string.I18N_COMMON_ISSUANCE_SUCCESSFUL), ShadowToast.getTextOfLatestToast());

        // the task list shows the new task; its detail shows the value sent
        HistoryTaskFragment history = HistoryTaskFragment.newInstance();
        String[] taskId = new String[1];
        // The click listener stores the clicked task id for opening the detail below.
        history.setOnTaskClickListener((a, id, psId, uuid, handleTask, canExport, commandType, sweepType) -> taskId[0] = id);
        RecyclerView tasks = host(new Intent().putExtra("ps_id", "1001").putExtra("uuid", "2001"), history).findViewById(R.id.rv_task);
        // More than one item means the list holds more than its first row, so the new task can be
        // looked up by name.
        waitFor(() -> tasks.getAdapter().getItemCount() > 1);
        row(tasks, "Power regulation").performClick();
        // Opens the detail for the task id captured from the clicked row.
        RecyclerView details = host(new Intent().putExtra("task_id", taskId[0]), HistoryTaskDetailFragment.newInstance()).findViewById(R.id.rv_task);
        waitFor(() -> details.getAdapter().getItemCount() == 2);
        // The detail row for the limit shows the 50 % value entered above.
        assertTrue(((TextView) row(details, "Active power limit").findViewById(R.id.tv_task_time)).getText().toString().startsWith("50 %"));
    }

    /** A float point (value type 9) has no integer width: a value in its range is taken. */
    @Test
    public void aFloatPointTakesAValueInItsRange() {
        // Only the value type is set; every other field keeps its default.
        PointBean point = new PointBean();
        point.setVal_type("9");
        String[] taken = new String[1];
        // Bounds 45 and 55 come as one-element lists, and the callback stores whatever value the
        // dialog accepts.
        PointEditAlertUtil.showEditAlert(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "Frequency", "[45, 55]", point, true,
                new ArrayList<>(List.of("45")), new ArrayList<>(List.of("55")), "Hz", 2, value -> taken[0] = value);
        enter("50.5");
        assertEquals("50.5", taken[0]);
    }

    /**
     * The fragment is added to the content frame with commitNow, so its view exists when this
     * returns; the intent belongs to the host activity.
     */
    private static AppCompatActivity host(Intent intent, Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Types into the open edit dialog and presses its positive button. */
    private static void enter(String value) {
        // Takes the most recently shown dialog, so the dialog opened by the last row click must be
        // the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(value);
        // Finds the positive button by the platform OK text anywhere in the dialog's decor view;
        // if there is none, the call throws NullPointerException.
        button((ViewGroup) dialog.getWindow().getDecorView(), dialog.getContext().getString(android.R.string.ok)).performClick();
        // Runs what the button posted to the main looper before the caller checks toasts or rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first Button whose text equals the given text exactly,
     * or null when there is none.
     */
    private static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
            if (v instanceof ViewGroup && button((ViewGroup) v, text) != null) return button((ViewGroup) v, text);
        }
        return null;
    }

    /**
     * Lays the list out at 1080 by 1920 on each call, so rows reflect the latest data; only
     * children created by that layout are searched.
     */
    private static View row(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Setting rows carry tv_title and task rows carry tv_task_name; a row with neither
            // throws NullPointerException.
            TextView t = child.findViewById(R.id.tv_title) != null ? child.findViewById(R.id.tv_title) : child.findViewById(R.id.tv_task_name);
            // Matching uses contains, so the first row whose title includes the text wins.
            if (t.getText().toString().contains(title)) return child;
        }
        // Fails the test, naming the missing title.
        throw new AssertionError("no row " + title);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Unlike the plain idle elsewhere, this advances the looper clock by 50 ms each round,
            // so delayed posts also run; the wait lasts up to 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

/*
 * Runs fault-report and fault-recorder screens against the cloud service that signInByService
 * returns, building activities directly with Robolectric. The report test submits a form three
 * times, expecting a toast for each field still missing, then a finish with the save toast. The
 * recorder tests go from the plant's task list to the wave chart and read its lines and export
 * dialog. Another checks that a task without recordings closes its loading dialog and hides the
 * export item. A last test checks that an image adapter's reused cell previews its new photo.
 * Waiting sleeps and idles the main looper in small steps.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obsato.plug.ui.searchableSpinner.SearchableSpinner;
import com.priberel.libbase.BaseApplication;
import com.elmelin.widget.ExRecyclerView;
import com.priberel.libhomeplus.adapter.image.FreshImgCallBack;
import com.priberel.libhomeplus.adapter.image.ImgAdapter;
import com.priberel.libhomeplus.adapter.image.ImgShowAdapter;
import com.priberel.libhomeplus.ui.fault.detail.RepairFaultActivity;
import com.priberel.libhomeplus.ui.fault.wave.WaveChartActivity;
import com.priberel.libhomeplus.ui.fault.wave.WaveTaskActivity;
import com.priberel.libhomeplus.widget.SgLineChart;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;

/**
 * Home-plus fault jobs as the home-plus user against the cloud stand-in: a manual fault report
 * for a device, which names each missing field before it is sent; a finished task of the
 * fault recorder opened from the plant's task list shows its recorded waves and exports them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePlusFaultJobsTest {

    /**
     * The service signInByService returns; tearDown stops it after clearing the signed-in user.
     */
    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        // Frames run with no delay in every test that keeps this setting; the test without
        // recordings sets 16 ms instead.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        cloud = StartDriver.signInByService("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        // The user is cleared before the service stops, so nothing signed in survives into the
        // next test.
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
        // ARouter's destroy only acts in debug mode, hence openDebug right before it; afterwards
        // the next test's sign-in can set ARouter up afresh.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void aManualFaultReportNamesTheMissingFieldThenIsSaved() throws Exception {
        // The extras give the plant, the device key, and the device type and model the report is
        // made for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairFaultActivity.class)
                .putExtra("ps_id", "1002").putExtra("ps_key", "1002_14_1_1")
                .putExtra("device_type_name", "Energy storage system").putExtra("device_model", "SH8.0RT");
        // setup() runs create, start, resume and visible, so the form starts loading its lists at
        // once.
        RepairFaultActivity form = Robolectric.buildActivity(RepairFaultActivity.class, intent).setup().get();
        SearchableSpinner name = form.findViewById(R.id.ssp_alarm_name);
        // the storage device's fault names from the cloud, after the "please select" entry
        waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() == 2);
        // Index 0 is the select entry, so the first real fault name sits at index 1.
        assertEquals("Battery over-temperature", name.getAdapter().getItem(1));

        // With nothing chosen, the alarm name is the first field checked, so its toast is the one
        // expected.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals(form.getString(R.string.I18N_COMMON_SELECT_ALARM_NAME), ShadowToast.getTextOfLatestToast());

        // Choosing the name starts the lookup that fills type and level; the wait below holds
        // until both leave their first entry.
        name.setSelection(1);
        ((SearchableSpinner) form.findViewById(R.id.ssp_alarm_rec)).setSelection(1);
        SearchableSpinner type = form.findViewById(R.id.ssp_alarm_type);
        SearchableSpinner level = form.findViewById(R.id.ssp_alarm_level);
        // the fault's type and level come from the cloud for the chosen name
        waitFor(() -> type.getSelectedItemPosition() > 0 && level.getSelectedItemPosition() > 0);
        // Name, the ssp_alarm_rec choice, type and level are now set, so the missing field
        // reported is the detail text.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals(form.getString(R.string.I18N_COMMON_INPUT_ALARM_DETAILS), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_alarm_detail)).setText("Hot battery cabinet every afternoon");
        // With every field filled, the submit goes to the service, and the form finishes only when
        // the save answers.
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.I18N_COMMON_SAVEREPAIR_SUCCEED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedRecorderTaskShowsItsWavesAndTellsWhereTheExportIs() throws Exception {
        // Under Robolectric, a navigation with the application context only records the started
        // intent; started() fetches it so the list is built with exactly the extras the route set.
        ARouter.getInstance().build("/homeplus/WaveTaskActivity").withString("psID", "1001").withString("ps_name", "Sunny Roof")
                .withString("faultName", "Grid overvoltage").withString("sn", "A2301001").withString("deviceCode", "1")
                .withString("faultTypeCode", "101").navigation(RuntimeEnvironment.getApplication());
        // started() returns the route's intent here, so the list screen sees the plant, fault and
        // device extras.
        WaveTaskActivity tasks = Robolectric.buildActivity(WaveTaskActivity.class, started()).setup().get();
        RecyclerView list = ((ExRecyclerView) tasks.findViewById(R.id.rv_content)).getRecyclerView();
        // At least two tasks must be bound before the rows are searched for the finished one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Measuring with zero specs and laying out at a fixed 1080x1920 makes the RecyclerView
        // create its row views; before layout it has no children to search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View finished = null;
        // If more than one row matches, the loop keeps the last.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), "Sunny Roof grid overvoltage recording")) {
                finished = list.getChildAt(i);
            }
        }
        // The row's click starts the chart screen by intent, and the next started() call picks
        // that intent up.
        finished.performClick();

        // Only create() runs first, so the menu can be filled before start and resume load the
        // data.
        ActivityController<WaveChartActivity> controller = Robolectric.buildActivity(WaveChartActivity.class, started()).create();
        WaveChartActivity chart = controller.get();
        // The toolbar is the first child of the first child of the content view; its menu is
        // filled by calling onCreateOptionsMenu directly, so the export item exists when the data
        // arrives.
        Menu menu = ((Toolbar) ((ViewGroup) ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getMenu();
        chart.onCreateOptionsMenu(menu);
        controller.start().postCreate(null).resume().visible();
        SgLineChart lines = chart.findViewById(R.id.line_chart_WaveChartActivity);
        // the task's first recording: a voltage and a current wave
        waitFor(() -> lines.getData() != null && lines.getData().getDataSetCount() == 2);
        // The title shows the time of the task's first recording.
        assertEquals("2026-12-12 09:21:05", ((TextView) chart.findViewById(R.id.tv_chartTitle)).getText().toString());
        assertEquals("Phase A voltage", lines.getData().getDataSetByIndex(0).getLabel());

        // The export item carries an action view, and the click goes to that view.
        menu.findItem(R.id.menu).getActionView().performClick();
        // the export's dialog (after the loading one) tells where the recording's file is
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.exd_msg) != null);
        // Only the end of the message is compared, the files folder and the file name, so the
        // check does not depend on the files directory's full path.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exd_msg)).getText().toString()
                .endsWith("/files/fault_record_9001_20261212092105.csv"));
    }

    @Test
    public void aTaskWithoutRecordingsClosesItsLoadingDialog() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));   // a loading dialog left open animates without end
        // Built straight from an intent whose task has no recordings; no list screen is involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaveChartActivity.class)
                .putExtra("batchID", "B9002").putExtra("taskID", "9002").putExtra("deviceCode", "1");
        ActivityController<WaveChartActivity> controller = Robolectric.buildActivity(WaveChartActivity.class, intent).create();
        // The same toolbar path and direct menu call as the recorder test, so the menu item can be
        // checked for visibility afterwards.
        Menu menu = ((Toolbar) ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getMenu();
        controller.get().onCreateOptionsMenu(menu);
        controller.start().postCreate(null).resume().visible();
        // the task has recorded nothing yet: an empty date list
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no dates, the export item stays hidden.
        assertFalse(menu.findItem(R.id.menu).isVisible());
    }

    /** A photo grid's cell reused for another photo opens that photo when tapped. */
    @Test
    public void aReusedPhotoCellPreviewsItsOwnPhoto() {
        ImgShowAdapter photos = new ImgShowAdapter(ImgAdapter.TAG_PHOTOS);
        // A one-element array lets the anonymous callback write the position back; -1 means no
        // preview was asked for.
        int[] previewed = {-1};
        photos.setImgShowFresh(new FreshImgCallBack() {
            @Override
            public void updateGvImgShow(int position) {
            }

            @Override
            public void previewImg(int position, int tag) {
                previewed[0] = position;
            }

            @Override
            public void openGallery() {
            }
        });
        // Two photos, so position 1 exists for the reused cell.
        photos.updateImgData(new java.util.ArrayList<>(java.util.Arrays.asList("file:///sdcard/a.jpg", "file:///sdcard/b.jpg")));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // The cell made for position 0 is passed as the convertView for position 1; its click must
        // report 1, not the position it was first bound to.
        View cell = photos.getView(0, null, grid);
        photos.getView(1, cell, grid).findViewById(R.id.sdvItemShowImg).performClick();
        assertEquals(1, previewed[0]);
    }

    /**
     * Polls up to 100 times: it idles the main looper, takes the next activity intent the
     * application recorded, and sleeps 50 ms on a miss, returning null after about five seconds.
     * Each found intent is consumed, so calls must follow the starts in order.
     */
    private static Intent started() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        return intent;
    }

    /**
     * True when the view or any view below it is a TextView with exactly this text; unlike the
     * click helpers, it ignores visibility.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about five seconds in all.
     * The real sleep gives other threads time, and the idle runs what they posted to the main
     * thread. It returns silently on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

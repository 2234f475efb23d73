/*
 * Signs in before each test, then clears the login user, stops the cloud server and destroys the
 * router afterwards. The route test opens the strategy list for plant 1001 and expects a header
 * plus three slots, the first slot showing its fixed start text. Two tests start the add screen
 * directly with an intent, pick a time in both start fields through onTimeSelect and press
 * iconCancel. In those tests a clashing time or strategy id 9 brings up a dialog, and a new time
 * finishes the screen. The shuttle test builds the same one-machine model twice, changing only the
 * sweep rows, draws it to a canvas that records rectangle tops, and compares the first tops.
 */
package com.priberel.librobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.librobot.bean.DynamicViewBean;
import com.priberel.librobot.bean.ShuttleInfo;
import com.priberel.librobot.ui.strategy.CleanStrategyActivity;
import com.priberel.librobot.ui.strategy.StrategyAddActivity;
import com.priberel.librobot.widget.HandleCleanerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;
import com.priberel.manager.StartDriver;

/**
 * Cleaning robots: the cleaning strategies of a plant, opened by their route, list the
 * plant's strategy slots from the stand-in; a strategy is refused when another one already starts
 * at the same date and time, and saved otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanStrategyTest {

    /**
     * Cloud session from sign-in; tearDown stops it.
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
        ARouter.getInstance().destroy();
    }

    @Test
    public void theRouteListsThePlantsStrategySlots() throws Exception {
        ARouter.getInstance().build("/robot/CleanStrategyActivity").withString("PS_ID", "1001")
                .navigation(RuntimeEnvironment.getApplication());
        // Same polling as elsewhere: up to 100 rounds of idling the main looper and sleeping 50 ms
        // while waiting for the router to start the screen.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) Thread.sleep(50);
        }
        assertEquals(CleanStrategyActivity.class.getName(), started.getComponent().getClassName());
        CleanStrategyActivity activity = Robolectric.buildActivity(CleanStrategyActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.rb_strategy_list);
        // The list loads asynchronously; waits up to 60 rounds for the header and three slot rows.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Measuring and laying out the list in a 1080 by 1920 box makes the RecyclerView create
        // child views, so getChildAt(1) below is the first slot after the header.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());   // the header and three slots
        TextView first = list.getChildAt(1).findViewById(R.id.tv_text);
        assertEquals("Fixed 03-01 06:30 every 7 days", first.getText().toString().trim());
    }

    @Test
    public void aRepeatedStartIsRefusedAndANewOneSaved() throws Exception {
        // The trigger date list gives the start times already in use, so the first pick, 03-01
        // 06:30, clashes with it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyAddActivity.class)
                .putExtra("ps_id", "1001").putExtra("STRATEGY_ID", 2)
                .putExtra("STRATEGY_TRIGGER_DATE_LIST", new ArrayList<>(Arrays.asList("03-01 06:30")));
        StrategyAddActivity activity = Robolectric.buildActivity(StrategyAddActivity.class, intent).setup().get();
        // The condition is never true, so all 60 rounds run: about 3 seconds of sleeping, idling
        // the main looper each round so the screen's loads can finish.
        waitFor(() -> false);
        pick(activity, "03-01 06:30");
        // Pressing iconCancel submits the picked time; on a clash the screen shows a dialog and
        // stays open.
        activity.findViewById(R.id.iconCancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());

        // The refusal dialog is closed before a non-clashing time is picked and submitted again.
        dialog.dismiss();
        pick(activity, "04-02 08:15");
        activity.findViewById(R.id.iconCancel).performClick();
        // With no clash the screen finishes; waitFor gives it up to 60 rounds.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSlotThePlantDoesNotHaveIsRefusedWithTheLimitMessage() throws Exception {
        // An empty list of used times rules out a clash, so any refusal here comes from strategy
        // id 9.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyAddActivity.class)
                .putExtra("ps_id", "1001").putExtra("STRATEGY_ID", 9)
                .putExtra("STRATEGY_TRIGGER_DATE_LIST", new ArrayList<String>());
        StrategyAddActivity activity = Robolectric.buildActivity(StrategyAddActivity.class, intent).setup().get();
        waitFor(() -> false);
        pick(activity, "05-03 07:00");
        activity.findViewById(R.id.iconCancel).performClick();
        // Unlike the clash case, this refusal is waited for, up to 60 rounds, before the dialog is
        // checked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!activity.isFinishing());
    }

    /** A shuttle at rail row 2 is drawn on row 2 whether its sweep rows begin at row 1 or at row 2. */
    @Test
    public void theShuttleIsDrawnOnTheRowItIsAt() {
        // The first call sweeps rows 1, 2 and 3, the second rows 2 and 3; the tops must agree
        // within 0.01.
        assertEquals(shuttleTop(1, 2, 3), shuttleTop(2, 3), 0.01f);
    }

    /** The top of the shuttle body (the view's first rectangle) of a shuttle on rail rows 1 to 3, at row 2, sweeping sweepRows. */
    private static float shuttleTop(int... sweepRows) {
        DynamicViewBean.MachineInner machine = new DynamicViewBean.MachineInner();
        // Only these fields and the shuttle info are set; the rest keep the bean's defaults.
        machine.y = 1;
        machine.block = 4;
        machine.distance = 100;
        machine.have_shuttle = "1";
        machine.shuttle_info.shuttle_start_y = 1;
        machine.shuttle_info.shuttle_end_y = 3;
        machine.shuttle_info.shuttle_name = "S1";
        machine.shuttle_info.currentPosition = 1;   // the device's row 2, counted from the gate
        // Adds one sweep row entry per argument, in the order given.
        for (int r : sweepRows) {
            ShuttleInfo.SweepRowInfo row = new ShuttleInfo.SweepRowInfo();
            row.sweep_row = r;
            machine.shuttle_info.sweep_row_info.add(row);
        }
        HandleCleanerView view = new HandleCleanerView(RuntimeEnvironment.getApplication());
        view.setMillWidth(800, 3);
        view.setData(new ArrayList<>(Arrays.asList(machine)), 0);
        List<Float> tops = new ArrayList<>();
        // The Canvas subclass records each drawRect top and draws nothing for it; other drawing
        // still goes to the 400 by 400 bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                tops.add(top);
            }
        });
        // Index 0 is the first rectangle drawn; if the view draws none, this throws
        // IndexOutOfBoundsException.
        return tops.get(0);
    }

    private static void pick(StrategyAddActivity activity, String when) throws Exception {
        // Parses with Locale.ROOT so month and day digits read the same under any default locale;
        // the year is left at SimpleDateFormat's default.
        java.util.Date date = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).parse(when);
        View start = activity.findViewById(R.id.libhomeplus_strategy_start);
        View startUp = activity.findViewById(R.id.libhomeplus_strategy_startup);
        // Calls the screen's time callback directly, once for each start field with the same date,
        // as two picks from the picker would.
        activity.onTimeSelect(date, start);
        activity.onTimeSelect(date, startUp);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits at most 60 rounds of 50 ms, about 3 seconds, idling the main looper after each
        // sleep.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.elmelin.libsweep.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libsweep.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ble.BleDeviceStandIn;

/** The cleaning robot: the direct login opens its module, whose home shows the four-way control pad. */
@RunWith(RobolectricTestRunner.class)
public class RobotLocalAccessTest {

    @After
    public void tearDown() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

    @Test
    public void theDirectLoginOpensTheRobotWhoseControlPadWritesTheCommand() {
        BleDeviceStandIn.clear();
        BleDeviceStandIn robot = BleDeviceStandIn.add("SG-ROBOT-1", "02:00:00:00:03:01").setText(4990, 10, "R2200000001")
                .set(5000, 0x2C01).setText(13050, 10, "pw1111").setText(13060, 10, "111111")
                .set(100, 26, 12, 13, 10, 30, 0).set(131, 1).set(132, 9).setRange(132, 0, 2);
        Intent started = com.elmelin.libpv.ui.main.InverterLocalAccessTest.logIn(0x2C01);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup pad = main.findViewById(R.id.scl_sweep_control_layout);
        assertEquals(4, pad.getChildCount());
        assertEquals("\u25B2", ((android.widget.TextView) pad.getChildAt(0)).getText().toString());

        // the pad writes the control command: its position, with the first two swapped
        String failed = com.elmelin.util.resource.ResourceUtils.getString(R.string.I18N_COMMON_SET_FAILED);
        pad.getChildAt(0).performClick();
        waitFor(() -> robot.get(132) == 1);
        pad.getChildAt(2).performClick();
        waitFor(() -> robot.get(132) == 2);
        // the device refuses a command it does not know (exception 3): the pad says so
        pad.getChildAt(3).performClick();
        waitFor(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(2, robot.get(132));
        assertEquals(failed, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeShowsTheRobotsClockAndItsLastStartAndStop() {
        BleDeviceStandIn.clear();
        // the robot's date (a register a field) and its last start and stop (a byte a field, year from 2000)
        BleDeviceStandIn.add("SG-ROBOT-2", "02:00:00:00:03:02").setText(4990, 10, "R2200000002").set(5000, 0x2C01)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111").set(131, 1)
                .set(100, 2025, 6, 1, 9, 15, 0).set(110, 25 << 8 | 6, 1 << 8 | 7, 30 << 8, 25 << 8 | 6, 1 << 8 | 17, 45 << 8)
                .set(116, 7, 0); // alarms: bits 16, 17 and 18
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                com.elmelin.libpv.ui.main.InverterLocalAccessTest.logIn(0x2C01)).setup().get();
        android.widget.TextView clock = main.findViewById(R.id.tv_sweep_cur_time);
        android.widget.TextView stop = main.findViewById(R.id.tv_sweep_last_stop_time);
        waitFor(() -> stop.getText().length() > 0 && clock.getText().length() > 0);
        assertEquals("2025-06-01 09:15", clock.getText().toString().substring(0, 16));
        assertEquals("07:30:00", ((android.widget.TextView) main.findViewById(R.id.tv_sweep_last_run_time)).getText().toString());
        assertEquals("17:45:00", stop.getText().toString());

        // the alarms' popup lists the three under its title, and its close control closes it
        main.findViewById(R.id.tv_sweep_alarm_detail).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        androidx.recyclerview.widget.RecyclerView alarms = popup.getContentView().findViewById(R.id.popup_alarm_list);
        waitFor(() -> alarms.getChildCount() == 3);
        assertEquals(true, alarms.getHeight() > 0);
        popup.getContentView().findViewById(R.id.popup_alarm_close).performClick();
        assertEquals(false, popup.isShowing());
    }

    /** Closed while its first reads are under way, the home asks the robot nothing more and its clock stops. */
    @Test
    public void aHomeClosedDuringItsReadsStopsPolling() throws InterruptedException {
        BleDeviceStandIn.clear();
        BleDeviceStandIn robot = BleDeviceStandIn.add("SG-ROBOT-3", "02:00:00:00:03:03").setText(4990, 10, "R2200000003").set(5000, 0x2C01)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111").set(131, 1)
                .set(100, 2025, 6, 1, 9, 15, 0).set(110, 25 << 8 | 6, 1 << 8 | 7, 30 << 8, 25 << 8 | 6, 1 << 8 | 17, 45 << 8);
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                com.elmelin.libpv.ui.main.InverterLocalAccessTest.logIn(0x2C01)).setup();
        android.widget.TextView clock = screen.get().findViewById(R.id.tv_sweep_cur_time);
        android.widget.TextView stop = screen.get().findViewById(R.id.tv_sweep_last_stop_time);
        // the first refresh queues its reads (300 ms on); the screen closes under them
        new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> screen.pause().stop().destroy(), 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> stop.getText().length() > 0);
        int frames = robot.getFrames().size();
        String time = clock.getText().toString();
        // ten seconds on the screen's clock (two refreshes), two on the phone's (the robot's clock ticks from it)
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertEquals(frames, robot.getFrames().size());
        assertEquals(time, clock.getText().toString());
    }

    /** The pad made lower: its icons take a third of its height, and a later pass at the same bounds lays them out so. */
    @Test
    public void aLaterPassLaysThePadsIconsOutAtTheirNewSize() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        screen.setContentView(R.layout.libsweep_fragment_home);
        ViewGroup pad = screen.findViewById(R.id.scl_sweep_control_layout);
        shadowOf(Looper.getMainLooper()).idle();
        pad.getLayoutParams().height = pad.getHeight() / 2;
        pad.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        pad.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pad.getHeight() / 3, pad.getChildAt(0).getWidth());
    }

    /** The commands go out on the module's own worker thread, a few hundred ms apart. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(true, done.getAsBoolean());
    }
}

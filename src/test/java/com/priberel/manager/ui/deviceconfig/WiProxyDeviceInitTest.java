/*
 * Opens the device initialisation fragment inside a bare AppCompatActivity and checks it against a
 * CloudStub session that signIn opens and tearDown stops. The test edits one setting row through
 * its input dialog and submits. It then polls with waitFor until the success toast shows, and
 * finally moves the clock past the task's 30 seconds to check that no new dialog appears. The
 * static helpers support this flow: button searches a dialog's view tree for a labelled button,
 * and waitFor alternates real sleeps with advancing the paused main looper.
 */
package com.priberel.manager.ui.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.manager.R;
import com.priberel.manager.ui.deviceconfig.fragment.WiProxyDeviceInitialFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;
import com.priberel.manager.StartDriver;

/**
 * Against the cloud stand-in: the proxy logger's initialisation page sends the entered
 * initial values as an initialisation task to the device and follows the task in the cloud until every
 * device reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class WiProxyDeviceInitTest {

    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        // Keeps the returned CloudStub so that tearDown can stop the server this test started.
        cloud = StartDriver.signInByService("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        // Clears the signed-in user that signIn set up before the cloud server goes away.
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
    }

    @Test
    public void theInitialisationTaskIsFollowedUntilEveryDeviceSucceeded() throws Exception {
        // setup() takes the host through create, start and resume, so the fragment can be added to
        // a live content view.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class, new Intent()).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WiProxyDeviceInitialFragment.newInstance("1001", "2001")).commitNow();
        assertEquals(host.getString(R.string.common_wiproxy_desc_device_init), ((TextView) host.findViewById(com.sg.libsetupparameter.R.id.tv_description)).getText().toString());
        RecyclerView points = host.findViewById(com.sg.libsetupparameter.R.id.rv_setting);
        // Up to 100 rounds of 50 ms, about 5 seconds, for the setting rows to arrive from the
        // cloud.
        waitFor(() -> points.getAdapter().getItemCount() > 0, 100);
        // A RecyclerView has no child views until it is measured and laid out, so the row search
        // below would find nothing without these two calls.
        points.measure(0, 0);
        points.layout(0, 0, 1080, 1920);
        for (int i = 0; i < points.getChildCount(); i++) {
            // Rows are matched by their shown title, and only rows laid out in the 1080 by 1920
            // area can be found.
            if ("Active power limit".contentEquals(((TextView) points.getChildAt(i).findViewById(com.sg.libsetupparameter.R.id.tv_title)).getText())) {
                points.getChildAt(i).performClick();
            }
        }
        // The row click opens the value editor, which is the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.sg.libsetupparameter.R.id.edit_text)).setText("50");
        // The OK button is found by the platform's OK label, because the dialog holds it somewhere
        // in its window's view tree.
        button((ViewGroup) dialog.getWindow().getDecorView(), host.getString(android.R.string.ok)).performClick();

        host.findViewById(com.sg.libsetupparameter.R.id.btn_submit).performClick();
        // the stand-in carries the task out after a few seconds; the page asks every 5 seconds
        String done = host.getString(R.string.common_save_success);
        // 300 rounds give about 15 seconds of both real and looper time, enough for the task to
        // finish and for the page's 5-second polls to notice.
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 300);
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // the task's timers end with it: no timeout prompt once its 30 seconds are up
        Dialog last = ShadowDialog.getLatestDialog();
        // 31 seconds is one more than the task's 30-second limit, so any timeout timer still
        // pending would fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // assertSame fails if any dialog was created after the success.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label, or null when
     * none matches; a nested group that holds the match is searched twice.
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
     * Returns quietly when the rounds run out, so the caller's assertion reports the failure. Each
     * round sleeps 50 ms so background threads can progress, then runs 50 ms of main-looper time
     * for posted and delayed work.
     */
    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

/*
 * Hosts ResultStatusFragment in a bare FragmentActivity and reads its title and subtitle texts. A
 * freshly added fragment shows the time-out texts, and calling showFailedView switches them to the
 * failure texts. tearDown destroys ARouter so each test starts without a router instance.
 */
package com.priberel.libcreateplant.tapplantinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.manager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plant-creation form's last page: an inverter that does not answer in time gets the time-out texts; a failed one the failure texts. */
@RunWith(RobolectricTestRunner.class)
public class ResultStatusFragmentTest {

    @After
    public void tearDown() {
        // ARouter's destroy only takes effect in debug mode, so debug is switched on first.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private static ResultStatusFragment show() {
        // setup runs the activity through create, start and resume, so the fragment can be
        // committed at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ResultStatusFragment fragment = new ResultStatusFragment();
        // commitNow creates the fragment's view synchronously, so text can read it without idling
        // the looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(ResultStatusFragment fragment, int id) {
        // requireView throws IllegalStateException if the fragment's view is gone, so a fragment
        // that failed to inflate fails here.
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void anInverterThatDoesNotAnswerShowsTheTimeOut() {
        ResultStatusFragment fragment = show();
        assertEquals(fragment.getString(R.string.I18N_COMMON_IV_OUTTIME), text(fragment, R.id.tvTitle));
        assertTrue(text(fragment, R.id.tvSubtitle).startsWith(fragment.getString(R.string.I18N_COMMON_NOT_FINISH_INVERTER_CONFIGURATION)));
    }

    @Test
    public void aFailedConfigurationSaysWhereToFinishIt() {
        ResultStatusFragment fragment = show();
        fragment.showFailedView();
        assertEquals(fragment.getString(R.string.I18N_COMMON_COMPLETE), text(fragment, R.id.tvTitle));
        assertTrue(text(fragment, R.id.tvSubtitle).contains(fragment.getString(R.string.I18N_COMMON_INVERTER_NOT_CONFIGURED_WITH_SUGGESTION_TIPS)));
    }
}

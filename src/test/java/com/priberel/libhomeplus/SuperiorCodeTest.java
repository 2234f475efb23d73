/*
 * Signs in through the service before each test, opens the superior organisation code screen by
 * its router path, waits for the router to start it, and builds that activity from the started
 * intent. It then types a four-character code and fires the toolbar's confirm item, expecting the
 * error view to show the length message formatted with 8. After each test the stored login user is
 * cleared, the cloud server stopped and the router destroyed, so the next test starts from a fresh
 * router and no signed-in user.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.libhomeplus.ui.more.SuperiorCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;
import com.priberel.manager.StartDriver;

/**
 * More, account: the superior organisation code page of a home-plus user, opened by its
 * route, refuses a code that is not 8 characters long with the page's message.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperiorCodeTest {

    /**
     * Cloud session returned by sign-in; tearDown stops it, so signIn must have run and succeeded
     * first.
     */
    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        cloud = StartDriver.signInByService("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        // Clearing the login user and destroying the router keeps this test's sign-in and routes
        // from reaching the next test.
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void aCodeOfWrongLengthGetsTheLengthMessage() throws Exception {
        ARouter.getInstance().build("/homeplus/SuperiorCodeActivity").navigation(RuntimeEnvironment.getApplication());
        // The route's interceptors run off the main thread; the screen starts when they pass.
        Intent started = null;
        // Polls up to 100 rounds, sleeping 50 ms between them, so it gives the router about 5
        // seconds; if nothing starts, started stays null and the next assert throws a
        // NullPointerException.
        for (int i = 0; i < 100 && started == null; i++) {
            // Idling the main looper before each check lets callbacks the router posted there run,
            // including the one that starts the screen.
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        // Robolectric only records the started intent, so the class is checked here and the
        // activity is built from that same intent below.
        assertEquals(SuperiorCodeActivity.class.getName(), started.getComponent().getClassName());
        SuperiorCodeActivity activity = Robolectric.buildActivity(SuperiorCodeActivity.class, started).setup().get();
        // Runs anything posted during setup, so the title is read after the screen has set it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.I18N_COMMON_DISTRIBUTION_SUPERIOR_CODE), activity.getTitle().toString());

        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        // Takes the content frame's first child, the page root, and expects its first child to be
        // the Toolbar; moving the toolbar in the layout breaks these casts.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Toolbar toolbar = (Toolbar) page.getChildAt(0);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_confirm));
        // Fires the menu item as a tap would, without needing the toolbar measured or laid out.
        toolbar.getMenu().performIdentifierAction(R.id.action_confirm, 0);

        TextView error = activity.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The expected text is the page's own string formatted with 8, so the check follows the
        // translation rather than fixed wording.
        assertEquals(activity.getString(R.string.I18N_COMMON_OPERATIE_CODE_EXCEED_8, 8), error.getText().toString());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

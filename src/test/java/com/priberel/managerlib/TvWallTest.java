/*
 * Robolectric tests of the manager's TV wall screens against a CloudStub server started anew for
 * each test. The @Before method starts the server and signs in through ManagerSession, and the
 * @After method undoes both and resets ARouter, so tests share no session. Server replies arrive
 * off the main thread and their callbacks are posted to the main looper. The tests therefore poll:
 * they sleep 50 ms, idle the main looper, and check again, up to 100 rounds (about 5 s). One test
 * drives the list screen; the other drives scan, edit, save and reopen on a display's detail
 * screen.
 */
package com.priberel.managerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.OldBaseTestApplication;
import com.priberel.managerlib.activity.slide.ScanActivity;
import com.priberel.managerlib.activity.slide.mydevice.MyDevice;
import com.priberel.managerlib.activity.slide.mydevice.TVDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;

/**
 * The TV wall displays bound to the manager, listed from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldBaseTestApplication.class)
public class TvWallTest {

    /**
     * A fresh server per test, so the saved edits of one test never reach another.
     */
    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        cloud = CloudStub.start();
        ManagerSession.signIn(cloud.url());
    }

    @After
    public void tearDown() {
        // Clears the signed-in user so the next test starts signed out until its own sign-in.
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
        // ARouter only tears itself down in debug mode, so debug is switched on first; the next
        // test can then initialise it anew.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void listsTheBoundDisplays() throws Exception {
        MyDevice activity = Robolectric.buildActivity(MyDevice.class).setup().get();
        ListView list = activity.findViewById(R.id.activity_tv_list);
        // The adapter is set only once the server's list reply has been handled on the main
        // looper, so a null adapter means "not loaded yet".
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate and bind a fresh row for position 0.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lobby screen", ((TextView) row.findViewById(R.id.tv_tv_name)).getText().toString());
    }

    @Test
    public void scannedDisplayIsShownAndBoundToItsArea() throws Exception {
        // The scanner is built without setup, since only its barcode parsing is exercised, not its
        // camera.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).get();
        scan.parseBarCode("{\"cmd\":\"config_tv\",\"device_code\":\"TV-0001\"}");
        // The intent the scan started is kept and used twice, so the first and the reopened detail
        // screen load the same display.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(TVDetailsActivity.class.getName(), next.getComponent().getClassName());

        TVDetailsActivity activity = Robolectric.buildActivity(TVDetailsActivity.class, next).setup().get();
        EditText name = activity.findViewById(R.id.tv_name);
        // The name field fills only after the display's details have come back from the server.
        waitFor(() -> "Lobby screen".equals(name.getText().toString()));
        assertEquals("Welcome to North Region", ((EditText) activity.findViewById(R.id.tv_subtitle)).getText().toString());
        // the area row, with its "Choose area" word, drops down the areas to show
        android.view.View areaRow = activity.findViewById(R.id.linearLayout);
        assertEquals(activity.getString(R.string.manager_tv_choose_area), ((TextView) areaRow.findViewById(R.id.ib_area_popup_drop)).getText().toString());
        areaRow.performClick();
        ListView areas = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The item at position 3 is expected to be South Region, the area list as the server
        // returns it.
        areas.performItemClick(areas.getAdapter().getView(3, null, areas), 3, 3);
        assertEquals("South Region", ((TextView) activity.findViewById(R.id.areaType)).getText().toString());

        name.setText("Hall screen");
        // One tap turns rolling play off; the reopened screen checks this through its tv_off
        // background.
        activity.findViewById(R.id.tv_bt_rolling_play).performClick();   // rolling play off
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.I18N_COMMON_MODIFY_SUCCESSFUL), ShadowToast.getTextOfLatestToast());

        // opened again, it shows what was saved, and its back row (a tap's height) leaves it
        TVDetailsActivity again = Robolectric.buildActivity(TVDetailsActivity.class, next).setup().get();
        waitFor(() -> "Hall screen".equals(((EditText) again.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(R.drawable.tv_off, shadowOf(again.findViewById(R.id.tv_bt_rolling_play).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tv_on, shadowOf(again.findViewById(R.id.tv_bt_display_fault).getBackground()).getCreatedFromResId());
        android.view.View back = again.findViewById(R.id.ll_title_left_back);
        // A positive height shows the back row was laid out with room to tap, not collapsed to
        // zero.
        assertTrue(back.getHeight() > 0);
        back.performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * On timeout this returns silently; the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

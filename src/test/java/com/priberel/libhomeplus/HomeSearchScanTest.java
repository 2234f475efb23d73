/*
 * Opens HomeSearchScanKitActivity through its ARouter route, polls the main looper until the
 * started intent appears, and builds the activity from that intent. One test hands it a decoded QR
 * result and checks the activity's result code and extras; the other taps cancel and expects no
 * result intent.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priberel.libhomeplus.ui.HomeSearchScanKitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search by scanning: the scan page opened by its route hands the scanned serial number
 * back to the list that searches with it; closing it hands back nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchScanTest {

    @After
    public void tearDown() {
        // ARouter's destroy works only in debug mode, so debug is switched on first; this clears
        // the router's state between tests.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private HomeSearchScanKitActivity open() throws InterruptedException {
        ARouter.getInstance().build("/home/HomeSearchScanKitActivity").navigation(RuntimeEnvironment.getApplication());
        // The route's interceptors run off the main thread; the screen starts when they pass.
        Intent started = null;
        // At most 100 tries, 50 ms apart, each running the main looper's queued work before
        // checking for a started activity.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertEquals(HomeSearchScanKitActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the intent the router made, so it keeps whatever the route
        // put into it.
        return Robolectric.buildActivity(HomeSearchScanKitActivity.class, started).setup().get();
    }

    @Test
    public void aScannedDeviceCodeReturnsItsSerialNumber() throws Exception {
        HomeSearchScanKitActivity activity = open();
        // A JSON code carrying sn and pwd; only sn comes back as its own extra, and the whole
        // string comes back as originalValue.
        String code = "{\"sn\":\"A2281234567\",\"pwd\":\"secret\"}";
        activity.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("A2281234567", data.getStringExtra("sn"));
        assertEquals(code, data.getStringExtra("originalValue"));
    }

    @Test
    public void closingReturnsNoCode() throws Exception {
        HomeSearchScanKitActivity activity = open();
        activity.findViewById(R.id.iconCancel).performClick();
        // Closing gives no result intent, so the list has no code to search with.
        assertNull(shadowOf(activity).getResultIntent());
    }
}

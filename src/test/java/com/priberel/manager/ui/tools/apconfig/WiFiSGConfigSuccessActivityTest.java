/*
 * Stores the flow's origin in SPUtils and launches the success page for a result from a plain
 * Activity through the Companion's launch. It then rebuilds the page from the captured Intent and
 * checks that Next sets RESULT_OK and finishes the page.
 */
package com.priberel.manager.ui.tools.apconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elmelin.util.common.SPUtils;
import com.priberel.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The access-point WLAN setup's last page: the module reached the home WiFi; the More-menu flow hands the result back to the WLAN page. */
@RunWith(RobolectricTestRunner.class)
public class WiFiSGConfigSuccessActivityTest {

    @Test
    public void nextReturnsToTheWlanPageOutsidePlantCreation() {
        // Stored before the launch so the page reads this origin when it is created.
        SPUtils.getInstance().put("wlanconfig_from", 5);
        Activity wlanPage = Robolectric.buildActivity(Activity.class).setup().get();
        WiFiSGConfigSuccessActivity.Companion.launch(wlanPage, "SG-B2312250001", "HomeNet");
        // Robolectric records startActivityForResult without starting anything, so the page is
        // built from the recorded Intent.
        WiFiSGConfigSuccessActivity page = Robolectric.buildActivity(WiFiSGConfigSuccessActivity.class,
                shadowOf(wlanPage).getNextStartedActivityForResult().intent).setup().get();

        page.findViewById(R.id.tv_wifi_connect_next).performClick();
        // The result code is set on the page itself, which the launching page would receive.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}

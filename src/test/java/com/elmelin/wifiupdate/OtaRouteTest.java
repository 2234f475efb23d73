/*
 * Writes a small .sgu firmware file and opens the update screen with it as the WINET_SERIES device
 * type. It presses the screen's last button and waits for the screen to finish. It then checks the
 * module's upload record and that the next started activity is the one the plant-info route
 * resolves to. A second test resolves the routes for the V31_SERIES type without starting them,
 * then starts the WLAN page through its route.
 */
package com.elmelin.wifiupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.common.WifiNearRouter;
import com.elmelin.libbase.ui.connect.ScanConnectActivity;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.util.common.SPUtils;
import com.elmelin.wifiupdate.winetupdate.OtaCreatePlantUpdateActivity;
import com.priberel.manager.ui.tools.apconfig.WifiSGToInternetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/**
 * Job: after the firmware went up to a WiNet module, the signed-in user outside plant creation is
 * routed to the plant's information page (WifiNearRouter.getOtaToDirectRouter).
 */
@RunWith(RobolectricTestRunner.class)
public class OtaRouteTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    @Test
    public void afterTheUploadAWiNetModuleGoesOnToThePlantPage() throws Exception {
        // Sets the WINET_SERIES device type and the module's token, which the upload path reads
        // from SPUtils.
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal());
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        Application app = RuntimeEnvironment.getApplication();
        File sgu = new File(app.getFilesDir(), "WINET-S_V01.01.02.sgu");
        try (FileOutputStream out = new FileOutputStream(sgu)) {
            // Writes 2048 zero bytes, so the upload record must read "name:2048".
            out.write(new byte[2048]);
        }
        ArrayList<UpdateBean> files = new ArrayList<>();
        files.add(new UpdateBean("WINET-S_V01.01.02", sgu.getPath()));
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OtaCreatePlantUpdateActivity.launch(caller, sgu.getParent(), null, false, null, files, files);
        // launch starts the screen through the caller; the intent it recorded is taken here and
        // used to build the real screen.
        Intent start = shadowOf(caller).getNextStartedActivity();
        OtaCreatePlantUpdateActivity screen = Robolectric.buildActivity(OtaCreatePlantUpdateActivity.class, start)
                .setup().get();

        ARouter.openDebug();
        // Presses the last Button in the screen's view tree to start the upload.
        lastButton(screen.getWindow().getDecorView()).performClick();
        // The screen finishing is the signal that the upload and the routing after it have run.
        WifiModuleRule.await(screen::isFinishing);

        assertEquals("[WINET-S_V01.01.02.sgu:2048]", module.stub.getUploaded().toString());
        String route = "/createplant/PlantInfoTableActivity";
        Intent[] next = new Intent[1];
        // the route passes the app's interceptors off the main thread before the screen starts
        WifiModuleRule.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Postcard postcard = ARouter.getInstance().build(route);
        // Resolves the route to its activity class without starting it, so it can be compared with
        // the class of the intent that was actually started.
        LogisticsCenter.completion(postcard);
        assertEquals(postcard.getDestination().getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theOtherRoutesAfterAnUpdateOpenTheWlanPageAndTheDirectLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.V31_SERIES.ordinal());
        // signed in, outside plant creation: the module's WLAN page; not signed in: the direct login
        assertEquals(WifiSGToInternetActivity.class.getName(), destination(WifiNearRouter.getOtaToDirectRouter(app, true, false, false)));
        assertEquals(ScanConnectActivity.class.getName(), destination(WifiNearRouter.getOtaToDirectRouter(app, false, false, false)));
        // the route hands the WLAN page no module name: it takes the network the phone is on
        ARouter.getInstance().build("/createplant/WiFiSetToInternetActivity").navigation(app);
        Intent[] next = new Intent[1];
        WifiModuleRule.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WifiSGToInternetActivity.class.getName(), next[0].getComponent().getClassName());
        // Builds the WLAN page from the intent it was started with, so it fails here if it cannot
        // start without the module name.
        Robolectric.buildActivity(WifiSGToInternetActivity.class, next[0]).setup();
    }

    /**
     * Resolves a route string to the class name of its destination through
     * LogisticsCenter.completion, without starting anything.
     */
    private static String destination(String route) {
        Postcard postcard = ARouter.getInstance().build(route);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination().getName();
    }

    /**
     * Walks the tree depth first; each later match replaces the earlier one, so the result is the
     * last Button in tree order, or null if there is none.
     */
    private static Button lastButton(View view) {
        Button last = view instanceof Button ? (Button) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = lastButton(((ViewGroup) view).getChildAt(i));
                last = b != null ? b : last;
            }
        }
        return last;
    }
}

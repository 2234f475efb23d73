package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.libhomeplus.bean.InstallPowerVO;
import com.priberel.libhomeplus.ui.station.config.ps.InstallPowerSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;

/**
 * Job 14 (station configuration): the installed-power page of the home-plus user's plant, opened by
 * its route, lists the plant's inverter with its power from the cloud stand-in; a total far above the
 * rated power shows the page's warning, and a saved value reaches the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallPowerSettingTest {

    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        // frames (the action bar builds its menu in one) run at once, before the stand-in's answers
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        cloud = CloudStub.start();
        URLConstant.setAppPriberelUrl(cloud.url());
        LoginUserInfo[] user = new LoginUserInfo[1];
        HttpRequest.login("homeplus", "Home@123", "900", "1", "test-device", "1",
                new HttpGlobalHandlerCallback<LoginUserInfo>() {
                    @Override
                    public void onSuccess(JsonResults<LoginUserInfo> result) {
                        user[0] = result.getResult_data();
                    }
                }).execute(this);
        waitFor(() -> user[0] != null);
        PreferenceUtils.getInstance().setString("token", user[0].getToken());
        BaseApplication.setLoginUserInfo(user[0]);
    }

    @After
    public void tearDown() {
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void theInverterPowerShowsWarnsWhenFarAboveRatedAndSaves() throws Exception {
        ARouter.getInstance().build("/homeplus/InstallPowerSettingActivity").withString("ps_id", "1001")
                .withString("ps_type", "3").navigation(RuntimeEnvironment.getApplication());
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        InstallPowerSettingActivity activity = Robolectric.buildActivity(InstallPowerSettingActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_power_list);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView total = activity.findViewById(R.id.data);
        assertEquals("10", total.getText().toString());
        View row = list.getChildAt(0);
        assertEquals("Inverter SR-1", ((TextView) row.findViewById(R.id.inverter_name)).getText().toString());

        EditText power = row.findViewById(R.id.inverter_data);
        power.setText("16");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());
        power.setText("8");
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());

        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        MenuItem confirm = ((Toolbar) page.getChildAt(0)).getMenu().findItem(R.id.action_confirm);
        assertTrue(confirm.isEnabled());
        activity.onMenuItemClick(confirm);
        waitFor(activity::isFinishing);
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());

        InstallPowerVO[] saved = new InstallPowerVO[1];
        HttpRequest.getDevInstalledPowerByPsId("1001", new HttpGlobalHandlerCallback<InstallPowerVO>() {
            @Override
            public void onSuccess(JsonResults<InstallPowerVO> result) {
                saved[0] = result.getResult_data();
            }
        }).execute(this);
        waitFor(() -> saved[0] != null);
        assertEquals("8", saved[0].getPageList().get(0).getUserInstalledPower());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // the action bar builds its menu on the next frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

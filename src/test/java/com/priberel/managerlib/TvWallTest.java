package com.priberel.managerlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.OldBaseTestApplication;
import com.priberel.managerlib.activity.slide.mydevice.MyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloudstub.CloudStub;

/**
 * Job 14: the TV wall displays bound to the manager, listed from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldBaseTestApplication.class)
public class TvWallTest {

    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        cloud = CloudStub.start();
        ManagerSession.signIn(cloud.url());
    }

    @After
    public void tearDown() {
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void listsTheBoundDisplays() throws Exception {
        MyDevice activity = Robolectric.buildActivity(MyDevice.class).setup().get();
        ListView list = activity.findViewById(R.id.activity_tv_list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lobby screen", ((TextView) row.findViewById(R.id.tv_tv_name)).getText().toString());
    }
}

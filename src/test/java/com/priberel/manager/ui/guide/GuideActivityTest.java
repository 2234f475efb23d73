/*
 * Opens the guide through its ARouter route, catches the Intent it starts and builds GuideActivity
 * from that Intent. The test then moves to the last page and taps its operation button. It checks
 * the module code stored under a key made of the account name and a suffix, so the account name is
 * seeded in AppConfig first. tearDown resets ARouter for the next test.
 */
package com.priberel.manager.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.manager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First-run guide: opened by its route, the last page records the module chosen for the account. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void tearDown() {
        // ARouter's destroy only acts in debug mode, so debug is switched on first.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void theLastPageRecordsTheOperationModule() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(app).putString("acount", "installer1");
        ARouter.getInstance().build("/app/GuideActivity").navigation(app);
        // the route passes the registered interceptors on ARouter's pool before it starts the screen
        Intent started = null;
        // Up to 100 tries with 20 ms sleeps, about 2 seconds. The Intent is started from ARouter's
        // thread pool, so each try also runs the main looper.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                // An interrupt ends the wait, and assertNotNull then reports the missing start.
                try { Thread.sleep(20); } catch (InterruptedException e) { break; }
            }
        }
        assertNotNull(started);
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
        ViewPager pager = activity.findViewById(R.id.guide_pager);
        // Page index 2 is the last page; without animation the switch takes effect at once.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_to_operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The key is the seeded account name followed by "_sys_code".
        assertEquals("700", AppConfig.getInstance(app).getString("installer1_sys_code"));
    }
}

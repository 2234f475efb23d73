/*
 * Signs in through StartDriver without screens, opens the firmware download page by its ARouter
 * route and steps the app with the driver's run loop. The test waits for the cloud's firmware
 * files, taps the choose icon of one file and waits for its download toast. It then switches the
 * ViewPager to its second page and waits for that file to head the downloaded list. The driver is
 * closed after each test.
 */
package com.priberel.manager.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The More menus' firmware download item lists the cloud's firmware files, downloads one and lists it among the downloaded. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareDownloadJobTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own driver.
     */
    private final StartDriver driver = new StartDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void theCloudsFirmwareFilesAreListedAndOneIsDownloaded() throws Exception {
        driver.signInWithoutScreens("homeplus", "Home@123");
        ARouter.getInstance().build("/app/FirmwareDownloadActivity").navigation(driver.app);
        SguDownloadActivity page = driver.runUntilShown(SguDownloadActivity.class, 5000);
        assertNotNull(page);
        View list = page.findViewById(R.id.recycler_view);
        // The list is laid out again on every poll, because rows added after the last layout are
        // not yet child views.
        driver.runUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return driver.texts().contains("sg10rt-a.sgu");
        }, 5000);
        // driver.state() serves as the failure message, describing the screen when the check
        // fails.
        assertTrue(driver.state(), driver.texts().contains("winet-p023.zip") && driver.texts().contains("sg10rt-a.sgu"));

        ViewGroup rows = (ViewGroup) list;
        // Rows without a name view are skipped; each row named after the chosen file has its
        // choose icon tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "sg10rt-a.sgu".contentEquals(name.getText())) rows.getChildAt(i).findViewById(R.id.img_choose).performClick();
        }
        String done = "sg10rt-a.sgu downloaded";
        // Waits up to 8 seconds for the toast that names the downloaded file.
        driver.runUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(done, ShadowToast.getTextOfLatestToast());

        androidx.viewpager.widget.ViewPager pages = page.findViewById(R.id.view_pager);
        pages.setCurrentItem(1); // the downloaded files
        ViewGroup files = page.findViewById(R.id.recyclerView);
        // runUntil returns whether the condition was met. The first row is laid out again on each
        // poll until it shows the downloaded file.
        assertTrue(driver.state(), driver.runUntil(() -> {
            files.measure(0, 0);
            files.layout(0, 0, 1080, 1920);
            return files.getChildCount() > 0 && files.getChildAt(0).findViewById(R.id.tv_name) != null
                    && "sg10rt-a.sgu".contentEquals(((TextView) files.getChildAt(0).findViewById(R.id.tv_name)).getText());
        }, 5000));
    }
}

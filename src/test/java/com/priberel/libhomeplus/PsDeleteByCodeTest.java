/*
 * Reuses HomePlusJobsTest's setup, teardown and driver to reach the home screen, then deletes
 * plant Sunny Roof by e-mail code. The test reads the plant count from the All( tab and opens the
 * row's more menu and its Delete entry. On the verify page it asks for a code and reads the
 * message recorded by driver.cloud, as recipient and body. A wrong code must raise the code tip
 * toast; the last six characters of the body must finish the page and lower the count by one.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.databinding.ActivityPsDeleteVarifyBinding;
import com.priberel.libhomeplus.ui.HomePlusMainActivity;
import com.priberel.libhomeplus.ui.station.PsDeleteVarifyActivity;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Deleting a plant from the home-plus station list: the account has a bound e-mail address, so the
 * deletion goes through the code sent there; a wrong code is refused, the right one deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class PsDeleteByCodeTest {

    /**
     * The other test class is used only as a helper; its setUp and tearDown are called by hand
     * around each test here.
     */
    private final HomePlusJobsTest start = new HomePlusJobsTest();

    @Before
    public void setUp() {
        start.setUp();
    }

    @After
    public void tearDown() {
        start.tearDown();
    }

    @Test
    public void aPlantIsDeletedWithTheCodeSentToTheAccount() {
        HomePlusMainActivity home = start.home();
        StartDriver driver = start.driver;
        // The list and the status tabs fill in asynchronously, so both the plant's row and the
        // All( text must be present before the count is read.
        assertTrue(driver.state(), driver.runUntil(() -> find(home.getWindow().getDecorView(), "Sunny Roof") != null
                && driver.texts().contains("All("), 8000));
        String texts = driver.texts();
        // Parses the number between All( and the next closing parenthesis; for All(3) it is 3.
        int all = Integer.parseInt(texts.substring(texts.indexOf("All(") + 4, texts.indexOf(')', texts.indexOf("All("))));
        View row = find(home.getWindow().getDecorView(), "Sunny Roof");
        // Climbs from the name text to the RecyclerView's direct child, which is the row holding
        // the more icon.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((RecyclerView) row.getParent()).setItemAnimator(null);
        row.findViewById(R.id.icon_more).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> driver.dialog() != null && find(driver.dialog().getWindow().getDecorView(), "Delete") != null, 8000));
        find(driver.dialog().getWindow().getDecorView(), "Delete").performClick();

        PsDeleteVarifyActivity page = driver.runUntilNew(PsDeleteVarifyActivity.class, 8000);
        assertNotNull(driver.state(), page);
        ActivityPsDeleteVarifyBinding binding = DataBindingUtil.findBinding(page.findViewById(R.id.varify_code));
        // The countdown view triggers sending the code; the first recorded message then holds the
        // address in [0] and the body in [1].
        binding.tvCountdown.performClick();
        assertTrue(driver.state(), driver.runUntil(() -> !driver.cloud.sentMessages().isEmpty(), 8000));
        String[] sent = driver.cloud.sentMessages().get(0);
        assertEquals("home@example.test", sent[0]);

        // 000000 is expected to be refused with the code tip toast while the page stays open.
        driver.type(R.id.varify_code, "000000");
        binding.btnConfirm.performClick();
        assertTrue(driver.state(), driver.runUntil(() -> page.getString(R.string.I18N_COMMON_CODE_TIP).equals(ShadowToast.getTextOfLatestToast()), 8000));

        // The code is the body's last six characters, so a body ending in 123456 gives 123456.
        driver.type(R.id.varify_code, sent[1].substring(sent[1].length() - 6));
        binding.btnConfirm.performClick();
        // Success needs all three together: the page finishing, Sunny Roof gone and Garden Storage
        // still listed.
        assertTrue(driver.state(), driver.runUntil(() -> page.isFinishing() && find(home.getWindow().getDecorView(), "Sunny Roof") == null
                && find(home.getWindow().getDecorView(), "Garden Storage") != null, 8000));
        // the status tabs count the plants left
        assertTrue(driver.state(), driver.runUntil(() -> find(home.getWindow().getDecorView(), "All(" + (all - 1) + ")") != null, 8000));
    }

    private static View find(View v, String text) {
        // contentEquals compares against the view's CharSequence, so styled text still matches;
        // the search is depth-first and returns the first hit.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Gets the WLAN config provider through ARouter and checks its two SN checks: the format check,
 * and the lookup in the SN list kept on the phone. tearDown clears that list and destroys ARouter,
 * so each test starts with no local SNs and a fresh router.
 */
package com.priberel.libcreateplant.wifi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The scan screen checks a scanned SN through the provider at /createplant/WiFiConfigService. */
@RunWith(RobolectricTestRunner.class)
public class WiFiConfigServiceTest {

    @After
    public void tearDown() {
        // A null list is set back so the local lookup in a later test does not see this test's SN.
        CreatePlantParam.getInstance().setMLocalSNList(null);
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private static IWiFiConfigService service() {
        // navigation with no context returns the provider instance registered at that path; the
        // cast fails if the path maps to anything else.
        return (IWiFiConfigService) ARouter.getInstance().build("/createplant/WiFiConfigService").navigation();
    }

    @Test
    public void aMalformedSnIsRejected() {
        IWiFiConfigService service = service();
        // The messages show that characters 2–7 are read as year, month and day: A2213010123 gives
        // month 13, and A2202300123 gives 30 February.
        assertTrue(service.checkSnAvailable("A2201290123"));
        assertFalse("10 characters", service.checkSnAvailable("A220129012"));
        assertFalse("letters where the date stands", service.checkSnAvailable("A22AB290123"));
        assertFalse("month 13", service.checkSnAvailable("A2213010123"));
        assertFalse("30 February", service.checkSnAvailable("A2202300123"));
    }

    @Test
    public void anSnAddedOnThePhoneIsFoundLocally() {
        // A one-entry list, so only the exact SN matches and one that differs in its last digit
        // does not.
        CreatePlantParam.getInstance().setMLocalSNList(Arrays.asList("A2201290123"));
        assertTrue(service().checkSnExitInLocal("A2201290123"));
        assertFalse(service().checkSnExitInLocal("A2201290124"));
    }
}

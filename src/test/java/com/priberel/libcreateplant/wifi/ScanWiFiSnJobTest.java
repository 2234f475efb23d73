/*
 * Drives the WLAN setup's SN scanner in Robolectric after a real login through the app's screens.
 * Tests open the scanner by route with from and sn_array extras, or through the home's create
 * route. Labels are fed in by calling handleResult instead of using the camera. CreatePlantParam
 * is shared with the form and its tests, so it is reset after every test. Its static signIn is
 * also reused by the form's tests.
 */
package com.priberel.libcreateplant.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priberel.libcreateplant.device.DeviceListFragment;
import com.priberel.libcreateplant.router.CreatePlantStopper;
import com.priberel.libcreateplant.tapplantinfo.PlantInfoTableActivity;
import com.priberel.libcreateplant.tapplantinfo.TableViewPagerAdapter;
import com.priberel.libhomeplus.R;
import com.priberel.manager.StartDriver;
import com.priberel.manager.ui.deviceconfig.activity.SelectAccessTypeActivity;
import com.priberel.manager.ui.deviceconfig.activity.SmartConfigNetActivity;
import com.priberel.manager.ui.start.LoginActivity;
import com.priberel.manager.ui.tools.smartconfig.SmartConfigActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WLAN setup's SN scanner, opened by its route or the home's create button after sign-in, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanWiFiSnJobTest {
    /**
     * A new driver is created in signIn before each test and closed in tearDown.
     */
    private StartDriver driver;

    @Before
    public void signIn() {
        // Stopping any creation route that is still open runs before the new driver, so a previous
        // test's scanner cannot take this test's scans.
        new CreatePlantStopper().stop(); // a scanner of an earlier test may have left its route open
        driver = new StartDriver();
        signIn(driver, "homeplus", "Home@123");
    }

    /** Starts the app and signs in through its login page, accepting the consent dialog if the cloud asks for it. */
    public static void signIn(StartDriver driver, String account, String password) {
        // Launch, fill in the fields and tap login, in that order; typing before the login page is
        // shown would find no fields.
        driver.launch();
        assertNotNull(driver.runUntilShown(LoginActivity.class, 8000));
        driver.type(com.priberel.manager.R.id.start_account, account);
        driver.type(com.priberel.manager.R.id.start_password, password);
        driver.click(com.priberel.manager.R.id.start_login);
        // The cloud may answer with a consent dialog or go straight to the home. The wait covers
        // both outcomes, for up to 15 s.
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.homeAsked(), 15000);
        // Only an AlertDialog is accepted, with its positive button; after that the home must
        // appear within another 15 s.
        if (driver.dialog() instanceof AlertDialog) {
            ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(driver.state(), driver.runUntil(driver::atHome, 15000));
    }

    @After
    public void tearDown() {
        // Resets the device type, the first-device flag and the creation flag, so the next test's
        // scanner starts as if no device had been added.
        CreatePlantParam.getInstance().setCurrentDeviceType("");
        CreatePlantParam.getInstance().setFirstDevice(true);
        CreatePlantParam.getInstance().setCreatePlant(false);
        driver.close();
    }

    private ScanWiFiSnActivity open(int from, String snArray) {
        // from picks the caller that the scanner answers to, and sn_array is the comma-separated
        // list of SNs already on the form, where null and "" both mean none.
        ARouter.getInstance().build("/createplant1/ScanWiFiSnActivity").withInt("from", from).withString("sn_array", snArray).navigation(driver.current);
        ScanWiFiSnActivity scan = driver.runUntilNew(ScanWiFiSnActivity.class, 8000);
        assertNotNull(scan);
        return scan;
    }

    private static void scan(Activity scanner, String code) {
        ((ScanWiFiSnActivity) scanner).handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void moreMenuScanRoutesAWinetModuleAndRefusesAnUnsupportedOne() {
        ScanWiFiSnActivity scanner = open(5, null);
        // Model code 300 brings up a dialog with the unsupported-device-type text.
        scan(scanner, "https://label.example/?sn=B2312250001&model_code=300");
        driver.runUntil(() -> driver.dialog() != null, 3000);
        assertTrue(driver.state(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_UNSUPPORT_DEVICE_TYPE)));
        driver.dialog().dismiss();
        driver.runUntil(() -> false, 1600); // a label read within 1.5 s of the last is ignored

        // Model code 757 marks the device as winet, and the from value 5 is saved under
        // wlanconfig_from.
        scan(scanner, "https://label.example/?sn=B2312250001&model_code=757");
        assertEquals("winet", CreatePlantParam.getInstance().getCurrentDeviceType());
        assertEquals(5, com.elmelin.util.common.SPUtils.getInstance().getInt("wlanconfig_from", -1));
    }

    @Test
    public void createPlantScanShowsTheCloudsAnswerForARegisteredSn() {
        // With from 1 and an empty list, a registered SN shows the cloud's answer in a dialog
        // naming it and still becomes the current SN.
        ScanWiFiSnActivity scanner = open(1, "");
        scan(scanner, "A2301001");
        driver.runUntil(() -> driver.dialog() != null && driver.texts().contains("A2301001"), 8000);
        assertTrue(driver.state(), driver.texts().contains("A2301001"));
        assertEquals("A2301001", CreatePlantParam.getInstance().getCurrentSN());
    }

    @Test
    public void aSnScannedTwiceIsNamedAndNotAddedAgain() {
        // The scanned SN is already the second entry in sn_array, so the scanner names it instead
        // of adding it again.
        ScanWiFiSnActivity scanner = open(1, "B2312250006,A2312250002");
        scan(scanner, "A2312250002");
        driver.runUntil(() -> driver.dialog() != null, 3000);
        assertTrue(driver.state(), driver.texts().contains("The device A2312250002 is already in the list"));
    }

    @Test
    public void typedSnMustBeGivenAndWellFormed() {
        ScanWiFiSnActivity scanner = open(5, null);
        driver.click(R.id.ll_open_hand_input);
        InputWiFiSnActivity input = driver.runUntilShown(InputWiFiSnActivity.class, 3000);
        assertNotNull(input);
        TextView error = input.findViewById(R.id.tv_sn_error);
        // An empty SN sets the please-input text in tv_sn_error.
        driver.click(R.id.tv_next);
        assertEquals(driver.app.getString(R.string.I18N_COMMON_PLEASE_INPUT_INVERTER_SN), error.getText().toString());
        // The X makes the SN malformed, so the error starts with the SN error tips.
        driver.type(R.id.et_sn, "A23130X0001");
        driver.click(R.id.tv_next);
        assertTrue(error.getText().toString().startsWith(driver.app.getString(R.string.I18N_COMMON_SN_ERROR_TIPS)));
        driver.type(R.id.et_sn, "A2312250001");
        driver.click(R.id.tv_next);
        assertTrue(input.isFinishing());

        // a typed SN names no module: its type is asked, then that module's WLAN setup opens
        shadowOf(scanner).receiveResult(new Intent(scanner, InputWiFiSnActivity.class), Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertNotNull(driver.state(), driver.runUntilNew(SelectWifiTypeActivity.class, 3000));
        assertTrue(driver.texts().contains("A2312250001"));
        // tv_second on the type chooser leads to the SmartConfig screen.
        driver.click(R.id.tv_second);
        assertNotNull(driver.state(), driver.runUntilNew(SmartConfigActivity.class, 3000));
    }

    @Test
    public void theCreateButtonScansAModuleOffTheSitesNetworkAndOffersItsAccessTypes() {
        // For B2312250005 the scan leads to the access-type choice, where tv_first opens the
        // network setup.
        createWithScanned("B2312250005");
        assertNotNull(driver.state(), driver.runUntilNew(SelectAccessTypeActivity.class, 12000));
        assertTrue(driver.texts().contains("B2312250005"));
        driver.click(R.id.tv_first);
        assertNotNull(driver.state(), driver.runUntilNew(SmartConfigNetActivity.class, 3000));
    }

    @Test
    public void aModuleOnTheSitesNetworkOpensTheFormWhoseListGrowsByScanAndByHand() {
        // For B2312250006 the same scan leads to the form, whose device list on page 0 holds the
        // SN.
        createWithScanned("B2312250006");
        PlantInfoTableActivity form = driver.runUntilNew(PlantInfoTableActivity.class, 8000);
        assertNotNull(driver.state(), form);
        DeviceListFragment devices = (DeviceListFragment) ((TableViewPagerAdapter) ((ViewPager) form.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        // The device list's view may not exist yet, so the test waits up to 2000 ms for it.
        driver.runUntil(() -> devices.getView() != null, 2000);
        assertEquals("B2312250006", devices.getSnStr());

        ScanWiFiSnActivity more = addMore(devices);
        scan(more, "A2312250002");
        // A scanned SN that is accepted closes the extra scanner and is appended after a comma.
        assertTrue(driver.state(), driver.runUntil(more::isFinishing, 8000));
        assertEquals("B2312250006,A2312250002", devices.getSnStr());

        new CreatePlantStopper().stop(); // the first scanner stopped when the form covered it
        ScanWiFiSnActivity typing = addMore(devices);
        driver.click(R.id.ll_open_hand_input);
        InputWiFiSnActivity input = driver.runUntilNew(InputWiFiSnActivity.class, 3000);
        driver.type(R.id.et_sn, "A2312250003");
        driver.click(R.id.tv_next);
        // The typed SN reaches the scanner the same way as above. SelectSetActivity's tv_first
        // then appends it and closes the scanner.
        shadowOf(typing).receiveResult(new Intent(typing, InputWiFiSnActivity.class), Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertNotNull(driver.state(), driver.runUntilNew(SelectSetActivity.class, 3000));
        driver.click(R.id.tv_first);
        assertEquals("B2312250006,A2312250002,A2312250003", devices.getSnStr());
        assertTrue(typing.isFinishing());
    }

    /** The home's create button: the creation's scanner reads the label of a WiNet module (model code 757). */
    private void createWithScanned(String sn) {
        // The home's create route goes to the scanner, not straight to the form.
        ARouter.getInstance().build("/createstation/CreateStationActivity").navigation(driver.current);
        ScanWiFiSnActivity scanner = driver.runUntilNew(ScanWiFiSnActivity.class, 5000);
        assertNotNull(driver.state(), scanner);
        scan(scanner, "https://label.example/?sn=" + sn + "&model_code=757");
    }

    /** Taps the add row under the form's device list; the scanner opens for one more device. */
    private ScanWiFiSnActivity addMore(DeviceListFragment devices) {
        RecyclerView list = devices.requireView().findViewById(R.id.rvDeviceList);
        // Manual measure and layout at 1080×1920 so the RecyclerView creates its rows. The last
        // child is the add row under the devices.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(list.getChildCount() - 1).performClick();
        ScanWiFiSnActivity scanner = driver.runUntilNew(ScanWiFiSnActivity.class, 5000);
        assertNotNull(driver.state(), scanner);
        return scanner;
    }
}

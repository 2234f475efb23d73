/*
 * Drives the scanner that adds a device to plant 1002 in Robolectric, after signing in without
 * opening any screens. Labels go in through handleResult, and typed SNs through the hand-input
 * screen. Dialogs and the latest toast carry each outcome. Each test opens its own scanner by
 * route, and the driver is closed after every test.
 */
package com.priberel.libcreatestation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priberel.libhomeplus.R;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a device to a plant by scanning its label, opened by its route after sign-in, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanSnKitJobTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private final StartDriver driver = new StartDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean shows(String text) {
        // True once a dialog is up and the screen's texts contain the given text, checked for up
        // to 8000 ms.
        return driver.runUntil(() -> driver.dialog() != null && driver.texts().contains(text), 8000);
    }

    @Test
    public void scannedLabelsAreCheckedThenTheNewDeviceIsOffered() throws Exception {
        // signed in without the home, whose own dialogs and refreshes would interleave with the scanner's
        driver.signInWithoutScreens("homeplus", "Home@123");

        // from_where FROM_SCAN and key_ps_id 1002 tie the scanner to that plant; it is opened with
        // the application context because no activity is showing.
        ARouter.getInstance().build("/createstation/ScanSnKitActivity").withInt("from_where", ScanSnKitActivity.FROM_SCAN)
                .withString("key_ps_id", "1002").navigation(driver.app);
        ScanSnKitActivity scanner = driver.runUntilNew(ScanSnKitActivity.class, 8000);
        assertNotNull(scanner);

        // AB-12 is not a valid SN, so the dialog asks for the communication module's QR code.
        scanner.handleResult(new Result("AB-12", null, null, BarcodeFormat.QR_CODE));
        assertTrue(driver.state(), shows(driver.app.getString(R.string.I18N_COMMON_SCAN_COMMUNICATION_MODULE_QRCODE)));
        driver.dialog().dismiss();

        // A registered SN is checked with the cloud, which refuses it by name.
        scanner.handleResult(new Result("A2301001", null, null, BarcodeFormat.QR_CODE));
        assertTrue(driver.state(), shows("The device A2301001 is already in a plant"));
        driver.dialog().dismiss();
        driver.runUntil(() -> false, 1600); // a second label within 1.5 s of the last is not checked

        // An SN that is not registered anywhere is offered in a dialog that names it.
        scanner.handleResult(new Result("C2312250009", null, null, BarcodeFormat.QR_CODE));
        assertTrue(driver.state(), shows("C2312250009"));
    }

    @Test
    public void theFlashButtonLightsTheFlash() throws Exception {
        driver.signInWithoutScreens("homeplus", "Home@123");
        // The camera permission and the flash feature are both set up before the scanner opens,
        // since without them the flash button would have nothing to switch on.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(driver.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ARouter.getInstance().build("/createstation/ScanSnKitActivity").withInt("from_where", ScanSnKitActivity.FROM_SCAN)
                .withString("key_ps_id", "1002").navigation(driver.app);
        ScanSnKitActivity scanner = driver.runUntilNew(ScanSnKitActivity.class, 8000);
        assertNotNull(scanner);
        driver.click(R.id.ivLight);
        assertTrue(scanner.isLightOn());
    }

    @Test
    public void aTypedSnIsCheckedThenAddedToThePlant() throws Exception {
        driver.signInWithoutScreens("homeplus", "Home@123");
        ARouter.getInstance().build("/createstation/ScanSnKitActivity").withInt("from_where", ScanSnKitActivity.FROM_SCAN)
                .withString("key_ps_id", "1002").navigation(driver.app);
        assertNotNull(driver.runUntilNew(ScanSnKitActivity.class, 8000));
        driver.click(R.id.ll_open_hand_input);
        InputSnActivity input = driver.runUntilNew(InputSnActivity.class, 3000);
        assertNotNull(driver.state(), input);
        TextView error = input.findViewById(R.id.tv_sn_error);
        driver.type(R.id.et_sn, "AB-12");
        driver.click(R.id.tv_next);
        // The format check happens on the input screen itself, with no cloud call, so the error is
        // already set synchronously.
        assertEquals(driver.app.getString(R.string.I18N_COMMON_SN_ERROR_TIPS), error.getText().toString());
        driver.type(R.id.et_sn, "A2301001");
        driver.click(R.id.tv_next);
        // The registered SN needs the cloud's answer, so the error text is awaited for up to 8000
        // ms.
        assertTrue(driver.state(), driver.runUntil(() -> error.getText().toString().contains("already in a plant"), 8000));

        driver.type(R.id.et_sn, "C2312250011");
        driver.click(R.id.tv_next);
        // A new SN is added to the plant; the input screen closes and the latest toast is the
        // add-success text.
        assertTrue(driver.state(), driver.runUntil(input::isFinishing, 8000));
        assertEquals(driver.app.getString(R.string.I18N_COMMON_ADD_DEVICE_SUCCESS), ShadowToast.getTextOfLatestToast());
    }
}

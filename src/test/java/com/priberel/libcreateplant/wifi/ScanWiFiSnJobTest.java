package com.priberel.libcreateplant.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priberel.libhomeplus.R;
import com.priberel.manager.StartDriver;
import com.priberel.manager.ui.start.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the WLAN setup's SN scanner, opened by its route after sign-in, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanWiFiSnJobTest {
    private StartDriver driver;

    @Before
    public void signIn() {
        driver = new StartDriver();
        signIn(driver, "homeplus", "Home@123");
    }

    /** Starts the app and signs in through its login page, accepting the consent dialog if the cloud asks for it. */
    public static void signIn(StartDriver driver, String account, String password) {
        driver.launch();
        assertNotNull(driver.runUntilShown(LoginActivity.class, 8000));
        driver.type(com.priberel.manager.R.id.start_account, account);
        driver.type(com.priberel.manager.R.id.start_password, password);
        driver.click(com.priberel.manager.R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.homeAsked(), 15000);
        if (driver.dialog() instanceof AlertDialog) {
            ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(driver.state(), driver.runUntil(driver::atHome, 15000));
    }

    @After
    public void tearDown() {
        CreatePlantParam.getInstance().setCurrentDeviceType("");
        driver.close();
    }

    private ScanWiFiSnActivity open(int from, String snArray) {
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
        scan(scanner, "https://label.example/?sn=B2312250001&model_code=300");
        driver.runUntil(() -> driver.dialog() != null, 3000);
        assertTrue(driver.state(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_UNSUPPORT_DEVICE_TYPE)));
        driver.dialog().dismiss();
        driver.runUntil(() -> false, 1600); // a label read within 1.5 s of the last is ignored

        scan(scanner, "https://label.example/?sn=B2312250001&model_code=757");
        assertEquals("winet", CreatePlantParam.getInstance().getCurrentDeviceType());
        assertEquals(5, com.elmelin.util.common.SPUtils.getInstance().getInt("wlanconfig_from", -1));
    }

    @Test
    public void createPlantScanShowsTheCloudsAnswerForARegisteredSn() {
        ScanWiFiSnActivity scanner = open(1, "");
        scan(scanner, "A2301001");
        driver.runUntil(() -> driver.dialog() != null && driver.texts().contains("A2301001"), 8000);
        assertTrue(driver.state(), driver.texts().contains("A2301001"));
        assertEquals("A2301001", CreatePlantParam.getInstance().getCurrentSN());
    }

    @Test
    public void typedSnMustBeGivenAndWellFormed() {
        ScanWiFiSnActivity scanner = open(5, null);
        driver.click(R.id.ll_open_hand_input);
        InputWiFiSnActivity input = driver.runUntilShown(InputWiFiSnActivity.class, 3000);
        assertNotNull(input);
        TextView error = input.findViewById(R.id.tv_sn_error);
        driver.click(R.id.tv_next);
        assertEquals(driver.app.getString(R.string.I18N_COMMON_PLEASE_INPUT_INVERTER_SN), error.getText().toString());
        driver.type(R.id.et_sn, "A23130X0001");
        driver.click(R.id.tv_next);
        assertTrue(error.getText().toString().startsWith(driver.app.getString(R.string.I18N_COMMON_SN_ERROR_TIPS)));
        driver.type(R.id.et_sn, "A2312250001");
        driver.click(R.id.tv_next);
        assertTrue(input.isFinishing());
    }
}

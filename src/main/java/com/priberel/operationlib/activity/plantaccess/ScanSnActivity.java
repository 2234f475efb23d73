/*
 * Reads the mode from the launching intent once, then handles each decoded code in parseBarCode.
 * The serial number is normalized, and an empty one restarts scanning without a check. Otherwise
 * it is passed to the SnChecker, whose callback either opens the next screen for the mode and
 * closes the scanner, or shows a message and resumes scanning.
 */
package com.priberel.operationlib.activity.plantaccess;

import android.os.Bundle;
import android.text.TextUtils;

import com.elmelin.util.common.ToastUtil;
import com.obsato.plug.scan.CaptureActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.priberel.operationlib.navigation.QrCodeParser;
import com.priberel.operationlib.presenter.sn.SnCallback;
import com.priberel.operationlib.presenter.sn.SnCheckPresenter;
import com.priberel.operationlib.presenter.sn.SnChecker;

import java.util.Locale;
import java.util.Map;

/**
 * Scans a device's code for the plant access wizard ("SCAN_SN_": 101 adds the device to the plant being
 * created, 102 registers a plant from it). The serial number is checked with the cloud first; a refused
 * one is told and the scan goes on.
 */
public class ScanSnActivity extends CaptureActivity {

    /**
     * Set to -1 when the extra is absent; a successful check then opens nothing and only closes
     * the scanner.
     */
    private int mode;
    private final SnChecker snChecker = new SnCheckPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("SCAN_SN_", -1);
    }

    @Override
    public void parseBarCode(String msg) {
        Map<String, Object> code = QrCodeParser.parse(msg);
        // Trims and upper-cases with Locale.ROOT so the result does not depend on the device
        // language; for example " ab12 " becomes "AB12". A code without the serial key yields the
        // empty string.
        final String sn = code.get(QrCodeParser.SN_KEY) == null ? "" : code.get(QrCodeParser.SN_KEY).toString().trim().toUpperCase(Locale.ROOT);
        // Null when the code has no password entry; it is passed on unchanged.
        final String pwd = (String) code.get(QrCodeParser.PASSWORD_KEY);
        if (TextUtils.isEmpty(sn)) {
            restartScan();
            return;
        }
        // The "1" argument is passed through to the checker as is.
        snChecker.check(sn, "1", this, new SnCallback() {
            @Override
            public void onSuccess() {
                if (mode == 101) {
                    OrgNavigator.navigateDetail(ScanSnActivity.this, sn, pwd);
                } else if (mode == 102) {
                    OrgNavigator.navigateOther(ScanSnActivity.this, sn, pwd, "add_ps");
                }
                // Finishes after any success, including one with an unknown mode.
                finish();
            }

            @Override
            public void onFailed(String message) {
                // An empty message from the checker falls back to the generic failure string.
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.show(R.string.I18N_COMMON_SN_CHECK_FAILED);
                } else {
                    ToastUtil.showText(message);
                }
                restartScan();
            }

            // Nothing to do here; both outcomes are handled in their own callbacks.
            @Override
            public void onFinished() {
            }
        });
    }
}

package com.priberel.libbase.scan;

import android.view.View;

import com.google.zxing.Result;
import com.priberel.libbase.scan.scankit.BaseScanKitActivity;

import java.util.HashMap;

/**
 * A scanner for device serial numbers: the scanned code is read with {@link ScanResultUtils}
 * and its serial number goes to onSnScanned.
 */
public abstract class BaseScanActivity extends BaseScanKitActivity {

    /** Set when the user turned the flash off, as against the camera turning it off itself. */
    protected boolean isUserClosedFlash;

    /** The layout over the camera; a subclass gives this or overrides getLayoutId. */
    protected int getContentLayoutId() {
        return 0;
    }

    /** The serial number read from a code; a subclass that overrides onScanResult gets it there instead. */
    protected void onSnScanned(String sn) {
    }

    protected void onFlashOpened() {
    }

    /** The flash went on. */
    protected void onFlashOn() {
    }

    /** The model code the scanned code carries (null when it carries none), before its serial number is handled. */
    protected void handleModelCode(String model_code) {
    }

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    /** A read code is taken apart here: its model code goes to handleModelCode, its serial number to onScanResult. */
    @Override
    public void handleResult(Result result) {
        if (result == null || result.getText() == null) {
            super.handleResult(result);
            return;
        }
        HashMap<String, String> info = ScanResultUtils.parseScanResult(result.getText());
        handleModelCode(info.get(HandleSnPwdUtils.INFO_MODEL_CODE));
        onScanResult(info.get(HandleSnPwdUtils.INFO_SN));
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void onScanResult(String sn) {
        onSnScanned(sn);
    }

    @Override
    public void toggleFlash() {
        super.toggleFlash();
        isUserClosedFlash = !flashOn;
        if (flashOn) {
            onFlashOpened();
            onFlashOn();
        }
    }

    public void stopScan() {
        stopScanning();
    }
}

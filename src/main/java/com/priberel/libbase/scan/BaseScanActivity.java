package com.priberel.libbase.scan;

import android.view.View;

import com.priberel.libbase.scan.scankit.BaseScanKitActivity;

/**
 * A scanner for device serial numbers: the scanned code is read with {@link ScanResultUtils}
 * and its serial number goes to onSnScanned.
 */
public abstract class BaseScanActivity extends BaseScanKitActivity {

    protected abstract int getContentLayoutId();

    protected abstract void onSnScanned(String sn);

    protected void onFlashOpened() {
    }

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void onScanResult(String result) {
        onSnScanned(ScanResultUtils.parseScanResult(result).get(HandleSnPwdUtils.INFO_SN));
    }

    @Override
    public void toggleFlash() {
        super.toggleFlash();
        if (flashOn) {
            onFlashOpened();
        }
    }

    public void stopScan() {
        stopScanning();
    }
}

/*
 * Scanner screen built on the base scan activity: it supplies its own layout, wires the cancel and
 * flash controls, and when a code is decoded it parses it and returns it to the caller. Both
 * cancel and a successful scan end the activity with RESULT_OK, so callers must tell the two apart
 * by whether result data is present.
 */
package com.priberel.libhomeplus.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.scan.ScanResultUtils;
import com.priberel.libbase.scan.scankit.BaseScanKitActivity;
import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.HashMap;

@Route(path = "/home/HomeSearchScanKitActivity")
public class HomeSearchScanKitActivity extends BaseScanKitActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.home_search_scan;
    }

    @Override
    protected void initView(View contentView) {

        View cancelIcon = contentView.findViewById(R.id.iconCancel);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tvTitle);
        TextView subtitleTv = (TextView) contentView.findViewById(R.id.tvSubtitle);
        View flashView = contentView.findViewById(R.id.ll_open_flash);

        cancelIcon.setOnClickListener(v -> onCancel(v));
        titleTv.setText(ResourceUtils.getString(R.string.I18N_COMMON_SCAN));
        subtitleTv.setText(ResourceUtils.getString(R.string.I18N_COMMON_SCAN_DEVICE_QRCODE));
        flashView.setOnClickListener(v -> onFlashClick(v));
    }

    /**
     * Cancel reports RESULT_OK with no Intent, so a caller that only checks the result code cannot
     * tell it from a scan; it has to test the data for null.
     */
    private void onCancel(View view){
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * The torch is switched by the base activity's toggleFlash; this screen only forwards the
     * click from the flash row.
     */
    private void onFlashClick(View view) {
        toggleFlash();
    }


    @Override
    protected void onScanResult(String qrCodeScanResult) {
        // The raw text is split into a key/value map; if it has no "sn" key the returned serial
        // extra is null, while originalValue always carries the full scanned string.
        HashMap<String, String> scanResultMap = ScanResultUtils.parseScanResult(qrCodeScanResult);
        String slot = scanResultMap.get("directoryid");
        String serialNumber = scanResultMap.get("sn");
        Intent data = new Intent();
        data.putExtra("sn", serialNumber);
        data.putExtra("originalValue", qrCodeScanResult);
        setResult(RESULT_OK, data);
        finish();
    }
}

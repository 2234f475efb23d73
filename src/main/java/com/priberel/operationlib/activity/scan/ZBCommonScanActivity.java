package com.priberel.operationlib.activity.scan;

import android.content.Intent;
import android.text.TextUtils;

import com.obsato.plug.scan.CaptureActivity;

/**
 * Scans a device's serial-number code and gives it back to the screen that asked, as "sn".
 */
public class ZBCommonScanActivity extends CaptureActivity {

    @Override
    public void parseBarCode(String msg) {
        if (TextUtils.isEmpty(msg)) {
            restartScan();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("sn", msg.trim()));
        finish();
    }
}

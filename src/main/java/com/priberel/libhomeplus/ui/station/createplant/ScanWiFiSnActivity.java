/*
 * Returns the confirmed serial number to the calling screen as the "SN" extra with result code 1,
 * then closes.
 */
package com.priberel.libhomeplus.ui.station.createplant;

import com.priberel.libhomeplus.ui.station.config.scan.BaseScanActivity;

public class ScanWiFiSnActivity extends BaseScanActivity {

    @Override
    protected void onSnConfirmed(String sn) {
        getIntent().putExtra("SN", sn);
        setResult(1, getIntent());
        finish();
    }

}

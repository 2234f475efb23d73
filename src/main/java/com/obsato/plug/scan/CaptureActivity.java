package com.obsato.plug.scan;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.obsato.plug.TpzActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Full-screen camera scanner for QR and bar codes: the camera runs while the screen is shown, and a
 * decoded code goes to parseBarCode. By default the text is returned to the caller under "result".
 */
public class CaptureActivity extends TpzActivity implements ZXingScannerView.ResultHandler {

    public static final String RESULT = "result";

    protected ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        mScannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void handleResult(Result rawResult) {
        parseBarCode(rawResult.getText());
    }

    /**
     * Scans again after a code that was not taken.
     */
    protected void restartScan() {
        mScannerView.resumeCameraPreview(this);
    }

    public void parseBarCode(String msg) {
        setResult(RESULT_OK, new Intent().putExtra(RESULT, msg));
        finish();
    }
}

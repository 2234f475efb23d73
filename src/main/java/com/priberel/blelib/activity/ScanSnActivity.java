/*
 * Scans a barcode with the camera and returns its text to the caller. A ZXingScannerView with a
 * custom square view finder is built in code and placed in the layout's frame, and the camera runs
 * between onResume and onPause. The first decoded result vibrates the phone, is put in the result
 * intent under SN with RESULT_OK, and closes the screen; OptimizerSnEditActivity reads that text
 * as the serial number. A toolbar button switches the flashlight and swaps its label and icon.
 */
package com.priberel.blelib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.priberel.blelib.R;
import com.obsato.plug.TpzActivity;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanSnActivity extends TpzActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {
    public static final String SN = "sn";
    private ZXingScannerView mScannerView;
    private FrameLayout mFlScan;
    private ImageView mIvLeft;
    private TextView mTvCenter;
    private LinearLayout mLlOpenFlash;
    private TextView mTvLight;
    private ImageView mIvLight;
    private TextView mTvCannotFindCode;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sn_scan);
        initView();
        initAction();
        // The anonymous subclass swaps in NewViewFinderView, so the custom framing area replaces
        // the default one.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new NewViewFinderView(ScanSnActivity.this);
            }
        };
        mScannerView.setSquareViewFinder(true);
        mScannerView.setBorderColor(getResources().getColor(R.color.white));
        mScannerView.setBorderStrokeWidth(3);
        mScannerView.setBorderLineLength(40);
        mScannerView.setLaserEnabled(true);
        mFlScan.addView(mScannerView);
    }

    private void initView() {
        mFlScan = (FrameLayout) findViewById(R.id.fl_scan);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvCenter = (TextView) findViewById(R.id.tv_center);

        mLlOpenFlash = (LinearLayout) findViewById(R.id.ll_open_flash);
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mTvLight = (TextView) findViewById(R.id.tv_light);

        mTvCannotFindCode = (TextView) findViewById(R.id.tv_cannot_find_code);
    }

    private void initAction() {
        mIvLeft.setOnClickListener(this);
        mTvCenter.setText(R.string.I18N_COMMON_SCAN_TITLE);
        mLlOpenFlash.setOnClickListener(this);
        mTvCannotFindCode.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any runtime error from stopping the camera is ignored, so the pause still completes.
        try {
            mScannerView.stopCamera();           // Stop camera on pause
        } catch (RuntimeException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(); // Start camera on resume
    }

    @Override
    public void handleResult(Result result) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms vibration confirms the scan.
        vibrator.vibrate(200);
        Intent intent = new Intent();
        intent.putExtra(SN, result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mIvLeft.getId()) {
            onBackPressed();
        }
        if (id == mLlOpenFlash.getId()) {
            switchLight();
        }
        if (id == mTvCannotFindCode.getId()) {


        }
    }

    private void switchLight() {
        // The current flash state decides the toggle, and the label then offers the opposite
        // action.
        boolean flash = mScannerView.getFlash();
        if (!flash) {
            mScannerView.setFlash(true);
            mTvLight.setText(R.string.I18N_COMMON_TURNOFF_FLASHLIGHT);
            mIvLight.setImageResource(R.drawable.icon_flash_light_on);
        } else {
            mScannerView.setFlash(false);
            mTvLight.setText(R.string.I18N_COMMON_TURN_ON);
            mIvLight.setImageResource(R.drawable.icon_flash_light);
        }
    }

    class NewViewFinderView extends ViewFinderView {
        public NewViewFinderView(Context context) {
            super(context);
            setLaserColor(getResources().getColor(R.color.orange_3));
        }

        @Override
        public Rect getFramingRect() {
            // Both sides use the same dimension, so the frame is square; each side is clamped to
            // the view's size.
            int width = getResources().getDimensionPixelOffset(R.dimen.px683);
            int height = getResources().getDimensionPixelOffset(R.dimen.px683);
            if (width > getWidth()) {
                width = getWidth();
            }
            if (height > getHeight()) {
                height = getHeight();
            }
            int leftOffset = (getWidth() - width) / 2;
            int topOffset = (getHeight() - height) / 2;
            // The frame is centred and then raised by 100 px. Example: a 1080 by 1920 view with
            // 683 px sides gives offsets 198 and 618, so the rectangle is (198, 518, 881, 1301).
            return new Rect(leftOffset, topOffset - 100, leftOffset + width, topOffset + height - 100);
        }
    }
}

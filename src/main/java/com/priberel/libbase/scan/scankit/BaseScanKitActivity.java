/*
 * Builds a full-screen scanner. onCreate stacks the subclass layout over a ZXingScannerView,
 * onResume starts the camera and onPause stops it. Camera reads and album pictures both end in
 * onScanResult with the decoded text, or in onScanFailed when no code is found. flashOn follows
 * the flash changes made through this class and is cleared whenever scanning stops.
 */
package com.priberel.libbase.scan.scankit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.priberel.libbase.BaseActivity;

import java.io.InputStream;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * A full-screen code scanner: the camera preview fills the screen and the subclass's layout
 * (getLayoutId) lies over it. A read code goes to onScanResult; a picture from the album is
 * decoded the same way, and onScanFailed reports one without a code.
 */
public abstract class BaseScanKitActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * Marks the album pick in onActivityResult; results for other request codes are left to the
     * superclass.
     */
    private static final int REQUEST_ALBUM = 0x5C4;

    protected ZXingScannerView scannerView;
    protected View contentView;
    /**
     * Reset to false by stopScanning and turnOffLight, so isLightOn reports off after the camera
     * stops.
     */
    protected boolean flashOn;

    protected abstract int getLayoutId();

    protected abstract void onScanResult(String result);

    protected void initView(View contentView) {
    }

    protected void initData() {
    }

    protected void onLayoutCreated(View view) {
    }

    protected void onCameraOpened() {
    }

    protected void onScanFailed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        scannerView = new ZXingScannerView(this);
        // Added first so that the preview lies under the content view in the FrameLayout.
        root.addView(scannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating against root without attaching lets the layout's own layout params apply
        // before it is added on the next line.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), root, false);
        root.addView(contentView);
        setContentView(root);
        // These three hooks run in this order, after setContentView, so the views already sit in
        // the window.
        initView(contentView);
        onLayoutCreated(contentView);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume and stopped on every pause, so the camera is held only while the
        // screen is in front.
        startCamera();
    }

    @Override
    protected void onPause() {
        stopScanning();
        super.onPause();
    }

    @Override
    public void handleResult(Result result) {
        if (result == null || result.getText() == null) {
            onScanFailed();
            return;
        }
        onScanResult(result.getText());
    }

    public void startCamera() {
        // The handler is set before the camera starts, so the first decoded code reaches
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        onCameraOpened();
    }

    /** Scans again after a result was handled. */
    public void restartScan() {
        // The view hands over one result and then waits; passing the handler again lets it read
        // the next code.
        scannerView.resumeCameraPreview(this);
    }

    public void stopScanning() {
        scannerView.stopCamera();
        flashOn = false;
    }

    public void toggleFlash() {
        flashOn = !flashOn;
        scannerView.setFlash(flashOn);
    }

    public void toggleLight() {
        toggleFlash();
    }

    public void turnOffLight() {
        flashOn = false;
        scannerView.setFlash(false);
    }

    public boolean isLightOn() {
        return flashOn;
    }

    /** Whether the phone's camera has a flash to light the code with. */
    public boolean isLightSupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** The bottom edge, in the screen's pixels, of the square the scanner reads codes in (centred, 5/8 of the width). */
    public int getScanAreaBottom() {
        // Example: a view 1000 wide and 1600 high gives a square of 1000*5/8 = 625, so the bottom
        // is (1600+625)/2 = 1112.
        return (scannerView.getHeight() + scannerView.getWidth() * 5 / 8) / 2;
    }

    /** Lets the user pick a picture of a code. */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, an empty result or another request code leads to no callback at all.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decodeImage(data.getData());
            if (text == null) {
                onScanFailed();
            } else {
                onScanResult(text);
            }
        }
    }

    private String decodeImage(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // One int per pixel, so a 2000 by 1500 picture needs 3,000,000 ints.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            // decode throws when the picture holds no code, and that exception ends in the catch
            // below.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            // Any failure, such as an unreadable stream or no code found, gives null, and the
            // caller turns that into onScanFailed.
            return null;
        }
    }
}

package com.elmelin.module.zxinglib;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.Result;

import me.dm7.barcodescanner.core.IViewFinder;

/**
 * The camera barcode scanner (the barcode scanner library's ZXing view); a screen supplies its own frame by
 * overriding {@link #createViewFinder(Context)} (or the library's createViewFinderView).
 */
public class ZXingScannerView extends me.dm7.barcodescanner.zxing.ZXingScannerView {

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        return createViewFinder(context);
    }

    protected ViewFinderProvider createViewFinder(Context context) {
        return new ViewFinderView(context);
    }

    /** The library's result handler; a screen takes the decoded result as handleResult or as onScanResult. */
    public interface ResultHandler extends me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {
        default void onScanResult(Result result) {
        }

        @Override
        default void handleResult(Result result) {
            onScanResult(result);
        }
    }
}

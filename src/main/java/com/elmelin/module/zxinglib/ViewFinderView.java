package com.elmelin.module.zxinglib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scanner's default view finder (the barcode scanner library's), which screens subclass to place and colour
 * the frame.
 */
public class ViewFinderView extends me.dm7.barcodescanner.core.ViewFinderView implements ViewFinderProvider {

    public ViewFinderView(Context context) {
        super(context);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.priberel.libbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that shows its whole page: inside a dialog or a scrolling layout it takes the height of
 * its content instead of scrolling on its own.
 */
public class DisplayWebView extends WebView {

    public DisplayWebView(Context context) {
        super(context);
    }

    public DisplayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

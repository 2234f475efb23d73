// Stand-in for the MarqueeView library (com.sunfusheng.marqueeview), written from the app's calls.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/** Shows a notice line by line: the text is cut to the width and the lines flip in turn. */
public class MarqueeView extends ViewFlipper {
    private int mInterval = 3000;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, this stub reads none of its XML attributes (interval, text size and
        // colour) and sets no in or out animation, so lines switch every 3000 ms without the
        // library's slide.
        setFlipInterval(mInterval);
    }

    /** Starts showing the notice, split into lines that fit the view. */
    public void startWithText(final String notice) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        if (getWidth() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startWithList(split(notice));
                }
            });
        } else {
            startWithList(split(notice));
        }
    }

    public void startWithList(List<String> notices) {
        stopFlipping();
        removeAllViews();
        for (String line : notices) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv);
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    private List<String> split(String notice) {
        List<String> lines = new ArrayList<>();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        Paint paint = new TextView(getContext()).getPaint();
        if (width <= 0) {
            lines.add(notice);
            return lines;
        }
        int start = 0;
        while (start < notice.length()) {
            int count = paint.breakText(notice, start, notice.length(), true, width, null);
            if (count <= 0) {
                count = 1;
            }
            lines.add(notice.substring(start, start + count));
            start += count;
        }
        return lines;
    }
}

package com.priberel.libbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A page's title bar: back and action buttons at the sides, the title centred over the whole bar
 * whatever the buttons' widths.
 */
public class TitleLayout extends RelativeLayout {

    public TitleLayout(Context context) {
        super(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Centres the title view (a child of this bar) in the bar. */
    public void setTitle(View title) {
        if (title == null || title.getParent() != this) {
            return;
        }
        ViewGroup.LayoutParams params = title.getLayoutParams();
        LayoutParams centred = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centred.addRule(CENTER_IN_PARENT);
        title.setLayoutParams(centred);
    }
}

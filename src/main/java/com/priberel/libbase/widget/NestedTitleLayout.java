package com.priberel.libbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title area placed at the top of a page's own layout (inside its {@link TitleLayout}); its children are
 * laid out in a row.
 */
public class NestedTitleLayout extends LinearLayout {

    public NestedTitleLayout(Context context) {
        super(context);
    }

    public NestedTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.priberel.isolarui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The button of the newer screens: the app's {@link com.elmelin.widget.BaseButton}.
 */
public class BaseButton extends com.elmelin.widget.BaseButton {

    public BaseButton(Context context) {
        super(context);
    }

    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

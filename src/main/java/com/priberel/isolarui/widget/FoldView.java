package com.priberel.isolarui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title of a filter section that folds open and shut; each tap switches the arrow after the
 * title.
 */
public class FoldView extends AppCompatTextView {
    private boolean folded;
    private CharSequence title = "";

    public FoldView(Context context) {
        this(context, null);
    }

    public FoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getText();
        setClickable(true);
        show();
    }

    @Override
    public boolean performClick() {
        folded = !folded;
        show();
        return super.performClick();
    }

    public void setText(String text) {
        title = text == null ? "" : text;
        show();
    }

    public boolean isFolded() {
        return folded;
    }

    private void show() {
        super.setText(title + (folded ? " ▸" : " ▾"));
    }
}

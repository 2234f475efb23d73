/*
 * The label and check state are drawn as one text in the left TextView, a box symbol followed by
 * the label, and showState redraws it whenever either changes. The arrow TextView only forwards
 * taps. Listener calls happen only while a listener is set.
 */
package com.priberel.isolarui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A filter check box with three states (1 unchecked, 2 checked, 3 partly checked) and a filter
 * arrow. Tapping the box checks it (or clears a checked box) and reports onCheckClick; tapping the
 * arrow reports onFilterClick. Every setCheckState reports onCheckStateChanged.
 */
public class ThreeStateCheckbox extends LinearLayout {
    public static final int UNCHECKED = 1;
    public static final int CHECKED = 2;
    public static final int PARTIAL = 3;

    public interface OnViewClickListener {
        void onFilterClick(android.view.View v);

        void onCheckClick(android.view.View v);

        void onCheckStateChanged(android.view.View v, int status);
    }

    private final TextView checkView;
    private final TextView filterView;
    private int checkState = UNCHECKED;
    private String label = "";
    private OnViewClickListener listener;

    public ThreeStateCheckbox(Context context) {
        this(context, null);
    }

    public ThreeStateCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkView = new TextView(context);
        filterView = new TextView(context);
        filterView.setText(" ▾");
        // Reads android:text from the layout as the label; the TypedArray is recycled straight
        // after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        this.label = text == null ? "" : text.toString();
        addView(checkView);
        addView(filterView);
        checkView.setOnClickListener(v -> {
            // A partly checked or unchecked box becomes checked, and a checked one becomes
            // unchecked. setCheckState reports onCheckStateChanged before onCheckClick follows.
            setCheckState(checkState == CHECKED ? UNCHECKED : CHECKED);
            if (listener != null) {
                listener.onCheckClick(this);
            }
        });
        filterView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFilterClick(this);
            }
        });
        // Draws the initial empty box and label without going through setCheckState.
        showState();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        label = text == null ? "" : text.toString();
        showState();
    }

    public int getCheckState() {
        return checkState;
    }

    /**
     * 1 unchecked, 2 checked, 3 partly checked; other values count as unchecked.
     */
    public void setCheckState(int state) {
        // E.g. 0 becomes 1. The listener gets the stored state even when it equals the previous
        // one.
        checkState = state == CHECKED || state == PARTIAL ? state : UNCHECKED;
        showState();
        if (listener != null) {
            listener.onCheckStateChanged(this, checkState);
        }
    }

    public boolean isChecked() {
        return checkState == CHECKED;
    }

    public boolean isCheckedOrPartial() {
        return checkState == CHECKED || checkState == PARTIAL;
    }

    private void showState() {
        String box = checkState == CHECKED ? "☑ " : checkState == PARTIAL ? "▣ " : "☐ ";
        checkView.setText(box + label);
    }
}

package com.sungrow.widget.exmpchart;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The legend under a chart: one item (colour dot and label) per data set, wrapped into rows. When
 * selectable, tapping an item switches its set off or on and tells the listener which sets to show.
 */
public class ChartLegendLayout extends ViewGroup {

    public interface OnLegendSelectedListener {
        /** The sets whose items are on, in legend order. */
        void onLegendSelected(List<ExDataSet> data4Show);
    }

    protected final List<ExDataSet> mDataSets = new ArrayList<>();
    private OnLegendSelectedListener mListener;
    private boolean mSelectable;

    public ChartLegendLayout(Context context) {
        super(context);
    }

    public ChartLegendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartLegendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLegendSelectedListener(OnLegendSelectedListener listener) {
        this.mListener = listener;
    }

    /** Shows one item per set; with selectable true a tap switches the set off or on. */
    public void setLegendAdapter(List<ExDataSet> dataSets, boolean selectable) {
        mDataSets.clear();
        if (dataSets != null) {
            mDataSets.addAll(dataSets);
        }
        mSelectable = selectable;
        removeAllViews();
        for (final ExDataSet exDataSet : mDataSets) {
            if (exDataSet == null || exDataSet.getDataSet() == null) {
                continue;
            }
            final View item = createItem(exDataSet);
            item.setAlpha(exDataSet.isCurSelected() ? 0.35f : 1f);
            if (selectable) {
                item.setOnClickListener(v -> {
                    exDataSet.setCurSelected(!exDataSet.isCurSelected());
                    item.setAlpha(exDataSet.isCurSelected() ? 0.35f : 1f);
                    if (mListener != null) {
                        mListener.onLegendSelected(getShownDataSets());
                    }
                });
            }
            addView(item);
        }
        requestLayout();
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    /** The sets whose items are on. */
    public List<ExDataSet> getShownDataSets() {
        List<ExDataSet> shown = new ArrayList<>();
        for (ExDataSet exDataSet : mDataSets) {
            if (exDataSet != null && !exDataSet.isCurSelected()) {
                shown.add(exDataSet);
            }
        }
        return shown;
    }

    /** One legend item: the set's colour and label. */
    protected View createItem(ExDataSet exDataSet) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        addEntry(item, exDataSet.getDataSet().getColor(), exDataSet.getDataSet().getLabel());
        return item;
    }

    /** Adds a colour dot and a label to an item. */
    protected void addEntry(LinearLayout item, int color, String label) {
        int dot = dp(8);
        CircleImageView dotView = new CircleImageView(getContext());
        dotView.setImageDrawable(new ColorDrawable(color));
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dot, dot);
        dotParams.rightMargin = dp(4);
        item.addView(dotView, dotParams);
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.rightMargin = dp(12);
        item.addView(text, textParams);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        int gap = dp(4);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int gap = dp(4);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}

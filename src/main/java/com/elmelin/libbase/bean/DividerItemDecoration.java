/*
 * Reserves space for a divider under rows of a RecyclerView in getItemOffsets and paints the
 * drawable into that space in onDraw. Both methods apply the same position rules, so painted
 * dividers exactly fill the reserved gaps. The two flags only control the gap above row 0 and the
 * gap below the last row.
 */
package com.elmelin.libbase.bean;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawn under each row of a vertical list; optionally also above the first row and under
 * the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final boolean mShowFirst;
    private final boolean mShowLast;

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirst = showFirstDivider;
        mShowLast = showLastDivider;
    }

    private int height() {
        // A null divider reserves nothing. A drawable with no intrinsic height (0 or -1) still
        // gets 1 px, so it stays visible.
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter, count is 0 and count - 1 is -1, so only the mShowLast flag can give a
        // bottom gap.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == 0 && mShowFirst) {
            outRect.top = height();
        }
        // With 5 rows, positions 0 to 3 always get a bottom gap and position 4 gets one only if
        // mShowLast is set. A view with no adapter position (-1) also counts as below the last row
        // whenever count is at least 1.
        if (position < count - 1 || mShowLast) {
            outRect.bottom = height();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        // Dividers span the list's width minus its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == 0 && mShowFirst) {
                // The top divider fills the gap reserved above row 0, ending at the child's top
                // edge.
                mDivider.setBounds(left, child.getTop() - height(), right, child.getTop());
                mDivider.draw(c);
            }
            if (position < count - 1 || mShowLast) {
                // The bottom divider starts at the child's bottom edge, inside the gap
                // getItemOffsets reserved.
                mDivider.setBounds(left, child.getBottom(), right, child.getBottom() + height());
                mDivider.draw(c);
            }
        }
    }
}

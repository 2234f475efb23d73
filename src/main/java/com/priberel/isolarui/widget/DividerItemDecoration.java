/*
 * getItemOffsets reserves room under each row, and above the first row when asked. onDraw paints
 * the divider into that room for every attached child, using the same position rules so drawing
 * and spacing agree. The line spans the list's width inside its left and right padding.
 */
package com.priberel.isolarui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A drawable line between the rows of a vertical list, optionally also above the first row and
 * below the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean drawFirst;
    private final boolean drawLast;

    public DividerItemDecoration(Drawable divider, boolean drawFirst, boolean drawLast) {
        this.divider = divider;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    private int height() {
        // A drawable with no intrinsic height, such as -1, still gets a 1 px line; a null divider
        // reserves nothing.
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == 0 && drawFirst) {
            outRect.top = height();
        }
        // Every row but the last gets space below it; e.g. with 3 rows and drawLast false, rows 0
        // and 1 do and row 2 does not.
        if (position < count - 1 || drawLast) {
            outRect.bottom = height();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == 0 && drawFirst) {
                // The top divider fills the space above the first row, ending at its top edge.
                divider.setBounds(left, child.getTop() - height(), right, child.getTop());
                divider.draw(c);
            }
            if (position < count - 1 || drawLast) {
                divider.setBounds(left, child.getBottom(), right, child.getBottom() + height());
                divider.draw(c);
            }
        }
    }
}

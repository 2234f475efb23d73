/*
 * Draws a drawable divider between items of a RecyclerView laid out by a LinearLayoutManager, in
 * either orientation. getItemOffsets reserves the divider's intrinsic height (vertical) or width
 * (horizontal) before each item from adapter position 1 on. onDrawOver paints the drawable into
 * those gaps for the attached children, optionally also before the first and after the last. The
 * drawable comes from the theme's listDivider attribute or from the caller; a null drawable turns
 * off both reserving and drawing. With any other layout manager, getOrientation throws
 * IllegalStateException.
 */
package com.priberel.operationlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Both flags are off by default and only the three-argument constructor sets them.
     */
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Reads the one listDivider attribute from the theme, so index 0 is that attribute;
        // recycle releases the TypedArray once the drawable is taken.
        final TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        this.divider = ta.getDrawable(0);
        ta.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this(divider);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null) {
            return;
        }
        // No space is reserved before position 0, nor extra space for the first or last dividers,
        // so with n items there are n minus 1 reserved gaps.
        final int childPosition = parent.getChildPosition(view);
        if (childPosition < 1) {
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }

        // Throws here, before anything is drawn, when the layout manager is not a
        // LinearLayoutManager.
        final int orientation = getOrientation(parent);
        final int childCount = parent.getChildCount();
        final int dividerSize;
        int left = 0, right = 0;
        int top = 0, bottom = 0;
        // The cross-axis bounds are the same for every divider
        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerSize = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            dividerSize = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }
        // Indexes count attached children, not adapter positions; child 0 gets a divider in front
        // only when showFirstDivider is set.
        int i = showFirstDivider ? 0 : 1;
        for (; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // Ends at the outer edge of the child's top margin, in the space reserved above it.
                // For example, top 200, topMargin 8 and height 2 give bounds 190..192.
                top = child.getTop() - lp.topMargin - dividerSize;
                bottom = top + dividerSize;
            } else {
                // Horizontal counterpart: the divider ends at the outer edge of the left margin,
                // e.g. left 100, leftMargin 4 and width 2 give bounds 94..96.
                left = child.getLeft() - lp.leftMargin - dividerSize;
                right = left + dividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        // The last divider starts just past the bottom or right margin of the last attached child;
        // the count check keeps getChildAt from being called with -1 on an empty list.
        if (showLastDivider && childCount > 0) {
            final View child = parent.getChildAt(childCount - 1);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + lp.bottomMargin;
                bottom = top + dividerSize;
            } else {
                left = child.getRight() + lp.rightMargin;
                right = left + dividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}

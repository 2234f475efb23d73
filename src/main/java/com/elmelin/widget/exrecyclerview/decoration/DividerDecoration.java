/*
 * Reserves a strip of the given height below qualifying rows in getItemOffsets and paints it in
 * onDraw, with both steps asking hasDivider the same question per adapter position so the space
 * and the line agree. For an ExRecyclerViewAdapter the data rows are found from its header and
 * data counts, while for any other adapter every row counts as data.
 */
package com.elmelin.widget.exrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

/**
 * A line of the given colour and height under each row, inset left and right. The last row's line
 * and the lines of headers and footers can be left out.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;
    /**
     * Off by default, so headers, footers and the status row get no line.
     */
    private boolean drawHeaderFooter = false;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    public void setDrawLast(boolean drawLastItem) {
        setDrawLastItem(drawLastItem);
    }

    public void setDrawLastDivider(boolean drawLastItem) {
        setDrawLastItem(drawLastItem);
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child without an adapter position, such as one being removed, gets no space and no
        // line.
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        int first = 0;
        // For other adapters, last is the final row of the list.
        int last = adapter.getItemCount() - 1;
        if (adapter instanceof ExRecyclerViewAdapter) {
            ExRecyclerViewAdapter<?> ex = (ExRecyclerViewAdapter<?>) adapter;
            first = ex.getHeaderCount();
            // Here last is the last data row, not the last list row. Example: 1 header and 4 items
            // give first 1 and last 4; position 0 is skipped unless drawHeaderFooter is on, and
            // position 4 gets a line only when drawLastItem is on. With no data, last is first -
            // 1, so every row counts as outside.
            last = first + ex.getCount() - 1;
            if (!drawHeaderFooter && (position < first || position > last)) {
                return false;
            }
        }
        return drawLastItem || position != last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            // Only the bottom is set; the other sides keep the values RecyclerView passed in.
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line is inset by the list's own padding plus this decoration's padding on each side.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            // Drawn inside the gap that getItemOffsets left below the child.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}

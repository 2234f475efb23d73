/*
 * Inflates one child view per icon from a configured layout resource and arranges the children as
 * a cross around the center of the layout. The constructor reads the attributes and then populates
 * the children. onMeasure gives each tagged child square layout params. onLayout then places each
 * child by its tag index: 0 above the center, 1 right, 2 below and 3 left. Child clicks go through
 * this view's onClick, which passes the tag's index to the registered listener.
 */
package com.elmelin.libsweep.widget.controllayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmelin.libsweep.R;
import com.elmelin.libsweep.widget.controllayout.listener.OnChildClickListener;
import com.elmelin.libsweep.widget.controllayout.tag.ChildTag;

public class SweepControlLayout extends FrameLayout implements View.OnClickListener {

    /**
     * -1 means no layout resource, and populateChildren inflates nothing while it stays -1.
     */
    private int              layoutResId;
    private CharSequence[]   icons;
    private OnChildClickListener listener;
    /**
     * Zero means no cap, so onMeasure uses a third of the smaller inner dimension.
     */
    private float            iconSize;

    public SweepControlLayout(Context context) {
        super(context);
        // Without attributes there are no icons, so populateChildren adds no children.
        this.layoutResId = -1;
    }

    public SweepControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SweepControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.layoutResId = -1;
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SweepControlLayout, defStyleAttr, 0);
            layoutResId = a.getResourceId(R.styleable.SweepControlLayout_scl_control_layout, layoutResId);
            icons = a.getTextArray(R.styleable.SweepControlLayout_scl_control_icons);
            // Falls back to the current iconSize, which is still 0 at this point.
            iconSize = a.getDimension(R.styleable.SweepControlLayout_scl_control_size, iconSize);
            a.recycle();
        }

        // Runs even when attrs is null, in which case icons is null and nothing is added.
        populateChildren();
    }

    /**
     * Inflates one child per icon, tagged with its index.
     */
    private void populateChildren() {
        if (icons != null && icons.length != 0 && layoutResId != -1) {
            for (int i = 0; i < icons.length; i++) {
                // Passing false for attachToRoot lets the inflater build params for this layout
                // without adding the child, which addView does below.
                View child = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
                // Every child comes from the same resource, so its hashCode is used to give each
                // one a separate id.
                child.setId(child.hashCode());
                // The index stored here is what onClick reports and what layoutChildren uses to
                // pick the side.
                child.setTag(new ChildTag(i));
                child.setOnClickListener(this);
                // Only a TextView root shows the icon text; any other root gets no text.
                if (child instanceof TextView) {
                    ((TextView) child).setText(icons[i]);
                }
                addView(child);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set or the view carries no ChildTag.
        if (listener != null && v.getTag() instanceof ChildTag) {
            listener.onClick(v, ((ChildTag) v.getTag()).getPosition());
        }
    }

    /**
     * Lays out the children on every pass, so a size set in onMeasure reaches them even when the
     * bounds stay the same.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(l, t, r, b);
    }

    /**
     * Sizes each tagged child to a third of the smaller inner dimension,
     * capped by the configured icon size if set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ChildTag) {
                // Example: measured 300 by 240 with no padding gives hw 240 and size 80; an
                // iconSize of 60 then caps size at 60.
                int maxHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
                int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                int hw = Math.min(maxHeight, maxWidth);
                int size = hw / 3;
                if (iconSize != 0) {
                    size = (int) Math.min(iconSize, size);
                }
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Handles a child that has no layout params yet.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(size, size);
                } else {
                    lp.width = size;
                    lp.height = size;
                }
                child.setLayoutParams(lp);
            }
        }
    }

    /**
     * enable or disable all children
     * @param status
     */
    @Deprecated
    public void setChildrenEnable(boolean status) {
        // Applies to every child, whether or not it carries a ChildTag.
        int chlidCount = getChildCount();
        for (int i = 0; i < chlidCount; i++) {
            View child = getChildAt(i);
            child.setEnabled(status);
        }
    }

    /**
     * set the click listener
     *
     * @param listener
     */
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Ordered up/right/down/left
     *
     * @param l
     * @param t
     * @param r
     * @param b
     */
    void layoutChildren(int l, int t, int r, int b) {
        // The center is relative to this view's own bounds and ignores padding; the shift halves
        // the width and height.
        Point center = new Point((r - l) >> 1, (b - t) >> 1);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            Point child_center = new Point();
            if (child.getVisibility() != View.GONE && child.getTag() instanceof ChildTag) {
                // An index above 3 hits the default case and leaves child_center at 0,0, so that
                // child is centered on the top-left corner.
                switch (((ChildTag) child.getTag()).getPosition()) {
                    default:
                        break;
                    case 0:
                        child_center.x = center.x;
                        // The offset is a whole child height, so a center y of 120 and childH of
                        // 80 put the child's center at 40 and its top at 0.
                        child_center.y = center.y - childH;
                        break;
                    case 1:
                        child_center.x = center.x + childW;
                        child_center.y = center.y;
                        break;
                    case 2:
                        child_center.x = center.x;
                        child_center.y = center.y + childH;
                        break;
                    case 3:
                        child_center.x = center.x - childW;
                        child_center.y = center.y;
                        break;
                }

                // l and t are reused as this child's top-left corner, centered on child_center.
                l = child_center.x - (childW >> 1);
                t = child_center.y - (childH >> 1);
                child.layout(l, t, l + childW, t + childH);
            }
        }
    }
}

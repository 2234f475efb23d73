/*
 * Makes groups of children share one height. After each measure it finds the tallest child in each
 * group and gives every child in that group this height as its minimum constraint height. When any
 * group was uneven, it measures again. Groups are arrays of child view ids, set through
 * setSameHeightChildList.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class ExConstraintLayout extends ConstraintLayout {

    /**
     * Each array is one group of child ids; the list is kept as given, not copied.
     */
    private ArrayList<int[]> mSameHeightChildList;

    public ExConstraintLayout(Context context) {
        super(context);
    }

    /**
     * Returns true when some group had differing heights and got a new minimum. Example: heights
     * 100, 120 and 80 give all three a minimum of 120; on the next measure they are all 120, so
     * nothing changes and no extra pass runs.
     */
    private boolean setSameHeight() {
        if (mSameHeightChildList == null || mSameHeightChildList.isEmpty()) {
            return false;
        }
        boolean hasChange = false;
        for (int[] sameHeightArr : mSameHeightChildList) {
            // -10 marks that no child of this group has been read yet.
            int sameHeight = -10;
            boolean hasSameHeight = false;
            for (int childId : sameHeightArr) {
                View childView = findViewById(childId);
                int curH = childView.getHeight();
                if (sameHeight == -10) {
                    sameHeight = curH;
                } else {
                    if (sameHeight != curH) {
                        hasSameHeight = true;
                    }
                    sameHeight = Math.max(sameHeight, curH);
                }
            }
            if (hasSameHeight) {
                for (int childId : sameHeightArr) {
                    ConstraintLayout.LayoutParams layoutParams = (LayoutParams) findViewById(childId).getLayoutParams();
                    // A floor, not a fixed height: a child whose content grows later still grows.
                    layoutParams.matchConstraintMinHeight = sameHeight;
                    findViewById(childId).setLayoutParams(layoutParams);
                }
                hasChange = true;
            }
        }
        return hasChange;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (setSameHeight()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setSameHeightChildList(ArrayList<int[]> sameHeightChildList) {
        mSameHeightChildList = sameHeightChildList;
    }

    public ExConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

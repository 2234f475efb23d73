package com.priberel.libbase.ui.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as its current page's content (a plain ViewPager fills its parent): with
 * wrap_content it measures the page shown and takes its height; a page change asks for a new layout.
 * A page's child index is not its item (a page made again is added last), so the adapter names the
 * page shown from setPrimaryItem.
 */
public class ContentViewPager extends ViewPager {

    private View mCurrentPage;

    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page shown, from the adapter's setPrimaryItem. */
    public void setCurrentPage(View page) {
        mCurrentPage = page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            View page = mCurrentPage != null ? mCurrentPage : getChildAt(Math.min(getCurrentItem(), getChildCount() - 1));
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * ViewPager adapter whose pages are views that each item builds on demand. The view itself is the
 * page key, and every page is rebuilt when the data changes.
 */
package com.priberel.managerlib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.priberel.managerlib.fragment.home.itemchart.ChartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the dashboard header (income totals, energy totals): each page is a fresh view of its
 * item.
 */
public class HeadPagerAdapter extends PagerAdapter {

    private List<ChartItem> items;

    public HeadPagerAdapter(List<ChartItem> items) {
        // Null becomes an empty list, and a given list is kept as it is.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setDataList(List<ChartItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This is true only for the same view, because instantiateItem returns the view itself as
        // its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = items.get(position).getMyView(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // setDataList shows new items even at unchanged positions.
        return POSITION_NONE;
    }
}

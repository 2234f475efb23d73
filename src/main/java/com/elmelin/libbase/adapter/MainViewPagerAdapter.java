/*
 * Serves pages from the given list and titles from an optional array, position for position.
 */
package com.elmelin.libbase.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tab pages of a Bluetooth module's main screen, with their titles when given.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public MainViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        this(context, fm, fragments, null);
    }

    public MainViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager call setUserVisibleHint on its pages,
        // which BaseFragment turns into lazyLoad.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, or fewer titles than pages, the later pages get a null title instead of
        // an index error.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}

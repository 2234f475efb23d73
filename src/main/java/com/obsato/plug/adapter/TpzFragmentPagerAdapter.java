/*
 * Serves a ViewPager's pages from a list of FragmentVo holders. The page count is the list size,
 * and each position returns that holder's fragment, with its name as the tab title. The list is
 * kept by reference, so it is not copied.
 */
package com.obsato.plug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obsato.plug.bean.FragmentVo;

import java.util.List;

public class TpzFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<? extends FragmentVo> fragmentVos;

    public TpzFragmentPagerAdapter(FragmentManager fm, List<? extends FragmentVo> fragmentVos) {
        super(fm);
        this.fragmentVos = fragmentVos;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes straight into the list, so the list must still hold getCount() entries
        // when the pager asks.
        return fragmentVos.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fragmentVos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentVos.get(position).name;
    }
}

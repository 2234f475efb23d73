/*
 * Pairs a fragment with its tab title and an id, so TpzFragmentPagerAdapter can serve it as a
 * page.
 */
package com.obsato.plug.bean;

import androidx.fragment.app.Fragment;

/**
 * 功能: 为了ViewPager
 */
public class FragmentVo {
    public FragmentVo(Fragment fragment, String name, String id) {
        this.fragment = fragment;
        this.id = id;
        this.name = name;
    }

    public Fragment fragment;
    public String id;
    public String name;
}

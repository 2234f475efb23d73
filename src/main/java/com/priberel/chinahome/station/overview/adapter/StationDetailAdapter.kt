/*
 * Gives a ViewPager a fixed list of fragments and matching titles through the activity's support
 * fragment manager. Item ids come from each fragment's hash code, and every position is reported
 * as POSITION_NONE, so the pager treats its pages as changed on refresh.
 */
package com.priberel.chinahome.station.overview.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter

class StationDetailAdapter(
    private val fragmentActivity: FragmentActivity,
    private val mFragments: List<Fragment>,
    private val mFragmentsTitle: List<String>
) : FragmentPagerAdapter(fragmentActivity.supportFragmentManager) {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles use the same index as fragments, so mFragmentsTitle needs at least as many
        // entries as mFragments.
        return mFragmentsTitle[position]
    }

    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }
}

/*
 * Hands a pager the fragments from a given list by index; the page count is the list size.
 */
package com.priberel.libcreateplant.tapplantinfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TableViewPagerAdapter(fragments: List<Fragment>,fm:FragmentManager) : FragmentPagerAdapter(fm) {
    var mFragments: List<Fragment> = fragments
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

}

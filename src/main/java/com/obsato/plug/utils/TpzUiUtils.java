/*
 * Small helpers that show or hide the soft keyboard and keep a ViewPager and its TabLayout on the
 * same page.
 */
package com.obsato.plug.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * 界面工具类
 */
public class TpzUiUtils {

    public static void hideSoftInput(Activity activity) {
        // The keyboard is hidden through the focused view's window token; with nothing focused,
        // nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showImm(View view) {
        // Focus comes first because showSoftInput acts only on the view that has input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows page index in the pager and selects the matching tab.
     */
    public static void setTabSelected(int index, ViewPager viewPager, TabLayout tabLayout) {
        viewPager.setCurrentItem(index);
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        // An index with no tab gives null, which is skipped, so only the pager moves.
        if (tab != null) {
            tab.select();
        }
    }
}

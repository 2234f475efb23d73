package com.elmelin.baseui;

/**
 * The home-plus pages' ViewPager page base: the app's {@link com.priberel.libbase.BaseViewPagerFragment}
 * (loadData once when first shown, then onVisible / onInVisible).
 */
public class BaseViewPagerFragment extends com.priberel.libbase.BaseViewPagerFragment {
}

package com.elmelin.widget;

public class NoScrollViewPager {
}

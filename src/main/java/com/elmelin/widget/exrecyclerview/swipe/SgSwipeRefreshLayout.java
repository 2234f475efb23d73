package com.elmelin.widget.exrecyclerview.swipe;

public class SgSwipeRefreshLayout {
}

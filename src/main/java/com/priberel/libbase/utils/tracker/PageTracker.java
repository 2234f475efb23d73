package com.priberel.libbase.utils.tracker;

import com.priberel.libbase.utils.DataAnalysisUtils;

/**
 * Page tracking of the screens: a page that shows sends its name as an event and becomes the
 * current page; clicks and back clicks are sent as events of the current page.
 * Callers reach the one tracker as {@code Companion.getInstance()}, {@code Companion.get()} or
 * {@code INSTANCE.getTracker()}.
 */
public class PageTracker {

    public static final PageTracker INSTANCE = new PageTracker();
    public static final PageTracker Companion = INSTANCE;

    private String currentPage = "";

    public PageTracker getInstance() {
        return INSTANCE;
    }

    public PageTracker getTracker() {
        return INSTANCE;
    }

    public PageTracker get() {
        return INSTANCE;
    }

    public void trackPageVisible(String page) {
        currentPage = page;
        DataAnalysisUtils.getInstance().event(page);
    }

    public void trackPageResume(String page) {
        trackPageVisible(page);
    }

    public void onPageShow(String page) {
        trackPageVisible(page);
    }

    public void onPageStart(String page) {
        trackPageVisible(page);
    }

    public void track(String page) {
        trackPageVisible(page);
    }

    public void trackClick() {
        DataAnalysisUtils.getInstance().event(currentPage + "_click");
    }

    public void trackBackClick() {
        DataAnalysisUtils.getInstance().event(currentPage + "_back");
    }
}

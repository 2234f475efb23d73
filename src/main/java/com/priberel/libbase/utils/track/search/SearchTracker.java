package com.priberel.libbase.utils.track.search;

import com.priberel.libbase.utils.AnalyticsTracker;

/**
 * Records how the home search was done (by plant name or by device serial number).
 */
public class SearchTracker {
    private static final SearchTracker INSTANCE = new SearchTracker();

    public static SearchTracker getInstance() {
        return INSTANCE;
    }

    public void trackSearchType(String type) {
        AnalyticsTracker.getInstance().trackEvent("Home-Search", type);
    }
}

/*
 * Holds one shared flag per tab position. The three setters all store the same flag, and reset
 * clears every position at once.
 */
package com.elmelin.libbase.utils;

import android.util.SparseBooleanArray;

/**
 * Which tab pages of a module's main screen have been selected since it opened.
 */
public class PageStateManager {
    private static PageStateManager instance;
    /**
     * Keyed by tab position. Reading a position that was never set gives false.
     */
    private final SparseBooleanArray selected = new SparseBooleanArray();

    /**
     * The instance is made on the first call. The method is synchronized so that calls arriving
     * together all get that one instance.
     */
    public static synchronized PageStateManager getInstance() {
        if (instance == null) {
            instance = new PageStateManager();
        }
        return instance;
    }

    public void setPageSelected(int position, boolean state) {
        selected.put(position, state);
    }

    public void setCurrentPage(int position, boolean state) {
        setPageSelected(position, state);
    }

    public void updatePage(int position, boolean state) {
        setPageSelected(position, state);
    }

    public boolean isPageSelected(int position) {
        return selected.get(position);
    }

    public void reset() {
        selected.clear();
    }
}

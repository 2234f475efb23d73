package com.priberel.managerlib;

/**
 * Whether each of the four home tabs (home, stack, map, analyze) takes a refresh when it is
 * selected again.
 */
public class TabStateManager {

    private static final TabStateManager INSTANCE = new TabStateManager();

    private boolean homeRefreshable = true;
    private boolean stackRefreshable = true;
    private boolean mapRefreshable = true;
    private boolean analyzeRefreshable = true;

    private TabStateManager() {
    }

    public static TabStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isHomeRefreshable() {
        return homeRefreshable;
    }

    public boolean isStackRefreshable() {
        return stackRefreshable;
    }

    public boolean isMapRefreshable() {
        return mapRefreshable;
    }

    public boolean isAnalyzeRefreshable() {
        return analyzeRefreshable;
    }
}

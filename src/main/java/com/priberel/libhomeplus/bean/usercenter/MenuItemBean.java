/*
 * Carries one menu entry: its icon, display name and router target, plus the isNew and isBeta
 * flags, a count, a Bundle, spKey and analysisKey.
 */
package com.priberel.libhomeplus.bean.usercenter;

import android.os.Bundle;

public class MenuItemBean {

    private String icon;
    private String spKey;
    private String name;
    private String router;
    private boolean isNew;

    private boolean isBeta;
    private String analysisKey;

    public String getAnalysisKey() {
        return analysisKey;
    }

    /**
     * Set only through setBundle; no constructor fills it.
     */
    private Bundle bundle;

    private int count;

    /**
     * Leaves analysisKey, spKey and bundle null, both flags false and count at 0 until they are
     * set.
     */
    public MenuItemBean(String icon, String name, String router) {
        this.router = router;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Same as the three-argument constructor, but also sets analysisKey.
     */
    public MenuItemBean(String icon, String name, String router, String analysisKey) {
        this.router = router;
        this.name = name;
        this.icon = icon;
        this.analysisKey = analysisKey;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getRouter() {
        return router;
    }

    public String getSpKey() {
        return spKey;
    }

    public boolean isBeta() {
        return isBeta;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAnalysisKey(String analysisKey) {
        this.analysisKey = analysisKey;
    }

    public void setBeta(boolean beta) {
        isBeta = beta;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }
}

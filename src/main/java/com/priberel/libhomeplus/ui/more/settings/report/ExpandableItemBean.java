package com.priberel.libhomeplus.ui.more.settings.report;

import java.util.ArrayList;
import java.util.List;

/**
 * A report group that folds: the reports under it are the same row objects the list shows after
 * it while it is expanded.
 */
public class ExpandableItemBean extends BaseTextBean {
    private boolean expanded;
    private List<? extends BaseTextBean> subItems = new ArrayList<>();

    public ExpandableItemBean(String textPrimary, int viewType) {
        super(textPrimary, viewType);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<? extends BaseTextBean> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<? extends BaseTextBean> subItems) {
        this.subItems = subItems;
    }
}

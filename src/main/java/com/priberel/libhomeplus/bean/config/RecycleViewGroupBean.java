/*
 * Groups menu entries under an int group type and holds two separate child lists, one for switch
 * items and one for input items. Each list is created lazily on its first add.
 */
package com.priberel.libhomeplus.bean.config;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewGroupBean {
    private int mGroupType;
    private List<MenuItemInputBean> mItemInputBeans;
    private List<MenuItemSwitchBean> mItemSwitchBeans;

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    /**
     * Creates the list on the first call, so getSwitchChildren() returns null rather than an empty
     * list until something is added.
     */
    public void addSwitchChildren(MenuItemSwitchBean menuItemSwitchBean) {
        if (mItemSwitchBeans == null) {
            mItemSwitchBeans = new ArrayList<>();
        }
        mItemSwitchBeans.add(menuItemSwitchBean);
    }

    public void addInputChildren(MenuItemInputBean menuItemInputBean) {
        if (mItemInputBeans == null) {
            mItemInputBeans = new ArrayList<>();
        }
        mItemInputBeans.add(menuItemInputBean);
    }

    public List<MenuItemSwitchBean> getSwitchChildren() {
        return mItemSwitchBeans;
    }

    public List<MenuItemInputBean> getInputChildren() {
        return mItemInputBeans;
    }

    /**
     * Returns null when nothing was added or when position is past the end, e.g. size 2 and
     * position 2. Position must not be negative, because only the upper bound is checked before
     * get.
     */
    public MenuItemInputBean getInputChildren(int position) {
        if (mItemInputBeans != null && position < mItemInputBeans.size()) {
            return mItemInputBeans.get(position);
        }
        return null;
    }

    public MenuItemSwitchBean getSwitchChildren(int position) {
        if (mItemSwitchBeans != null && position < mItemSwitchBeans.size()) {
            return mItemSwitchBeans.get(position);
        }
        return null;
    }
}

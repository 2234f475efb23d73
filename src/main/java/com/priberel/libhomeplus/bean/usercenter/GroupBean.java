/*
 * Groups menu items under a title and a view type, creating the child list only when the first
 * item is added.
 */
package com.priberel.libhomeplus.bean.usercenter;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {

    private List<MenuItemBean> children;
    private String title;
    private int viewType;

    public void addChildren(MenuItemBean childrenBean) {
        if (children == null)
            children = new ArrayList<>();
        children.add(childrenBean);
    }

    /**
     * Returns null while no child has been added or when the index is past the end; a negative
     * index still throws.
     */
    public MenuItemBean get(int index) {
        if (children == null || index >= children.size())
            return null;
        return children.get(index);
    }

    /**
     * Null until addChildren is first called.
     */
    public List<MenuItemBean> getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

/*
 * Holds an ordered, growable list of the station info items in one group, with appends at either
 * end, lookup by index and removal.
 */
package com.priberel.libhomeplus.bean.station;

import java.util.ArrayList;
import java.util.List;

public class StationInfoGroupBean {

    private List<StationInfoItemBean> groupItemList;

    public StationInfoGroupBean() {
        groupItemList = new ArrayList<>(10);
    }

    public void addItem(StationInfoItemBean bean) {
        groupItemList.add(bean);
    }

    public void addItemAtFirst(StationInfoItemBean bean) {
        groupItemList.add(0, bean);
    }

    /**
     * Returns the live backing list, so changes made through it show up in this group.
     */
    public List<StationInfoItemBean> getGroups() {
        return groupItemList;
    }

    public StationInfoItemBean getItem(int index) {
        // An index past the end gives null, but a negative index still reaches ArrayList.get and
        // throws.
        if(index >= groupItemList.size()) return null;
        return groupItemList.get(index);
    }

    public void removeItemAt(int groupIndex) {
        groupItemList.remove(groupIndex);
    }

    public int size() {
        return groupItemList.size();
    }
}

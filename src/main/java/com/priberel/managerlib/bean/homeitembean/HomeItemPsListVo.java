/*
 * One page of plants for the capacity drill-in, paired with an int rowCount.
 */
package com.priberel.managerlib.bean.homeitembean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of plants of the capacity drill-in (getPsListByUserIdAndAreaCode).
 */
public class HomeItemPsListVo {

    /**
     * The rows sit under powerList, not pageList as in the other page wrappers, so the accessor
     * names differ too.
     */
    private ArrayList<HomeItemPsListPo> powerList;
    private int rowCount;

    public ArrayList<HomeItemPsListPo> getPowerList() {
        return powerList;
    }

    public void setPowerList(ArrayList<HomeItemPsListPo> powerList) {
        this.powerList = powerList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

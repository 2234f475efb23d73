/*
 * Holds a list of PowerMoneyPo records and a separate count, each set and read directly.
 */
package com.priberel.managerlib.bean.vo;

import com.priberel.managerlib.bean.po.PowerMoneyPo;

import java.util.ArrayList;

public class PowerMoneyVo {
    /**
     * Not derived from dataList; it stays 0 until setDataCount is called, even when the list holds
     * items.
     */
    private int dataCount;
    private ArrayList<PowerMoneyPo> dataList;

    public int getDataCount() {
        return this.dataCount;
    }

    public ArrayList<PowerMoneyPo> getDataList() {
        return this.dataList;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setDataList(ArrayList<PowerMoneyPo> arrayList) {
        this.dataList = arrayList;
    }
}

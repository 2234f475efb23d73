/*
 * Holds a list of DiscreteDataPo records together with six integer counters, each exposed through
 * a plain getter and setter with no checks and no derived values.
 */
package com.priberel.managerlib.bean.vo;

import com.priberel.libbase.bean.Entity;
import com.priberel.managerlib.bean.po.DiscreteDataPo;

import java.util.List;

public class DiscreteResultDataVo extends Entity {
    /**
     * Null until setData is called; the setter keeps the caller's list reference, so later changes
     * to that list are visible here.
     */
    private List<DiscreteDataPo> data;
    /**
     * No code here ties dataCount or rowCount to the size of data; each counter is whatever the
     * caller last set, and 0 before any set.
     */
    private int dataCount;
    private int fixPsCount;
    private int goodPsCount;
    private int rowCount;
    private int stablePsCount;
    private int waitFixPsCount;

    public List<DiscreteDataPo> getData() {
        return this.data;
    }

    public int getDataCount() {
        return this.dataCount;
    }

    public int getFixPsCount() {
        return this.fixPsCount;
    }

    public int getGoodPsCount() {
        return this.goodPsCount;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public int getStablePsCount() {
        return this.stablePsCount;
    }

    public int getWaitFixPsCount() {
        return this.waitFixPsCount;
    }

    public void setData(List<DiscreteDataPo> data) {
        this.data = data;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setFixPsCount(int fixPsCount) {
        this.fixPsCount = fixPsCount;
    }

    public void setGoodPsCount(int goodPsCount) {
        this.goodPsCount = goodPsCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setStablePsCount(int stablePsCount) {
        this.stablePsCount = stablePsCount;
    }

    public void setWaitFixPsCount(int waitFixPsCount) {
        this.waitFixPsCount = waitFixPsCount;
    }
}

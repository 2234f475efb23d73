package com.priberel.managerlib.bean.vo;

import com.priberel.libbase.bean.Entity;
import com.priberel.managerlib.bean.po.DiscreteDataPo;

import java.util.List;

/**
 * Result of a discrete-data query: the rows plus per-category plant counts. The counts are held as
 * given and are never checked against the size of data.
 */
public class DiscreteResultDataVo extends Entity {
    private List<DiscreteDataPo> data;
    private int dataCount;
    private int fixPsCount;
    private int goodPsCount;
    private int rowCount;
    private int stablePsCount;
    private int waitFixPsCount;

    /**
     * May return null when setData was never called; callers should check before iterating.
     */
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

    /**
     * Stores the caller's list itself, so later changes to that list show through getData.
     */
    public void setData(List<DiscreteDataPo> list) {
        this.data = list;
    }

    public void setDataCount(int i) {
        this.dataCount = i;
    }

    public void setFixPsCount(int i) {
        this.fixPsCount = i;
    }

    public void setGoodPsCount(int i) {
        this.goodPsCount = i;
    }

    public void setRowCount(int i) {
        this.rowCount = i;
    }

    public void setStablePsCount(int i) {
        this.stablePsCount = i;
    }

    public void setWaitFixPsCount(int i) {
        this.waitFixPsCount = i;
    }
}

/*
 * Wraps the plant entries of the capability trend; the list stays null until it is set.
 */
package com.priberel.managerlib.bean;

import java.util.List;

/**
 * Plants of the capability trend (getCapabilityTrend).
 */
public class PerformanceVo {

    private List<Performance> list;

    public List<Performance> getList() {
        return list;
    }

    public void setList(List<Performance> list) {
        this.list = list;
    }
}

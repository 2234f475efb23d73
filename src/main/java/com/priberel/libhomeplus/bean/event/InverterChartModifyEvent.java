package com.priberel.libhomeplus.bean.event;

/**
 * Posted by the curve selection screens when a chart of the inverter curve tab was added
 * (addChart) or changed; updateIndex is the changed chart, -1 asks for a full reload.
 */
public class InverterChartModifyEvent {
    public boolean addChart;
    public int updateIndex;

    public InverterChartModifyEvent(boolean addChart, int updateIndex) {
        this.addChart = addChart;
        this.updateIndex = updateIndex;
    }
}

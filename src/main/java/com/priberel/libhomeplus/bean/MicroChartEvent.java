/*
 * Adds an on-grid flag, false by default, to ChartChangeEvent and inherits everything else.
 */
package com.priberel.libhomeplus.bean;

public class MicroChartEvent extends ChartChangeEvent {
    private boolean isOnGrid;

    public boolean isOnGrid() {
        return isOnGrid;
    }

    public void setOnGrid(boolean onGrid) {
        isOnGrid = onGrid;
    }
}

package com.priberel.libhomeplus.ui.station.details.views;

import java.util.Map;

/**
 * What {@link PowerUsedAnalysisView} shows of a station's consumption: today's use, the part
 * covered by its own PV (zjzz) and the part drawn from the grid, their shares in percent, the
 * accumulated use, and the colours the server gives per point.
 */
public class PowerUsedAnalysisBean {
    private String todayUsed;
    private String energyZjzz;
    private String energyFromGrid;
    private String zjzzRate;
    private String gridRate;
    private String totalUsedPowerValue;
    private String totalUsedPowerUnit;
    private Map<String, String> colorMap;

    public String getTodayUsed() {
        return todayUsed;
    }

    public void setTodayUsed(String todayUsed) {
        this.todayUsed = todayUsed;
    }

    public String getEnergyZjzz() {
        return energyZjzz;
    }

    public void setEnergyZjzz(String energyZjzz) {
        this.energyZjzz = energyZjzz;
    }

    public String getEnergyFromGrid() {
        return energyFromGrid;
    }

    public void setEnergyFromGrid(String energyFromGrid) {
        this.energyFromGrid = energyFromGrid;
    }

    public String getZjzzRate() {
        return zjzzRate;
    }

    public void setZjzzRate(String zjzzRate) {
        this.zjzzRate = zjzzRate;
    }

    public String getGridRate() {
        return gridRate;
    }

    public void setGridRate(String gridRate) {
        this.gridRate = gridRate;
    }

    public String getTotalUsedPowerValue() {
        return totalUsedPowerValue;
    }

    public void setTotalUsedPowerValue(String totalUsedPowerValue) {
        this.totalUsedPowerValue = totalUsedPowerValue;
    }

    public String getTotalUsedPowerUnit() {
        return totalUsedPowerUnit;
    }

    public void setTotalUsedPowerUnit(String totalUsedPowerUnit) {
        this.totalUsedPowerUnit = totalUsedPowerUnit;
    }

    public Map<String, String> getColorMap() {
        return colorMap;
    }

    public void setColorMap(Map<String, String> colorMap) {
        this.colorMap = colorMap;
    }
}

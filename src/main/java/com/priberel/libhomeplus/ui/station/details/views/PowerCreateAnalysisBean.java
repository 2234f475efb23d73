/*
 * Holds the values that one PowerCreatedAnalysisView.bindData call shows: today's energy, total
 * yield with its unit, three energy amounts, three rates and a color map. Every value is a string,
 * so the amounts arrive already formatted for display and the view parses the rates itself. A null
 * text value is shown by the view as a placeholder.
 */
package com.priberel.libhomeplus.ui.station.details.views;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class PowerCreateAnalysisBean {
    private String batteryRate;
    /**
     * The view looks colors up in this map under the keys zfzy_map, p83120_map and p83119_map,
     * passing a color resource as the default for each lookup.
     */
    private Map<String, String> colorMap;
    private String energyToBattery;
    private String energyToGrid;
    private String energyZfzy;
    private String gridRate;
    private String todayPower;
    private String totalYieldUnit;
    private String totalYieldValue;
    /**
     * zfzyRate, gridRate and batteryRate are parsed as floats by the view, and a null rate is
     * treated as "0"; together they set the ring progress values and the bar segment weights.
     */
    private String zfzyRate;

    public String getBatteryRate() {
        return this.batteryRate;
    }

    public Map<String, String> getColorMap() {
        return this.colorMap;
    }

    public String getEnergyToBattery() {
        return this.energyToBattery;
    }

    public String getEnergyToGrid() {
        return this.energyToGrid;
    }

    public String getEnergyZfzy() {
        return this.energyZfzy;
    }

    public String getGridRate() {
        return this.gridRate;
    }

    public String getTodayPower() {
        return this.todayPower;
    }

    public String getTotalYieldUnit() {
        return this.totalYieldUnit;
    }

    public String getTotalYieldValue() {
        return this.totalYieldValue;
    }

    public String getZfzyRate() {
        return this.zfzyRate;
    }

    public void setBatteryRate(String batteryRate) {
        this.batteryRate = batteryRate;
    }

    public void setColorMap(Map<String, String> colorMap) {
        this.colorMap = colorMap;
    }

    public void setEnergyToBattery(String energyToBattery) {
        this.energyToBattery = energyToBattery;
    }

    public void setEnergyToGrid(String energyToGrid) {
        this.energyToGrid = energyToGrid;
    }

    public void setEnergyZfzy(String energyZfzy) {
        this.energyZfzy = energyZfzy;
    }

    public void setGridRate(String gridRate) {
        this.gridRate = gridRate;
    }

    public void setTodayPower(String todayPower) {
        this.todayPower = todayPower;
    }

    public void setTotalYieldUnit(String totalYieldUnit) {
        this.totalYieldUnit = totalYieldUnit;
    }

    public void setTotalYieldValue(String totalYieldValue) {
        this.totalYieldValue = totalYieldValue;
    }

    public void setZfzyRate(String zfzyRate) {
        this.zfzyRate = zfzyRate;
    }
}

/*
 * Holds nine flags, each read and set through its own pair of accessors. The class keeps no rule
 * between them, so which combination is set, such as charging and discharging together, is up to
 * the caller.
 */
package com.elmelin.common;

/**
 * Energy flows of a storage system shown on the home page: PV working, battery charging or
 * discharging, and the directions between inverter, grid and load.
 */
public class RunStatus {
    /**
     * Every flag starts false, as Java boolean fields do, until a setter changes it.
     */
    private boolean pvWork;
    private boolean batteryCharging;
    private boolean batteryDischarge;
    /**
     * The direction flags are independent: setting gridToInverter does not clear inverterToGrid,
     * so a caller showing one direction must clear the other itself.
     */
    private boolean gridToInverter;
    private boolean gridToLoad;
    private boolean inverterToGrid;
    private boolean inverterToLoad;
    private boolean loadToGrid;
    private boolean loadToInverter;

    /**
     * Accessors only store and return the field, with no side effects or notification of the page.
     */
    public boolean isPvWork() {
        return pvWork;
    }

    public void setPvWork(boolean pvWork) {
        this.pvWork = pvWork;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public void setBatteryCharging(boolean batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    public boolean isBatteryDischarge() {
        return batteryDischarge;
    }

    public void setBatteryDischarge(boolean batteryDischarge) {
        this.batteryDischarge = batteryDischarge;
    }

    public boolean isGridToInverter() {
        return gridToInverter;
    }

    public void setGridToInverter(boolean gridToInverter) {
        this.gridToInverter = gridToInverter;
    }

    public boolean isGridToLoad() {
        return gridToLoad;
    }

    public void setGridToLoad(boolean gridToLoad) {
        this.gridToLoad = gridToLoad;
    }

    public boolean isInverterToGrid() {
        return inverterToGrid;
    }

    public void setInverterToGrid(boolean inverterToGrid) {
        this.inverterToGrid = inverterToGrid;
    }

    public boolean isInverterToLoad() {
        return inverterToLoad;
    }

    public void setInverterToLoad(boolean inverterToLoad) {
        this.inverterToLoad = inverterToLoad;
    }

    public boolean isLoadToGrid() {
        return loadToGrid;
    }

    public void setLoadToGrid(boolean loadToGrid) {
        this.loadToGrid = loadToGrid;
    }

    public boolean isLoadToInverter() {
        return loadToInverter;
    }

    public void setLoadToInverter(boolean loadToInverter) {
        this.loadToInverter = loadToInverter;
    }
}

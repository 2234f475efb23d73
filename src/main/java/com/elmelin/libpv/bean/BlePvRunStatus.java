/*
 * Holds one snapshot of a status record as plain fields: three power values kept as strings and
 * six boolean flags. Each field has a getter and setter that store or return the value unchanged,
 * with no checks or derived state.
 */
package com.elmelin.libpv.bean;

/**
 * Pv组件工作状态    */
public class BlePvRunStatus {
    /**
     * Power values stay as strings as given; they are null until set.
     */
    private String mDcPower;
    private String mGridPower;
    private String mLoadPower;
    private boolean inverter2Load;
    private boolean load2Grid;
    private boolean grid2Load;
    private boolean inverter2Grid;
    private boolean isPvWork;
    /**
     * Booleans default to false until set, so an unset flag reads the same as a false one.
     */
    private boolean isHasAmmeter;

    public boolean isHasAmmeter() {
        return isHasAmmeter;
    }

    /**
     * The setter's name drops the is prefix while the field and getter keep it.
     */
    public void setHasAmmeter(boolean hasAmmeter) {
        isHasAmmeter = hasAmmeter;
    }

    public boolean isPvWork() {
        return isPvWork;
    }

    public void setPvWork(boolean pvWork) {
        isPvWork = pvWork;
    }

    public boolean isGrid2Load() {
        return grid2Load;
    }

    public void setGrid2Load(boolean grid2Load) {
        this.grid2Load = grid2Load;
    }

    public boolean isInverter2Grid() {
        return inverter2Grid;
    }

    public void setInverter2Grid(boolean inverter2Grid) {
        this.inverter2Grid = inverter2Grid;
    }

    public boolean isInverter2Load() {
        return inverter2Load;
    }

    public void setInverter2Load(boolean inverter2Load) {
        this.inverter2Load = inverter2Load;
    }

    public boolean isLoad2Grid() {
        return load2Grid;
    }

    public void setLoad2Grid(boolean load2Grid) {
        this.load2Grid = load2Grid;
    }

    public String getDcPower() {
        return mDcPower;
    }

    public void setDcPower(String dcPower) {
        mDcPower = dcPower;
    }

    public String getGridPower() {
        return mGridPower;
    }

    public void setGridPower(String gridPower) {
        mGridPower = gridPower;
    }

    public String getLoadPower() {
        return mLoadPower;
    }

    public void setLoadPower(String loadPower) {
        mLoadPower = loadPower;
    }
}

/*
 * Holds five boolean power-flow flags (grid to load, inverter to grid, inverter to load, load to
 * grid, and whether PV is working) behind plain getters and setters. Each flag starts as false. No
 * check ties one flag to another, so callers must set each one on its own.
 */
package com.elmelin.common;

public class PvRunStatus {
    private boolean grid2Load;

    private boolean inverter2Grid;

    private boolean inverter2Load;

    private boolean isPvWork;

    private boolean load2Grid;

    public boolean isPvWork() {
        return isPvWork;
    }

    public void setPvWork(boolean pvWork) {
        isPvWork = pvWork;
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

    public boolean isGrid2Load() {
        return grid2Load;
    }

    public void setGrid2Load(boolean grid2Load) {
        this.grid2Load = grid2Load;
    }

    public boolean isLoad2Grid() {
        return load2Grid;
    }

    public void setLoad2Grid(boolean load2Grid) {
        this.load2Grid = load2Grid;
    }
}

/*
 * A plain holder that a home page screen fills through setters and reads through getters. It does
 * no work of its own, so every field keeps its Java default until it is set: null arrays, strings
 * and run status, a zero fault code and false flags.
 */
package com.elmelin.pv.model;

import com.elmelin.common.PvRunStatus;

/**
 * The PV inverter's home page over WiFi: each power or energy as {value, unit}, device state text,
 * fault code, PID state, fault/alarm flag, whether an ammeter is fitted, and the energy flows.
 */
public class PvHomePageBean {
    /**
     * Each power field is expected to be a two-element {value, unit} pair, such as
     * PvOperation.getReturnValArray builds. The getters return the same array object that was set,
     * so changing its elements changes what the bean holds.
     */
    private String[] ratedPower;
    private String[] dayPower;
    private String[] allPower;
    private String[] nowPower;
    private String[] dcPower;
    private String[] loadPower;
    private String[] gridPower;
    /**
     * Stays 0 until setFaultCode is called, and the bean does not check it against the status
     * flag.
     */
    private int faultCode;
    private String deviceStatus;
    private String PIDStatus;
    /**
     * Backs isStatus and is set separately from deviceStatus and faultCode, so the caller has to
     * keep the three consistent.
     */
    private boolean status;
    private boolean hasAmmeter;
    /**
     * Null until setRunStatus is called. The bean only stores it and reads nothing from it.
     */
    private PvRunStatus runStatus;

    public String[] getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String[] ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String[] getDayPower() {
        return dayPower;
    }

    public void setDayPower(String[] dayPower) {
        this.dayPower = dayPower;
    }

    public String[] getAllPower() {
        return allPower;
    }

    public void setAllPower(String[] allPower) {
        this.allPower = allPower;
    }

    public String[] getNowPower() {
        return nowPower;
    }

    public void setNowPower(String[] nowPower) {
        this.nowPower = nowPower;
    }

    public String[] getDcPower() {
        return dcPower;
    }

    public void setDcPower(String[] dcPower) {
        this.dcPower = dcPower;
    }

    public String[] getLoadPower() {
        return loadPower;
    }

    public void setLoadPower(String[] loadPower) {
        this.loadPower = loadPower;
    }

    public String[] getGridPower() {
        return gridPower;
    }

    public void setGridPower(String[] gridPower) {
        this.gridPower = gridPower;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(int faultCode) {
        this.faultCode = faultCode;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getPIDStatus() {
        return PIDStatus;
    }

    public void setPIDStatus(String PIDStatus) {
        this.PIDStatus = PIDStatus;
    }

    /**
     * True when the device state is a fault or an alarm.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isHasAmmeter() {
        return hasAmmeter;
    }

    public void setHasAmmeter(boolean hasAmmeter) {
        this.hasAmmeter = hasAmmeter;
    }

    public PvRunStatus getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(PvRunStatus runStatus) {
        this.runStatus = runStatus;
    }
}

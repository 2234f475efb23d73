/*
 * Records when four screens (home, station area, map and analysis) last refreshed, persisting each
 * timestamp through TpzIniUtils under its own key, and reports whether more than one minute has
 * passed since. Callers store a millisecond time with a put method after a refresh and ask the
 * matching if...Overdue method before the next one. One lazily created instance is shared through
 * getInstance.
 */
package com.priberel.managerlib.utils;

import com.priberel.libbase.utils.TpzIniUtils;

/**
 * Description: 数据刷新时间记录
 */

public class RefreshTimeUtils {
    private static RefreshTimeUtils myShare;

    /**
     * Storage keys for each timestamp; changing one means the previously saved time is no longer
     * found and reads fall back to 0.
     */
    private String               homeLastReTime = "homeLastReTime";
    private String               stationLastReTime = "stationLastReTime";
    private String               mapLastReTime = "mapLastReTime";
    private String               analLastReTime = "analLastReTime";
    /**
     * Minimum gap between refreshes in milliseconds: 1000 * 60 = 60000, one minute.
     */
    private Long                 defWaitTime = 1000*60L;

    private RefreshTimeUtils() {

    }

    public static RefreshTimeUtils getInstance(){
        if (myShare == null) {
            myShare = new RefreshTimeUtils();
        }
        return myShare;
    }

    ///////////////////////////////////////home刷新时间/////////////////////////////////////////////////
    public void putHomeLastRetime(Long value){
        TpzIniUtils.putLong(homeLastReTime, value);
    }

    public Long getHomeLastRetime(){
        // Returns 0 when nothing has been stored yet, which makes the first overdue check true.
        return TpzIniUtils.getLong(homeLastReTime, 0L);
    }

    public boolean ifHomeTimeOverdue() {
        long curr = System.currentTimeMillis();
        long lastRetime = getHomeLastRetime();
        // Strictly greater: with a stored time of 100000 and a current time of 160000 the gap is
        // exactly 60000 and the result is false; at 160001 it becomes true.
        return curr - lastRetime > defWaitTime;
    }

    ///////////////////////////////////stationAreaFragment刷新时间///////////////////////////////////
    public void putStationLastReTime(Long value){
        TpzIniUtils.putLong(stationLastReTime, value);
    }

    public Long getStationLastReTime(){
        return TpzIniUtils.getLong(stationLastReTime, 0L);
    }

    /**
     * Applies the same one-minute rule as the home check to the station timestamp, and the map and
     * analysis checks below follow it too.
     */
    public boolean ifStationTimeOverdue() {
        long curr = System.currentTimeMillis();
        long lastRetime = getStationLastReTime();
        return curr - lastRetime > defWaitTime;
    }

    ///////////////////////////////////////map刷新时间///////////////////////////////////////////////
    public void putMapLastReTime(Long value){
        TpzIniUtils.putLong(mapLastReTime, value);
    }

    public Long getMapLastReTime(){
        return TpzIniUtils.getLong(mapLastReTime, 0L);
    }

    public boolean ifMapTimeOverdue() {
        long curr = System.currentTimeMillis();
        long lastRetime = getMapLastReTime();
        return curr - lastRetime > defWaitTime;
    }

    ////////////////////////////////////////analysis/////////////////////////////////////////////////
    public void putAnalLastReTime(Long value){
        TpzIniUtils.putLong(analLastReTime, value);
    }

    public Long getAnalLastReTime(){
        return TpzIniUtils.getLong(analLastReTime, 0L);
    }

    public boolean ifAnalTimeOverdue() {
        long curr = System.currentTimeMillis();
        long lastRetime = getAnalLastReTime();
        return curr - lastRetime > defWaitTime;
    }
}

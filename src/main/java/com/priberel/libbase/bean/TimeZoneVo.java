/*
 * Wraps the time-zone rows under the JSON field result; the list is null when that field is
 * absent.
 */
package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * result_data of sysTimeZoneList.
 */
public class TimeZoneVo implements Serializable {
    private List<TimeZonePo> result;

    public List<TimeZonePo> getResult() { return result; }
    public void setResult(List<TimeZonePo> result) { this.result = result; }
}

package com.priberel.libsungrow.entity.vo;

import java.util.List;
import com.priberel.libsungrow.entity.po.TimeZonePo;

/**
 * The list of time zones shipped with the app (raw/sys_time_zone_list).
 */
public class TimeZoneVo implements java.io.Serializable {

    private List<TimeZonePo> result;

    public List<TimeZonePo> getResult() {
        return result;
    }

    public void setResult(List<TimeZonePo> result) {
        this.result = result;
    }
}

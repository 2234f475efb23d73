/*
 * Holds a time_zone string and an is_dst flag as text, stored and returned exactly as set.
 * PageListDTO carries one in psTimezoneInfo.
 */
package com.priberel.libhomeplus.bean.station;

public class PsTimezoneInfoDTO {

    private String is_dst;
    private String time_zone;

    public String getIs_dst() {
        return is_dst;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setIs_dst(String is_dst) {
        this.is_dst = is_dst;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }
}

/*
 * Maps rows of the system_debug table through LiteOrm annotations. Each row holds a device_sn
 * string, a station_id string, an int device_type and a long time_stamp under an auto-increment
 * key.
 */
package com.priberel.libcreatestation.bean;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("system_debug")
@Keep
public class SystemDebugPo {
    public static final String DEVICE_SN = "device_sn";
    public static final String STATION_ID = "station_id";
    public static final String DEVICE_TYPE = "device_type";
    public static final String TIME_STAMP = "time_stamp";
    /**
     * With AUTO_INCREMENT, the database supplies the key on insert.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    @Column(DEVICE_SN)
    private String device_sn = "";
    @Column(STATION_ID)
    private String station_id = "";
    @Column(DEVICE_TYPE)
    private int device_type;
    @Column(TIME_STAMP)
    private long time_stamp;

    /**
     * Sets the same zero values Java would assign anyway; the string fields already start as ""
     * from their declarations.
     */
    public SystemDebugPo() {
        device_type = 0;
        time_stamp = 0;
        id = 0;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public int getDevice_type() {
        return device_type;
    }

    public int getId() {
        return id;
    }

    public String getStation_id() {
        return station_id;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }
}

/*
 * Holds one time-zone row, read from JSON and stored in a local LiteOrm table keyed by id; the
 * accessors only copy fields.
 */
package com.priberel.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * A time zone row of sysTimeZoneList, cached in the app's database.
 */
public class TimeZonePo implements Serializable {
    /**
     * The key is taken as set. An int defaults to 0, so a row whose JSON lacks id is saved under
     * key 0.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    private String timezone_id;
    private String timezone_utc;
    private String timezone_name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTimezone_id() { return timezone_id; }
    public void setTimezone_id(String timezone_id) { this.timezone_id = timezone_id; }
    public String getTimezone_utc() { return timezone_utc; }
    public void setTimezone_utc(String timezone_utc) { this.timezone_utc = timezone_utc; }
    public String getTimezone_name() { return timezone_name; }
    public void setTimezone_name(String timezone_name) { this.timezone_name = timezone_name; }
}

/*
 * Database row for one history event: its numeric code, type, hex id text, name and time. The ORM
 * gives each row an auto-increment id.
 */
package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A history event code and its text (type: 0 string inverter, 1 storage, 2 SD storage).
 */
@Table("event")
public class Event {
    /**
     * Filled by the ORM on insert. It has no accessor, so other code finds rows by their other
     * fields.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int value;
    private int type;
    private String hexId;
    private String name;
    private java.util.Calendar time;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Type is a plain int with no range check here; the values listed on the class are not
     * enforced.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Calendar getTime() {
        return time;
    }

    public void setTime(java.util.Calendar time) {
        this.time = time;
    }
}

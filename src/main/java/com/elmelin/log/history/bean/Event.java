package com.elmelin.log.history.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * An event of the device's event history (near DB table "history_event"): type, code, hex form
 * and name.
 */
@Table("history_event")
public class Event {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int type;
    private int value;
    private String hexId;
    private String name;

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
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
}

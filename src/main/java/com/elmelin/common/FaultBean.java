package com.elmelin.common;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A fault code of the device (near DB table "fault"): code value (and hex form), name, type,
 * reason and solution; superId ties a sub-fault to its big fault.
 */
@Table("fault")
public class FaultBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int value;
    private String hexId;
    private String name;
    private int type;
    private int superId;
    private String reason;
    private String solution;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSuperId() {
        return superId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}

package com.elmelin.log.history.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A fault of the device's fault history (near DB table "history_fault"): code, hex form, name and
 * solution.
 */
@Table("history_fault")
public class Fault {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int value;
    private String hexId;
    private String name;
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

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}

/*
 * Database row for one log category: a type, a name and a description, plus an auto-increment id
 * from the ORM. Unlike Event and Fault, type is held as text, not a number.
 */
package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A log category shown on the log screen (type: the device families it applies to).
 */
@Table("log_category")
public class LogCategory {
    /**
     * Assigned by the ORM on insert; no accessor reads it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String type;
    private String name;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

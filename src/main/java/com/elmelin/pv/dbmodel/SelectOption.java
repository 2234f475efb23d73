package com.elmelin.pv.dbmodel;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One value of an enumerated register (near DB table "select_option"), keyed by the register's
 * start address: its value, name and description.
 */
@Table("select_option")
public class SelectOption {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int addBegin;
    private int value;
    private String name;
    private String description;

    public int getAddBegin() {
        return addBegin;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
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
}

package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One option of an enumerated register (matched by the register address): the value written and its text.
 */
@Table("select_option")
public class SelectOption {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int addBegin;
    private int value;
    private String desc;
    private String name;

    public int getAddBegin() {
        return addBegin;
    }

    public void setAddBegin(int addBegin) {
        this.addBegin = addBegin;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The option text, as the option lists show it. */
    public String getDescription() {
        return name;
    }
}

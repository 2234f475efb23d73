/*
 * Database row describing one register, found by name. It holds the start address and word count,
 * the function codes used to read and write it, a read-only flag, and the base value, decimals,
 * unit and data-type text used to show its value. The class only stores these fields; reading,
 * scaling and formatting happen elsewhere. SDOperation, SweepOperation and UnitOperation reuse the
 * same fields under their own tables.
 */
package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A register of the register database, found by name: address, length, function codes, and how its value reads (data type, base value, decimals, unit).
 */
@Table("operation")
public class Operation {
    /**
     * Assigned by the ORM on insert; other code looks registers up by name, not by this id.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String name;
    /**
     * Enumerated registers link to their SelectOption rows through this same address value.
     */
    private int addBegin;
    private int addLength;
    /**
     * ModbusClient treats function codes 3 and 4 as reads that return data bytes; any other code
     * gets back the 8-byte echo minus its CRC.
     */
    private int readCmd;
    private int writeCmd;
    /**
     * The flag is only stored here; nothing in this class stops writeCmd from being set on a
     * read-only register.
     */
    private boolean readOnly;
    private double baseValue;
    private int accuracy;
    private String unit;
    private String dateType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAddBegin() {
        return addBegin;
    }

    public void setAddBegin(int addBegin) {
        this.addBegin = addBegin;
    }

    public int getAddLength() {
        return addLength;
    }

    public void setAddLength(int addLength) {
        this.addLength = addLength;
    }

    public int getReadCmd() {
        return readCmd;
    }

    public void setReadCmd(int readCmd) {
        this.readCmd = readCmd;
    }

    public int getWriteCmd() {
        return writeCmd;
    }

    public void setWriteCmd(int writeCmd) {
        this.writeCmd = writeCmd;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }
}

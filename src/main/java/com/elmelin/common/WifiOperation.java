package com.elmelin.common;

import com.elmelin.util.common.HexUtil;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One register of the device's register map (a row of the near DB, looked up by name): where it
 * is (1-based start, length in registers, read function code), how its value is read (data type,
 * base value, accuracy, unit) and the raw bytes last read into it (not stored).
 */
public class WifiOperation {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;
    public String name;
    public int addBegin;
    public int addLength;
    public int readCmd;
    public String dateType;
    public String baseValue;
    public int accuracy;
    public String unit;
    private transient byte[] val;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAddBegin() {
        return addBegin;
    }

    public int getAddLength() {
        return addLength;
    }

    public int getReadCmd() {
        return readCmd;
    }

    public String getDateType() {
        return dateType;
    }

    public String getBaseValue() {
        return baseValue;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public byte[] getVal() {
        return val;
    }

    public void setVal(byte[] val) {
        this.val = val;
    }

    /**
     * The value last read; here the hex text of the raw bytes, the register families read it by
     * their data type.
     */
    public String getReturnVal() {
        return val == null ? null : HexUtil.bytesToHexString(val);
    }
}

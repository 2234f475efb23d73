package com.elmelin.libbase.bean.config;

import com.elmelin.libbase.bean.developer.DataType;

/**
 * A register of a menu item: 1-based address, length in registers, kind, data type and the value last read (decimal text; hexRegisterValue keeps the raw hex).
 */
public class Register {
    private String registerId;
    private int address;
    private int length;
    private ReadType readType;
    private DataType dataType;
    private String value;
    private String hexRegisterValue;
    private boolean unConfigure;

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public ReadType getReadType() {
        return readType;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHexRegisterValue() {
        return hexRegisterValue;
    }

    public void setHexRegisterValue(String hexRegisterValue) {
        this.hexRegisterValue = hexRegisterValue;
    }

    /** Not read yet, or holding the all-ones value that the device (and the initialisation reset) use for "not set". */
    public boolean isUnConfigure() {
        return unConfigure || (dataType == DataType.U16 && "65535".equals(value))
                || (dataType == DataType.U32 && "4294967295".equals(value));
    }

    public void setUnConfigure(boolean unConfigure) {
        this.unConfigure = unConfigure;
    }
}

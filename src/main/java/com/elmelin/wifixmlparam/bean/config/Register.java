package com.elmelin.wifixmlparam.bean.config;

import com.elmelin.wifixmlparam.DataType;

/**
 * A register of a menu item: id ("4x_33501"), slave address (0 or less: the connection's), 1-based
 * address, length in registers, kind, data type, the value last read (decimal text) and its raw
 * bytes; unConfigure marks a register the device has not read yet.
 */
public class Register {
    private String registerId;
    private int slaveAddress;
    private int address;
    private int length = 1;
    private ReadType readType = ReadType.READ_WRITE;
    private DataType dataType = DataType.U16;
    private String value;
    private byte[] hexValue;
    private boolean unConfigure;

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public int getSlaveAddress() {
        return slaveAddress;
    }

    public void setSlaveAddress(int slaveAddress) {
        this.slaveAddress = slaveAddress;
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

    public byte[] getHexValue() {
        return hexValue;
    }

    public void setHexValue(byte[] hexValue) {
        this.hexValue = hexValue;
    }

    public boolean isUnConfigure() {
        return unConfigure;
    }

    public void setUnConfigure(boolean unConfigure) {
        this.unConfigure = unConfigure;
    }
}

/*
 * Holds one developer-option register as a plain bean with no logic: address and addressType
 * together say which register and which read function, dataType how its bits are read, and
 * controlType how it is edited. Scale, range and unit are kept as text, and for list items
 * valueDict maps register values to their texts.
 */
package com.elmelin.libbase.bean.developer;

/**
 * A developer-option item: a register with its kind, data type, scale, range ("min~max"), unit and, for a list, the value texts.
 */
public class Item {
    private String name;
    private String description;
    private int address;
    private AddressType addressType;
    private DataType dataType;
    private ControlType controlType;
    /**
     * Kept as text, unlike NumberAttri's double.
     */
    private String baseValue;
    /**
     * Stored as the raw "min~max" text; nothing here splits or checks it.
     */
    private String dataRange;
    private String unit;
    /**
     * An int, so it holds the signed 32-bit range.
     */
    private int value;
    /**
     * Keyed by Integer, unlike MenuItem's String keys; null until set.
     */
    private java.util.Map<Integer, String> valueDict;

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

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public ControlType getControlType() {
        return controlType;
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public String getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(String baseValue) {
        this.baseValue = baseValue;
    }

    public String getDataRange() {
        return dataRange;
    }

    public void setDataRange(String dataRange) {
        this.dataRange = dataRange;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public java.util.Map<Integer, String> getValueDict() {
        return valueDict;
    }

    public void setValueDict(java.util.Map<Integer, String> valueDict) {
        this.valueDict = valueDict;
    }
}

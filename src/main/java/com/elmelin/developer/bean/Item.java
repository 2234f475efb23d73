/*
 * Plain holder of one developer item, with getters and setters that check nothing. An item built
 * without setters is a read-write U16 register with an empty unit, value 0, and no control type,
 * scale, range or value texts.
 */
package com.elmelin.developer.bean;

import java.util.Map;

/**
 * A developer (engineer mode) item over WiFi: a register with its kind, data type, scale (base
 * value), range ("min,max" in raw units), unit, the value last read and, for a list or switch, the
 * texts of its values.
 */
public class Item {
    private String name;
    private String description;
    private int address;
    /**
     * Defaults to READ_WRITE, so an item whose kind is never set counts as a holding register
     * (function code 3).
     */
    private AddressType addressType = AddressType.READ_WRITE;
    /**
     * Defaults to U16 when no data type is set.
     */
    private DataType dataType = DataType.U16;
    private ControlType controlType;
    /**
     * Kept as text, not a number, and null until set.
     */
    private String baseValue;
    private String dataRange;
    /**
     * Empty rather than null, so it can be joined to a value without a check.
     */
    private String unit = "";
    /**
     * Raw register value as an int. It starts at 0, which cannot be told apart from a read that
     * returned 0.
     */
    private int value;
    /**
     * Null for items that are neither a list nor a switch, so a lookup needs a null check first.
     */
    private Map<Integer, String> valueDict;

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

    public Map<Integer, String> getValueDict() {
        return valueDict;
    }

    public void setValueDict(Map<Integer, String> valueDict) {
        this.valueDict = valueDict;
    }
}

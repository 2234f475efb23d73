package com.elmelin.developer.bean;

/**
 * Data type of a developer item's register, by the name the item list gives it ("U16", "S32").
 */
public enum DataType {
    U16("U16"), S16("S16"), U32("U32"), S32("S32");

    private final String type;

    DataType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

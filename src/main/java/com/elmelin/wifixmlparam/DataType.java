package com.elmelin.wifixmlparam;

/**
 * Data type of a register value as the register map names it ("U16", "S32", "UTF-8", ...):
 * unsigned or signed 16/32-bit numbers, or text (anything else).
 */
public enum DataType {
    U16("U16"),
    S16("S16"),
    U32("U32"),
    S32("S32"),
    UTF8("UTF-8");

    private final String type;

    DataType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The type with that name (case ignored); text for an unknown or missing name.
     */
    public static DataType getEnum(String type) {
        if (type != null) {
            for (DataType value : values()) {
                if (value.type.equalsIgnoreCase(type.trim())) {
                    return value;
                }
            }
        }
        return UTF8;
    }
}

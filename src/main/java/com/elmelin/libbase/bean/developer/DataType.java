package com.elmelin.libbase.bean.developer;

/**
 * Register data types: unsigned/signed, 16/32 bits.
 */
public enum DataType {
    U16, S16, U32, S32;

    public String getType() {
        return name();
    }
}

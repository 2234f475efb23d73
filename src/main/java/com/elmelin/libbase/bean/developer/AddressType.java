package com.elmelin.libbase.bean.developer;

/**
 * Register kind of a developer item: READ input (function 4), HOLD holding (function 3).
 */
public enum AddressType {
    READ, HOLD
}

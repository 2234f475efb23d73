package com.elmelin.libbase.bean.config;

/**
 * How a menu register is read: READ input registers (function 4), HOLD holding registers (function 3).
 */
public enum ReadType {
    READ, HOLD
}

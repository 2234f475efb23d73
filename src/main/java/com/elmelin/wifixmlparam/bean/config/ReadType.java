package com.elmelin.wifixmlparam.bean.config;

/**
 * Kind of a register: READ is an input register (function code 4), READ_WRITE a holding register
 * (function code 3 to read, 6/0x10 to write).
 */
public enum ReadType {
    READ, READ_WRITE
}

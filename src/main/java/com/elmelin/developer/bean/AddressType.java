package com.elmelin.developer.bean;

/**
 * Kind of a developer item's register: READ is an input register (function code 4), READ_WRITE a
 * holding register (function code 3).
 */
public enum AddressType {
    READ, READ_WRITE
}

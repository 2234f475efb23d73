package com.elmelin.libbase.bean.developer;

/**
 * How a developer item is edited.
 */
public enum ControlType {
    NUMBER, LIST, STRING, HEX, BUTTON
}

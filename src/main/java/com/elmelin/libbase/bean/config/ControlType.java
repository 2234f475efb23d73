package com.elmelin.libbase.bean.config;

/**
 * How a menu item is edited.
 */
public enum ControlType {
    NUMBER, LIST, STRING, HEX, BUTTON
}

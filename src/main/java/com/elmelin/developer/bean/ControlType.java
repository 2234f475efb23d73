package com.elmelin.developer.bean;

/**
 * How a developer item is edited: a typed number, a list of values, an on/off switch written at
 * once, or a button that asks first.
 */
public enum ControlType {
    EDIT, SELECT, SWITCH, BUTTON
}

package com.elmelin.wifixmlparam.bean.config;

/**
 * How a menu item of the WiFi parameter XML is edited: a scaled number, a text, a list of options
 * or an on/off switch.
 */
public enum ControlType {
    NUMBER, STRING, LIST, SWITCH
}

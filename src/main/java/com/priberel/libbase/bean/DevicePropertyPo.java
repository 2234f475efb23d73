package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DevicePropertyPo} (the server's fields, read from JSON).
 */
public class DevicePropertyPo extends com.priberel.libsungrow.entity.po.DevicePropertyPo {
}

package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeviceListPo} (the server's fields, read from JSON).
 */
public class DeviceListPo extends com.priberel.libsungrow.entity.po.DeviceListPo {
}

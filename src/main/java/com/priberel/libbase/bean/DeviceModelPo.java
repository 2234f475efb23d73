package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeviceModelPo} (the server's fields, read from JSON).
 */
public class DeviceModelPo extends com.priberel.libsungrow.entity.po.DeviceModelPo {
}

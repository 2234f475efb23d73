package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeviceParamsPo} (the server's fields, read from JSON).
 */
public class DeviceParamsPo extends com.priberel.libsungrow.entity.po.DeviceParamsPo {
}

package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeviceTypePo}.
 */
public class DeviceTypePo extends com.priberel.libsungrow.entity.po.DeviceTypePo {
}

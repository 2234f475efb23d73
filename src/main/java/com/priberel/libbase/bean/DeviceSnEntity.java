package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.DeviceSnEntity}.
 */
public class DeviceSnEntity extends com.priberel.libsungrow.entity.DeviceSnEntity {
}

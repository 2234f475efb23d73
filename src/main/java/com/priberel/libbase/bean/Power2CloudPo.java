package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.Power2CloudPo} (the server's fields, read from JSON).
 */
public class Power2CloudPo extends com.priberel.libsungrow.entity.po.Power2CloudPo {
}

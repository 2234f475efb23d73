package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.RepairAdviceBean}.
 */
public class RepairAdviceBean extends com.priberel.libsungrow.entity.RepairAdviceBean {
}

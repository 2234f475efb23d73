package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeletePSPo}.
 */
public class DeletePSPo extends com.priberel.libsungrow.entity.po.DeletePSPo {
}

package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.ModelTechnicalPo} (the server's fields, read from JSON).
 */
public class ModelTechnicalPo extends com.priberel.libsungrow.entity.po.ModelTechnicalPo {
}

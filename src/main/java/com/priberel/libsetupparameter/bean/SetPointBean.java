package com.priberel.libsetupparameter.bean;

/**
 * A point value to be set: the operation module's bean, under the name this module's callers use.
 */
public class SetPointBean extends com.priberel.operationlib.activity.setting.bean.SetPointBean {
}

package com.priberel.libsetupparameter.bean;

/**
 * Points merged into one set command: the operation module's bean, under the name this module's callers use.
 */
public class MergeSetPointBean extends com.priberel.operationlib.activity.setting.bean.MergeSetPointBean {
}

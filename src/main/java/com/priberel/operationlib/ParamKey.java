/*
 * Shared string keys; the writing and reading sides must agree on each value.
 */
package com.priberel.operationlib;

public class ParamKey {
    // 电站id
    public static final String PS_ID = "ps_id";

    // 电站类型
    public static final String PS_TYPE = "ps_type";
}

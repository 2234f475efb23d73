/*
 * Holds the string keys ps_type, ps_id, on_grid, on_line and data_string as shared constants.
 */
package com.priberel.libhomeplus.utils;

/*
 *
 * @description: PsKey
 */
public class ParamKey {
    public static final String PS_TYPE = "ps_type";
    public static final String PS_ID = "ps_id";
    public static final String ON_GRID = "on_grid";
    public static final String ON_LINE = "on_line";
    public static final String DATA_STRING = "data_string";
}

/*
 * Maps the station's sweep capacity, row count, width and length from JSON; only the length allows
 * fractions.
 */
package com.priberel.librobot.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class StationInfoBean{
    @JSONField(name = "sweep_capacity")
    public int sweepCapacity;
    @JSONField(name = "sweep_row_num")
    public int sweepRowNum;
    @JSONField(name = "ps_width")
    public int psWidth;
    @JSONField(name = "ps_length")
    public float psLength;
}

/*
 * Contract for chart helpers, implemented here by day, month, year and multi-year variants. Each
 * turns dates and strings into x indexes and labels, gives a period an identifier and tells
 * whether a date's period is already over.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household.charthelp;

import java.util.Date;

/**
 * 描述：电站详情内图表help
 */
public interface StationChartHelp {

    /**
     * 获取X轴参数
     */
    String[] getXLabels(Date dt);

    /**
     * 根据数据索引显示string
     */
    String index2XString(int index);

    /**
     * 根据时间获取索引
     */
    int xString2Index(Date dx);

    /**
     * 根据值获取索引
     */
    int xString2Index(String xString);


    String getDateId(Date d);

    boolean isPast(Date date);
}

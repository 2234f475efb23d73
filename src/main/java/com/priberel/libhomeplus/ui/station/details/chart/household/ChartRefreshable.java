package com.priberel.libhomeplus.ui.station.details.chart.household;

import java.util.Date;

/**
 * 刷新
 */

interface ChartRefreshable {

    /**
     * 刷新表图数据.
     *
     * @param date the date
     */
    void refresh(Date date);

}

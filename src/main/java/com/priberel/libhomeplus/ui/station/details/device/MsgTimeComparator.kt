/*
 * Orders RealTimeDataBean records by their msgTime strings. compareValues puts null times first,
 * and timestamps of equal length and format, such as yyyyMMddHHmmss, sort in time order.
 */
package com.priberel.libhomeplus.ui.station.details.device

import com.priberel.libbase.bean.RealTimeDataBean

/**
 * 按时间排序
 */
internal class MsgTimeComparator : Comparator<RealTimeDataBean> {
    override fun compare(o1: RealTimeDataBean, o2: RealTimeDataBean): Int = compareValues(o1.msgTime, o2.msgTime)
}

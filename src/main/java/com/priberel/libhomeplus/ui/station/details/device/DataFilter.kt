package com.priberel.libhomeplus.ui.station.details.device

import com.priberel.libhomeplus.bean.PowerInfoBean

/**
 * Table rows of the device energy tab. A row "has a value" when one of its y columns holds
 * something other than nothing or the "--" placeholder.
 */
object DataFilter {

    private const val NO_VALUE = "--"

    private fun isBlank(value: String?) = value.isNullOrEmpty() || value == NO_VALUE

    private fun hasValue(bean: PowerInfoBean) =
        !isBlank(bean.dataY1) || !isBlank(bean.dataY2) || !isBlank(bean.dataY3)

    /** The rows that carry at least one value; rows with only placeholders are dropped. */
    fun trimEmpty(beans: List<PowerInfoBean>): List<PowerInfoBean> = beans.filter { hasValue(it) }

    /**
     * The rows from the first to the last one with a value; the rows in between stay as gaps
     * whose missing columns show "--". Without any value the result is empty.
     */
    fun fillGaps(beans: List<PowerInfoBean>): List<PowerInfoBean> {
        val first = beans.indexOfFirst { hasValue(it) }
        if (first < 0) return emptyList()
        val last = beans.indexOfLast { hasValue(it) }
        val rows = beans.subList(first, last + 1)
        for (bean in rows) {
            if (bean.dataY1.isNullOrEmpty()) bean.dataY1 = NO_VALUE
        }
        return rows
    }

    /** The rows not marked empty (slots after the last reported time). */
    fun normalize(beans: List<PowerInfoBean>): List<PowerInfoBean> = beans.filter { !it.isEmptyData }
}

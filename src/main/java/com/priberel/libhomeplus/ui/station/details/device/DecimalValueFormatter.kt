/*
 * Formats chart axis values with thousands grouping and up to four decimal places, for example
 * 1234.5 as "1,234.5".
 */
package com.priberel.libhomeplus.ui.station.details.device

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

/**
 * 小数格式化辅助类
 */
internal class DecimalValueFormatter: ValueFormatter() {
    override fun getFormattedValue(value: Float): String = DecimalFormat("###,##0.####").format(value.toDouble())
}

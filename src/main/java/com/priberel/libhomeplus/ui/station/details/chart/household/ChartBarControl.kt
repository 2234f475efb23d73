package com.priberel.libhomeplus.ui.station.details.chart.household

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.BarEntry
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.ui.station.details.chart.ChartDataUtils
import com.elmelin.util.resource.ResourceUtils

/**
 * Builds the month, year and total bar charts of a household station from the fragment's report
 * (data type "2", "3", "4"): the yield (p83077 / p83078 / p83079) unless the flag marks a
 * transformed system; with a meter also the consumption (p83118), the feed-in (p83072 / p83073 /
 * p83074) and the energy bought from the grid (p83102 / p83103 / p83104). Each value goes to the
 * slot of its time stamp; slots without a value stay empty ("--"). Writes mChartElements and yUnit
 * back onto the fragment.
 */
class ChartBarControl(var mFragment: ChartBarFragment?) : ColorControl {

    private class Row(val time: String?, val yield: String?, val yieldUnit: String?, val use: String?, val useUnit: String?,
                      val feed: String?, val feedUnit: String?, val buy: String?, val buyUnit: String?)

    fun makeBarData() {
        val fragment = mFragment ?: return
        val context = fragment.context ?: return
        val model = fragment.mChartModel
        val rows: List<Row> = when (fragment.mDataType) {
            "2" -> model.month_data?.month_data_day_list?.map {
                Row(it.time_stamp, it.p83077, it.p83077_unit, it.p83118, it.p83118_unit, it.p83072, it.p83072_unit, it.p83102, it.p83102_unit)
            }
            "3" -> model.year_data?.year_data_month_list?.map {
                Row(it.time_stamp, it.p83078, it.p83078_unit, it.p83118, it.p83118_unit, it.p83073, it.p83073_unit, it.p83103, it.p83103_unit)
            }
            "4" -> model.total_data?.total_data_year_list?.map {
                Row(it.time_stamp, it.p83079, it.p83079_unit, it.p83118, it.p83118_unit, it.p83074, it.p83074_unit, it.p83104, it.p83104_unit)
            }
            else -> null
        } ?: emptyList()
        val colors = model.overview_chart_index_color_rel
        val size = fragment.mXList.size
        val elements = ArrayList<ChartElement>()
        fragment.yUnit = ""

        fun add(label: String, point: String, color: Int, value: (Row) -> String?, unit: (Row) -> String?) {
            val entries: MutableList<BarEntry> = ChartDataUtils.getInstance().getBarChartDefaultDatas(size)
            for (row in rows) {
                val index = fragment.mStationChartHelp.xString2Index(row.time)
                if (index < 0 || index >= size) continue
                if (TextUtils.isEmpty(fragment.yUnit) && !TextUtils.isEmpty(unit(row))) {
                    fragment.yUnit = unit(row)
                }
                val result = ChartDataUtils.getResult(value(row))
                entries[index] = BarEntry(index.toFloat(), ChartDataUtils.getFloat(result), ResourceUtils.toDisplayText(result))
            }
            elements.add(ChartElement.makeBarChartElement(label, entries,
                ColorControl.ColorConstant.getColorByPoint(point, colors, ContextCompat.getColor(context, color))))
        }

        if (!TextUtils.equals(fragment.transformSystemInverterFlag, "1")) {
            add(ResourceUtils.getString(R.string.I18N_COMMON_YIELD), "p83077", ColorControl.ColorConstant.COLOR_PV, { it.yield }, { it.yieldUnit })
        }
        if (fragment.mHasAmmeter) {
            add(ResourceUtils.getString(R.string.I18N_COMMON_ELECTRIC_BURDEN), "p83118", ColorControl.ColorConstant.COLOR_LOAD, { it.use }, { it.useUnit })
            add(ResourceUtils.getStringByKey("I18N_COMMON_FEED_IN_ENERGY"), "p83072", ColorControl.ColorConstant.COLOR_FEEDIN, { it.feed }, { it.feedUnit })
            add(ResourceUtils.getStringByKey("I18N_COMMON_PURCHASED_ENERGY"), "p83102", ColorControl.ColorConstant.COLOR_GRID, { it.buy }, { it.buyUnit })
        }
        fragment.mChartElements = elements
    }
}

/*
 * Builds the day power chart's LineData from the fragment's 15-minute point list. makeLineData
 * first picks the series from the fragment's transformSystemInverterFlag, mHasAmmeter, mHasBattery
 * and mHasMeteo. For each series it creates a colored ChartElement and appends a legend line to
 * tipString. It then fills every element's y values from the point list and turns each element
 * into a styled LineDataSet. Results are written back into the fragment (tipString,
 * mChartElements, yUnit, yRightUnit, mDataSets) and replaced on each call, so the fragment should
 * read them only after makeLineData returns.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.ui.station.details.chart.ChartDataUtils
import com.priberel.libhomeplus.ui.station.details.chart.StationChartModel
import com.sungrow.widget.exmpchart.ExDataSet
import com.elmelin.util.resource.ResourceUtils

/**
 * The fragment is held as a nullable var, and a null fragment makes makeLineData return null
 * without touching anything; implementing ColorControl gives direct access to the ColorConstant
 * colors.
 */
class ChartDayControl(var mFragment: ChartDayFragment?) : ColorControl {
    fun makeLineData(): LineData? {
        var data: LineData? = null
        if (mFragment != null) {
            // Without a context no colors can be resolved, so the method returns before resetting
            // any fragment state.
            if (mFragment!!.context == null) {
                return null
            }
            //提示内容
            mFragment!!.tipString = java.lang.StringBuffer()
            mFragment!!.mChartElements = java.util.ArrayList()

            // TextUtils.equals is null-safe, so a null flag counts as not "1" and the PV series is
            // still added; only the flag "1" drops it.
            if (!TextUtils.equals(mFragment!!.transformSystemInverterFlag, "1")) {
                //光伏功率
                mFragment!!.mChartElements!!.add(
                    ChartElement(
                        ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_INFO_PV),
                        java.util.ArrayList(),
                        ColorControl.ColorConstant.getColorByPoint(
                            "p83076",
                            mFragment!!.mChartModel.overview_chart_index_color_rel,
                            ContextCompat.getColor(mFragment!!.context!!, ColorControl.ColorConstant.COLOR_PV)
                        )
                    )
                )
                mFragment!!.tipString.append(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_INFO_PV))
                    .append(
                        ResourceUtils.getString(R.string.I18N_COMMON_COLON).toString() + " "
                    )
                    .append(ResourceUtils.getStringByKey("I18N_COMMON_PV_POWER"))
            }
            //电网功率
            if (mFragment!!.mHasAmmeter) {
                // Both the grid series and the load series below depend on mHasAmmeter, so having
                // an ammeter adds two series.
                mFragment!!.mChartElements!!.add(
                    ChartElement(
                        ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID),
                        java.util.ArrayList(),
                        ColorControl.ColorConstant.getColorByPoint(
                            "p83128",
                            mFragment!!.mChartModel.overview_chart_index_color_rel,
                            ContextCompat.getColor(
                                mFragment!!.context!!,
                                ColorControl.ColorConstant.COLOR_GRID
                            )
                        )
                    )
                )
                // Each entry after the PV one begins with "\n" so that every series' tip sits on
                // its own line.
                mFragment!!.tipString.append("\n")
                    .append(ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID))
                    .append(
                        ResourceUtils.getString(R.string.I18N_COMMON_COLON).toString() + " "
                    )
                    .append(ResourceUtils.getString(R.string.I18N_COMMON_GRID_CHART_TIP))
            }

            //电池功率
            if (mFragment!!.mHasBattery) {
                mFragment!!.mChartElements!!.add(
                    ChartElement(
                        ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_NAME),
                        java.util.ArrayList(),
                        ColorControl.ColorConstant.getColorByPoint(
                            "p83532",
                            mFragment!!.mChartModel.overview_chart_index_color_rel,
                            ContextCompat.getColor(
                                mFragment!!.context!!,
                                ColorControl.ColorConstant.COLOR_BATTERY
                            )
                        )
                    )
                )
                mFragment!!.tipString.append("\n")
                    .append(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_NAME))
                    .append(
                        ResourceUtils.getString(R.string.I18N_COMMON_COLON).toString() + " "
                    )
                    .append(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_CHART_TIP))
            }

            //负载功率
            if (mFragment!!.mHasAmmeter) {
                // The label depends on the flag: "1" or "2" gives the PV-load string and anything
                // else gives the electric-burden string, which is why the fill loop below accepts
                // either label.
                mFragment!!.mChartElements!!.add(ChartElement(
                    if (TextUtils.equals(mFragment!!.transformSystemInverterFlag,"1") || TextUtils.equals(mFragment!!.transformSystemInverterFlag,"2")) ResourceUtils.getString(R.string.I18N_COMMON_PV_LOAD) else ResourceUtils.getString(R.string.I18N_COMMON_ELECTRIC_BURDEN),
                    java.util.ArrayList(),
                    ColorControl.ColorConstant.getColorByPoint(
                        "p83106",
                        mFragment!!.mChartModel.overview_chart_index_color_rel,
                        ContextCompat.getColor(
                            mFragment!!.context!!,
                            ColorControl.ColorConstant.COLOR_LOAD
                        )
                    )
                ).apply {
                    // Inside apply, label is this element's own label chosen above; flags "1" and
                    // "2" append a single text instead of the label, colon and description form
                    // used by the other series.
                    if (TextUtils.equals(mFragment!!.transformSystemInverterFlag, "1") || TextUtils.equals(mFragment!!.transformSystemInverterFlag, "2")) {
                        mFragment!!.tipString.append("\n")
                            .append(ResourceUtils.getString(R.string.I18N_COMMON_PV_LOAD_1))
                    } else {
                        mFragment!!.tipString.append("\n")
                            .append(label)
                            .append(
                                ResourceUtils.getString(R.string.I18N_COMMON_COLON).toString() + " "
                            )
                            .append(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_POWER))
                    }
                })
            }
            //辐射度
            if (mFragment!!.mHasMeteo) {
                mFragment!!.mChartElements!!.add(
                    ChartElement(
                        ResourceUtils.getString(R.string.I18N_COMMON_LRRADIATIO),
                        java.util.ArrayList(),
                        ColorControl.ColorConstant.getColorByPoint(
                            "p83012",
                            mFragment!!.mChartModel.overview_chart_index_color_rel,
                            ContextCompat.getColor(
                                mFragment!!.context!!,
                                ColorControl.ColorConstant.COLOR_IRRADIATON
                            )
                        )
                    ).apply {
                        // Irradiance is plotted on the right axis, which is why its unit goes into
                        // yRightUnit instead of yUnit.
                        this.isChartLeft = false
                    }
                )
            }

            //赋值给集合
            if (isDataNotNull()) {
                // Points are filled only when the list holds data; otherwise the elements keep the
                // empty lists they were created with, and yUnit and yRightUnit are not reset.
                val pointDataList = mFragment!!.mChartModel.day_data.point_data_15_list
                // For a past date every x slot exists, but for the current day the series end just
                // after the latest sample: a last timestamp mapping to index 40 gives minXIndex
                // 41. Reading the last item is possible because isDataNotNull guaranteed at least
                // one point.
                val minXIndex =
                    if (mFragment!!.mHelp.isPast(mFragment!!.mDate)) mFragment!!.xList.size else mFragment!!.mHelp.xString2Index(
                        pointDataList[pointDataList.size - 1].time_stamp
                    ) + 1
                //初始化默认值
                for (chartElement in mFragment!!.mChartElements!!) {
                    // Every element starts from defaults built from minXIndex, and real points
                    // then overwrite slots by index, so slots with no sample keep their default
                    // entry.
                    chartElement.setyVals(ChartDataUtils.getInstance().getLineChartDefaultDatas(minXIndex))
                }
                // Units are cleared so that the first non-empty unit seen in this pass wins; all
                // left-axis series share yUnit, taking it from whichever of PV, grid, load or
                // battery supplies one first.
                mFragment!!.yUnit = ""
                mFragment!!.yRightUnit = ""
                for (pointData15Bean in pointDataList) {
                    // The point's timestamp is turned into a slot index by mHelp, and that index
                    // serves both as the Entry's x value and as its list position.
                    val xIndex: Int =
                        mFragment!!.mHelp.xString2Index(pointData15Bean.time_stamp)
                    for (chartElement in mFragment!!.mChartElements!!) {
                        val label = chartElement.label
                        // Series are identified by comparing labels with freshly resolved strings,
                        // so the labels given to elements above and these comparisons must stay on
                        // the same resources.
                        if (label == ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_INFO_PV)) {
                            if (TextUtils.isEmpty(mFragment!!.yUnit)) {
                                mFragment!!.yUnit = pointData15Bean.p83076_unit
                            }
                            //光伏功率
                            val result = ChartDataUtils.getResult(pointData15Bean.p83076)
                            // getResult yields the raw value, which toDisplayText turns into the
                            // entry's display text, while getFloatAndIsNum yields the plotted
                            // float plus a flag that becomes the entry's isHide.
                            val pvPower = ChartDataUtils.getFloatAndIsNum(result)

                            // This assignment replaces the default entry at this slot.
                            chartElement.getyVals()[xIndex] =
                                Entry(
                                    xIndex.toFloat(),
                                    pvPower.first,
                                    ResourceUtils.toDisplayText(result)
                                ).apply { isHide = pvPower.second }

                        } else if (label == ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID)) {
                            if (TextUtils.isEmpty(mFragment!!.yUnit)) {
                                mFragment!!.yUnit = pointData15Bean.p83128_unit
                            }
                            //电网功率
                            val result = ChartDataUtils.getResult(pointData15Bean.p83128)
                            val gridPower = ChartDataUtils.getFloatAndIsNum(result)

                            chartElement.getyVals()[xIndex] =
                                Entry(
                                    xIndex.toFloat(),
                                    gridPower.first,
                                    ResourceUtils.toDisplayText(result)
                                ).apply { isHide = gridPower.second }
                        } else if (label == ResourceUtils.getString(R.string.I18N_COMMON_PV_LOAD) || label == ResourceUtils.getString(
                                R.string.I18N_COMMON_ELECTRIC_BURDEN)) {
                            //负载功率
                            val result = ChartDataUtils.getResult(pointData15Bean.p83106)
                            if (TextUtils.isEmpty(mFragment!!.yUnit)) {
                                mFragment!!.yUnit = pointData15Bean.p83106_unit
                            }
                            val fzPower = ChartDataUtils.getFloatAndIsNum(result)
                            chartElement.getyVals()[xIndex] =
                                Entry(
                                    xIndex.toFloat(),
                                    fzPower.first,
                                    ResourceUtils.toDisplayText(result)
                                ).apply { isHide = fzPower.second }
                        } else if (label == ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_NAME)) {

                            val result = ChartDataUtils.getResult(pointData15Bean.p83532)
                            if (TextUtils.isEmpty(mFragment!!.yUnit)) {
                                mFragment!!.yUnit = pointData15Bean.p83532_unit
                            }
                            val gridPower = ChartDataUtils.getFloatAndIsNum(result)

                            chartElement.getyVals()[xIndex] =
                                Entry(
                                    xIndex.toFloat(),
                                    gridPower.first,
                                    ResourceUtils.toDisplayText(result)
                                ).apply { isHide = gridPower.second }
                        } else if (label == ResourceUtils.getString(R.string.I18N_COMMON_LRRADIATIO)) {
                            //辐射度
                            if (TextUtils.isEmpty(mFragment!!.yRightUnit)) {
                                mFragment!!.yRightUnit = pointData15Bean.p83012_unit
                            }
                            val result = ChartDataUtils.getResult(pointData15Bean.p83012)
                            val irradiation = ChartDataUtils.getFloatAndIsNum(result)

                            chartElement.getyVals()[xIndex] =
                                Entry(
                                    xIndex.toFloat(),
                                    irradiation.first,
                                    ResourceUtils.toDisplayText(result)
                                ).apply {
                                    isHide = irradiation.second
                                }
                        }
                    }
                }
            }
            //获取图表数据源
            if (mFragment!!.context == null) {
                return null
            }
            data = LineData()
            // mDataSets gets one wrapper for every element, including empty ones, while only
            // non-empty sets join the LineData, so the two can differ in size.
            mFragment!!.mDataSets = java.util.ArrayList()
            for (chartElement in mFragment!!.mChartElements!!) {
                val yVals = chartElement.getyVals()
                val label = chartElement.label
                val dataSet = LineDataSet(yVals, label).apply {
                    // An element with isChartLeft false, such as irradiance above, is scaled
                    // against the right y axis.
                    if (chartElement.isChartLeft) {
                        this.axisDependency = YAxis.AxisDependency.LEFT
                    } else {
                        this.axisDependency = YAxis.AxisDependency.RIGHT
                    }
                    this.color = chartElement.color
                    this.setDrawFilled(true)
                    this.fillColor = chartElement.color
                    // fillAlpha uses a 0 to 255 range, so 64 fills the area under the line at
                    // about a quarter opacity.
                    this.fillAlpha = 64
                    this.setDrawCircles(false)
                    this.setDrawValues(false)
                    // Circles and value labels are turned off, so each series draws only as a
                    // smoothed, filled curve.
                    this.mode = LineDataSet.Mode.CUBIC_BEZIER
                }
                mFragment!!.mDataSets!!.add(ExDataSet(dataSet, ExDataSet.ExDataSetType.LINE))
                // Only sets holding entries are added, so the chart receives no empty series.
                if (dataSet.getEntries().isNotEmpty()){
                    data.addDataSet(dataSet)
                }
            }
        }
        // This is null when mFragment is null or the context is missing; otherwise it is a
        // LineData that may hold no data sets.
        return data
    }

    private fun isDataNotNull(): Boolean {
        // True only when the fragment, model, day_data and list are all non-null and the list has
        // at least one point.
        return mFragment?.mChartModel?.day_data?.point_data_15_list?.isNotEmpty() == true
    }

}

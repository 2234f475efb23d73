/*
 * Shows one measuring point's values over a rolling window of 360 slots spaced 10 seconds apart,
 * filled first from history and then advanced by live MQTT messages. loadData fetches the
 * station's timezone and the last hour of second-level history on an IO coroutine. applyHistory
 * snaps that history onto the slot grid, builds the chart data and hands it to the chart on the
 * main thread. While isLoading is set, MQTT messages are buffered in realTimeBeans and merged into
 * the history. After that, each message goes straight to addPoint2Chart, which shifts the working
 * copies mXDateValues2Draw and pointSeries, and refreshChart copies them into the lists the chart
 * draws.
 */
package com.priberel.libcreateplant.second

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.priberel.kotlin.ResourceUtils
import com.priberel.libbase.BaseActivity
import com.priberel.libbase.BaseFragment
import com.priberel.libbase.bean.RealTimeDataBean
import com.priberel.libbase.mqtt.BusinessMQTTManager
import com.priberel.libbase.mqtt.api.DataSubscribeBean
import com.priberel.libbase.net.HttpExecute
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.ui.station.details.chart.ChartDataUtils
import com.priberel.libhomeplus.ui.station.details.chart.household.ChartElement
import com.priberel.libhomeplus.ui.station.details.chart.household.ChartHistoryBean
import com.sungrow.widget.exmpchart.ChartLegendLayout
import com.sungrow.widget.exmpchart.ExDataSet
import com.elmelin.logutils.LogTag
import com.elmelin.util.common.DateUtil
import com.elmelin.util.common.LogUtil
import com.elmelin.util.http.JsonResults

import app.chart.callback.ChartCallback

import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.TimeZone

import kotlin.comparisons.compareValues
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A simple [Fragment] subclass.
 * Use the [SecondFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SecondFragment : BaseFragment(),
    MyMarkView.OnMarkerViewShowListener,
    ChartLegendLayout.OnLegendSelectedListener {
    /**
     * Configured once by setChart; applyHistory and onLegendSelected replace its LineData, while
     * refreshChart only recomputes the existing data.
     */
    private lateinit var mChart: LineChart
    /**
     * Left-axis caption, set to "name (unit)" once history has been applied.
     */
    private var mUnit: TextView? = null
    /**
     * Legend whose selection changes come back through onLegendSelected; applyHistory feeds it
     * legendDataSets.
     */
    private lateinit var mLegend: ChartLegendLayout
    /**
     * One entry per chart element, including elements with no entries, so the legend can list a
     * series that the chart itself leaves out.
     */
    private var legendDataSets: ArrayList<ExDataSet>? = null
    /**
     * Read from the arguments; when false, initMqtt does nothing and the window only changes on a
     * reload.
     */
    private var isSupportMQTT = false
    private var callback: ChartCallback? = null
    /**
     * Set for the duration of a loadData coroutine and read by the MQTT listener to choose between
     * buffering and drawing, hence volatile.
     */
    @Volatile
    private var isLoading: Boolean = false
    /**
     * Set once the first successful subscription has added its listener, so repeated loadData
     * calls do not register a second listener.
     */
    @Volatile
    private var isSubscribedTopic: Boolean = false
    /**
     * Series drawn by the chart. Each element's y list is the same list its LineDataSet holds, so
     * refreshChart updates the chart by refilling that list. applyHistory replaces the whole list
     * of elements.
     */
    private var chartElements = ArrayList<ChartElement>(6)
    /**
     * Time labels, by entry index, that the axis formatter and the marker read; refreshChart
     * overwrites them from mXDateValues2Draw.
     */
    private val mXDateValues = ArrayList<String>(365)
    private var mPsId: String? = ""
    private var mMqttDeviceId: String? = ""
    private var mPointId: String? = ""
    /**
     * Display unit: it starts from the arguments, is replaced by the point's show_unit from
     * history, and is then normalised by entryFromBean.
     */
    private var mPointName: String? = ""
    private var mPointUnit: String? = ""
    private var mValidSize: String? = ""
    /**
     * Unit the server reports raw values in; toKUnit scales from its position in a unit list.
     */
    private var mPointDataUnit: String? = ""

    //内存中的展示数据，与tmpXVals、tmpYVals互斥
    private val mXDateValues2Draw = ArrayList<String>(365)
    /**
     * Working copy of each series, keyed by its label, that addPoint2Chart shifts. The lists are
     * copies of the chart's lists but hold the same Entry objects.
     */
    private val pointSeries: ArrayList<Pair<String, MutableList<Entry>>> = ArrayList()

    //缓存时刻MQTT接受到的数据
    @Volatile
    private var realTimeBeans: ArrayList<RealTimeDataBean> = ArrayList(8)

    /**
     * Each list steps by a factor of 1000 and has the k unit at index 1, which toKUnit relies on.
     */
    private val powerUnits: List<String> = listOf("W", "kW", "MW", "GW", "TW")
    private val energyUnits: List<String> = listOf("Wh", "kWh", "MWh", "GWh", "TWh")
    private val powerDensityUnits: List<String> = listOf("W/㎡", "kW/㎡", "MW/㎡", "GW/㎡")

    /**
     * Synchronized so that concurrent messages do not interleave their shifts of the shared lists.
     */
    @Synchronized
    private fun addPoint2Chart(realDataBean: RealTimeDataBean) {
        // Does nothing until history has produced a non-empty first series, so messages that
        // arrive before then are dropped here (the listener buffers them instead while loading).
        realDataBean.msgTime ?: return
        val firstSet = chartElements.firstOrNull() ?: return
        val entries = firstSet.getyVals() ?: return
        if (entries.isEmpty()) return

        val nowMsgTime = Calendar.getInstance().also {
            // drop(8) removes the yyyyMMdd prefix of msgTime and leaves HHmmss, so only the time
            // of day is compared with the last label.
            it.time = DateUtil.parseDate(realDataBean.msgTime.drop(8), "HHmmss")
        }

        val lastXTime = Calendar.getInstance().also {
            it.time = DateUtil.parseDate(mXDateValues.last(), "HH:mm:ss")
        }

        // An equal or earlier time is treated as a duplicate or late message and ignored; the
        // window only moves forward.
        if (!nowMsgTime.after(lastXTime)) return

        // Counts the 10-second slots between the last label and the message: from 03:57:40 to
        // 03:58:30 is 50 s, giving 5 slots, of which 4 are gaps.
        val missedDataSize =
            ((nowMsgTime.timeInMillis - lastXTime.timeInMillis) / 1000 / 10).toInt()
        if (missedDataSize > 1) {
            // Each skipped slot drops the oldest label and entry and appends a hidden placeholder,
            // so every list keeps the same length; in the example this adds 03:57:50 through
            // 03:58:20.
            for (i in 1 until missedDataSize) {
                //3:57:40 => 3:58:30
                val calendar = lastXTime.clone() as Calendar
                calendar.add(Calendar.SECOND, i * 10)
                val xValue = DateUtil.formatDate(calendar.time, "HH:mm:ss")

                //填充missedDataSize个空心数据点
                mXDateValues2Draw.removeAt(0)
                mXDateValues2Draw.add(xValue)
                //x轴不是time模式，重新计算图表需要的时间轴、数据值
                for (pair in pointSeries) {
                    val entries2 = pair.second
                    entries2.removeAt(0)
                    // After the removal, size equals the index this entry gets once it is
                    // appended.
                    val element = Entry(
                        entries2.size.toFloat(),
                        0.0f
                    )
                    // data is the text the marker shows, so a placeholder reads as --.
                    element.data = "--"
                    element.setHide(true)
                    //最后增加一个空心的点
                    entries2.add(element)
                }
            }
        }

        // The real sample takes the slot after any placeholders.
        val xValue = msgTime2xTime(realDataBean)

        mXDateValues2Draw.removeAt(0)
        mXDateValues2Draw.add(xValue)

        for (pair in pointSeries) {
            val entries2 = pair.second
            entries2.removeAt(0)
            entries2.add(entryFromBean(realDataBean,entries2.size))
        }

        //重新计算x值
        for (pair in pointSeries) {
            // Removing the first entry shifts every position down by one, so x is reset to the
            // list index to keep it aligned with the label index the axis formatter uses.
            pair.second.forEachIndexed { index, entry ->
                entry.x = index.toFloat()
            }
        }

        // The redraw is posted to the view so that it runs on the UI thread; nothing is posted
        // once the view is gone.
        view?.post {
            refreshChart()
        }
    }

    /**
     * Requires isSupportMQTT and a device id other than the empty string. subscribe is requested
     * on every call, but only the first success adds a listener.
     */
    private fun initMqtt() {
        if (!isSupportMQTT) {
            return
        }

        if (mMqttDeviceId == "") {
            return
        }

        //Mqtt对接
        val mqtt = BusinessMQTTManager.getInstance()
        val requestParam = mqtt.getRequestParam(mMqttDeviceId)
        mqtt.subscribe(requestParam, object : HttpGlobalHandlerCallback<DataSubscribeBean>() {
            override fun onSuccess(dataSubscribeBean: JsonResults<DataSubscribeBean>?) {
                if (isSubscribedTopic) {
                    return
                }
                val topicName = dataSubscribeBean?.result_data?.topic ?: return

                // Each message is parsed into a RealTimeDataBean; a message that throws while
                // being parsed or drawn is ignored.
                mqtt.addListener(this@SecondFragment, topicName) { message: String? ->
                    try {
                        val realDataBean = RealTimeDataBean.parse(message)

                        // During a load the message is kept for applyHistory to merge; otherwise
                        // any stale buffer is dropped and the point is drawn at once.
                        if (isLoading) {
                            realTimeBeans.add(realDataBean)
                        } else {
                            realTimeBeans.clear()
                            addPoint2Chart(realDataBean)
                        }
                    } catch (e: Exception) {
                    }
                }

                isSubscribedTopic = true
            }
        })
    }

    private fun initView(rootView: View) {
        mChart = rootView.findViewById(R.id.chart1)
        mUnit = rootView.findViewById(R.id.tv_left_unit)
        mLegend = rootView.findViewById(R.id.chart_legend)
    }

    /**
     * 实时数据中的时间，转换为x轴的时间
     */
    private fun msgTime2xTime(realDataBean: RealTimeDataBean): String =
            DateUtil.convertFormat(realDataBean.msgTime, "yyyyMMddHHmmss", "HH:mm:ss")

    /**
     * Stretches the x range to the label count, with a minimum of 6, so 360 labels give a maximum
     * of 360. The formatter is rebuilt so it reads the current labels.
     */
    private fun resetAxis() {
        val xAxis = mChart.xAxis
        xAxis.axisMaximum =
            max(
                mXDateValues.size.toFloat(),
                6f
            )
        xAxis.valueFormatter = IndexAxisValueFormatter(mXDateValues)
    }

    /**
     * Orders beans by their msgTime string, since yyyyMMddHHmmss sorts chronologically as text;
     * compareValues puts a null first.
     */
    private class MsgTimeComparator : Comparator<RealTimeDataBean> {
        override fun compare(left: RealTimeDataBean, right: RealTimeDataBean) =
            compareValues(left.msgTime, right.msgTime)
    }

    /**
     * Called once before loading to style the axes, fix the minimum of both the x axis and the
     * left axis at 0, and install MyMarkView, whose onMarkerViewShow callback supplies the marker
     * text.
     */
    private fun setChart() {
        mChart.description.isEnabled = false
        mChart.setNoDataText(
            com.elmelin.util.resource.ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND)
        )
        mChart.setNoDataTextColor(ResourceUtils.getColor(resources, R.color.text_regular))
        mChart.isDoubleTapToZoomEnabled = false
        mChart.setScaleEnabled(false)
        // Only horizontal zoom is allowed; pinch zoom and double-tap zoom are off.
        mChart.isScaleXEnabled = true
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)

        mChart.legend.isEnabled = false

        // xAxis
        val xAxis = mChart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0f
        // A placeholder range of 6 until resetAxis sizes the axis to the data.
        xAxis.axisMaximum = 6f
        xAxis.valueFormatter = IndexAxisValueFormatter(mXDateValues)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = ResourceUtils.getColor(resources, R.color.color999)

        // left yAxis
        val leftAxis = mChart.axisLeft
        leftAxis.axisMinimum = 0f
        leftAxis.textColor = ResourceUtils.getColor(resources, R.color.color999)
        leftAxis.valueFormatter = AxisValueFormatter()
        leftAxis.setDrawGridLines(false)
        // Leaves 20 percent headroom above the highest value.
        leftAxis.spaceTop = 20f
        leftAxis.setDrawAxisLine(true)
        leftAxis.setDrawGridLines(true)
        mChart.axisRight.isEnabled = false

        val markView = MyMarkView(activity)
        markView.setOnMarkerViewShowListener(this)
        markView.chartView = mChart
        mChart.marker = markView
    }

    /**
     * Reads the point's raw value from the message's map by mPointId. createEntry then hides the
     * entry when the flag returned by getFloatAndIsNum is true.
     */
    private fun entryFromBean(realDataBean: RealTimeDataBean, x: Int): Entry {
        val hashMap = realDataBean.hashMap

        val pointValue =
            ChartDataUtils.getFloatAndIsNum(ChartDataUtils.getResult(hashMap?.get(mPointId)))
        var value = pointValue.first
        // Power, energy and power-density values are shown in the k-prefixed unit, scaled from
        // their data unit: 2500 W becomes 2.5 kW, 2.5 kW stays, 2.5 MW becomes 2500 kW (a data unit
        // not listed is taken as W); a percentage stored as a fraction is multiplied by 100, so
        // 0.42 becomes 42 %. mPointUnit is overwritten, so later calls match on the new unit.
        if (powerUnits.contains(mPointDataUnit) || powerUnits.contains(mPointUnit)) {
            value = toKUnit(pointValue.first, powerUnits)
            mPointUnit = "kW"
        }
        if (energyUnits.contains(mPointDataUnit) || energyUnits.contains(mPointUnit)) {
            value = toKUnit(pointValue.first, energyUnits)
            mPointUnit = "kWh"
        }

        if (powerDensityUnits.contains(mPointDataUnit) || powerDensityUnits.contains(mPointUnit)) {
            value = toKUnit(pointValue.first, powerDensityUnits)
            mPointUnit = "kW/㎡"
        }

        if (mPointDataUnit == "%" || mPointUnit == "%") {
            value = pointValue.first * 100
            mPointUnit = "%"
        }
        return createEntry(x, value, pointValue)
    }

    /** The value in its list's k unit, from the data unit's place in the list (W / 1000, kW as is, MW * 1000). */
    private fun toKUnit(value: Float, units: List<String>): Float {
        // Example: GW has index 3, so steps is 2 and 0.004 GW becomes 4000 kW. An unlisted unit
        // gets index -1 from indexOf, which takes the divide branch.
        val steps = units.indexOf(mPointDataUnit) - 1
        return if (steps < 0) value / 1000 else value * 1000f.pow(steps)
    }

    /**
     * 刷新图表
     */
    private fun refreshChart() {
        //把MQTT上的数据更新到图表上
        mXDateValues.clear()
        // Publishes the working labels to the list that the formatter and the marker read.
        mXDateValues.addAll(mXDateValues2Draw)

        // Refills each element's list in place, matched by label, because the LineDataSet holds
        // that same list; assigning a new list would leave the chart drawing the old entries.
        for (element in chartElements) {
            for (pair in pointSeries) {
                if (element.label == pair.first) {
                    element.getyVals().clear()
                    element.getyVals().addAll(pair.second)
                }
            }
        }
        resetAxis()
        val xAxis = mChart.xAxis
        (mChart.data as LineData?)?.calcMinMaxY(
            xAxis.axisMinimum,
            xAxis.mAxisMaximum
        )
        mChart.axisLeft.resetAxisMinimum()
        // Makes the chart recompute its bounds after the in-place edits.
        mChart.notifyDataSetChanged()

        // 6 * 60 = 360 points is the whole window. moveViewToX then keeps the right end, which
        // holds the newest sample, in view.
        mChart.setVisibleXRangeMaximum(6 * 60f)
        mChart.moveViewToX(mXDateValues.size.toFloat())
    }

    /**
     * Runs on the loading coroutine and turns the history into exactly 360 slots, then rebuilds
     * all chart state from them. It returns early when detached, because buildChartElements needs
     * a context.
     */
    private fun applyHistory(dataBean: ChartHistoryBean, stationTimeZone: String?) {
        if (context == null) return
        if (dataBean.second_data_list.isNullOrEmpty()) {
            dataBean.second_data_list = ArrayList<RealTimeDataBean>()
        }

        //追加加载期间MQTT接收到的数据
        dataBean.second_data_list = (dataBean.second_data_list)!!.plus(realTimeBeans)

        // Keeps the first bean for each msgTime and then sorts ascending, so the last element is
        // the newest sample.
        val sourceVOS = dataBean.second_data_list?.run {
            val set = HashSet<String>()
            val distinctList = ArrayList<RealTimeDataBean>()
            for (e in this) {
                if (set.add(e.msgTime)) {
                    distinctList.add(e)
                }
            }
            return@run distinctList.sortedWith(MsgTimeComparator())
        }

        val hashMap = HashMap<String, RealTimeDataBean>(500)
        sourceVOS?.forEach {
            hashMap[it.msgTime] = it
        }

        //当前时间
        val nowMsgTime: String? = sourceVOS?.lastOrNull()?.msgTime

        // The grid ends at the newest sample. With no data, it ends at the current time in the
        // station's timezone, rounded down to a 10 s mark by replacing the last seconds digit: a
        // time ending 153047 becomes 153040.
        val nowTime: Date = if (!nowMsgTime.isNullOrEmpty()) {
            //接口数据
            DateUtil.parseDate(
                nowMsgTime,
                "yyyyMMddHHmmss"
            )
        } else {
            //电站默认时区
            val nowTimeString = StringBuffer(
                DateUtil.formatDateInTimeZone(
                    Date(),
                    TimeZone.getTimeZone(stationTimeZone),
                    "yyyyMMddHHmmss"
                )
            )
                .deleteCharAt(13)
                .append("0")
                .toString()

            DateUtil.parseDate(
                nowTimeString,
                "yyyyMMddHHmmss"
            )
        }

        //系统连续时间, 交集
        val targetVOS = ArrayList<RealTimeDataBean>(365)
        // i runs from 359 down to 0, so slots go from oldest to newest, from nowTime minus 3590 s
        // to nowTime, 360 in all. Only records whose msgTime matches a slot exactly are used.
        for (i in 60 * 6 - 1 downTo 0) {
            val n2h = Calendar.getInstance().also {
                it.time = nowTime
                it.add(Calendar.SECOND, -10 * i)
            }
            val targetMsgTime = DateUtil.formatDate(n2h.time, "yyyyMMddHHmmss")
            val vo = hashMap[targetMsgTime]
            if (vo == null) {
                // A slot with no record gets a bean that carries only its msgTime, which still
                // yields a label and an entry.
                val addVO = RealTimeDataBean().also {
                    it.msgTime = targetMsgTime
                }
                targetVOS.add(addVO)
                continue
            }
            targetVOS.add(vo)
        }

        dataBean.second_data_list = targetVOS
        mXDateValues.clear()
        for (secondVO in dataBean.second_data_list!!) {
            mXDateValues.add(msgTime2xTime(secondVO))
        }

        // A new list, so refreshChart and the marker stop seeing the previous load's elements.
        chartElements = ArrayList<ChartElement>()

        buildChartElements(dataBean)

        val lineData = LineData()
        legendDataSets = ArrayList<ExDataSet>()
        for (element in chartElements) {
            val lineDataSet = LineDataSet(element.getyVals(), element.label)
            lineDataSet.color = element.color
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawValues(false)

            legendDataSets!!.add(
                ExDataSet(
                    lineDataSet,
                    ExDataSet.ExDataSetType.LINE
                )
            )


            if (lineDataSet.entries.isNotEmpty()) {
                //空数据的dataset不加载到chart，避免图表显示--而不是显示nodata
                lineData.addDataSet(lineDataSet)
            }
        }

        // The working copies start equal to what is drawn; MQTT updates change only these copies
        // until refreshChart copies them back.
        mXDateValues2Draw.clear()
        pointSeries.clear()
        mXDateValues2Draw.addAll(mXDateValues)
        for (element in chartElements) {
            pointSeries.add(Pair(element.label, ArrayList(element.getyVals())))
        }

        // Chart, legend and caption are updated on the main thread; calcMinMaxY runs after the
        // data is set so the y range covers the new values.
        lifecycleScope.launch(Dispatchers.Main) {
            (activity as BaseActivity).cancelProgressDialog()
            resetAxis()
            mLegend.setLegendAdapter(legendDataSets, false)
            mUnit!!.text = MessageFormat.format("{0} ({1})", mPointName, mPointUnit)
            mChart.axisLeft.resetAxisMinimum()
            mChart.data = lineData
            mChart.requestLayout()

            val xAxis = mChart.xAxis
            (mChart.data as LineData).calcMinMaxY(xAxis.axisMinimum, xAxis.mAxisMaximum)
        }
    }

    /**
     * Typed HTTP executors whose outcome is read through isOk and jsonResult after execute.
     */
    class PsInfoResult : HttpExecute<HashMap<String, String>>()

    class HisSecondDataResult : HttpExecute<ChartHistoryBean>()

    /**
     * Shows a blocking progress dialog, requests the MQTT subscription again and loads history on
     * an IO coroutine. On failure it clears isLoading, closes the dialog and returns early.
     */
    private fun loadData() {
        (activity as BaseActivity).showProgressDialog(
            com.elmelin.util.resource.ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT),
            false
        )

        //刷数据就刷订阅
        initMqtt()

        lifecycleScope.launch(Dispatchers.IO) {
            // Set inside the coroutine; from this point on, MQTT messages are buffered.
            isLoading = true
            //获取电站时区
            val psInfoSolar = withContext(Dispatchers.Default) {
                PsInfoResult().also { ht ->
                    ht.execute(HttpRequest.getPsInfoWithJoinGridByPsId(mPsId))
                }
            }
            if (!psInfoSolar.isOk) {
                isLoading = false
                (activity as? BaseActivity)?.cancelProgressDialog()
                return@launch
            }
            val psMap = psInfoSolar.jsonResult.result_data
            var origintimeztr = psMap["timezone"]
            // When summer time is active, the summer-time zone replaces the standard one.
            if ("1" == psMap["summer_time_state"]) {
                origintimeztr = psMap["summer_time_zone"]
            }
            val defaultSign = 1.0
            var timezonemin = 0
            var dealTimezone = origintimeztr

            // Converts a decimal-hour offset into hours and minutes: GMT+5.5 becomes GMT+5:30,
            // GMT-3.5 gives minutes of -30 and so GMT-3:30, and a whole offset such as GMT+8 is
            // kept unchanged. A value that does not parse as a number leaves the original string.
            try {
                val timezonestr = origintimeztr?.replace("GMT", "")
                    ?.replace("gmt", "")
                    ?.replace("+", "")
                    ?.replace("-", "")

                //转后台的时间格式GMT+8:30
                if (timezonestr != null) {
                    val sign = if (origintimeztr?.contains("-") == true) -1.0 else defaultSign
                    val timezonedouble = timezonestr.toDouble()
                    val timezoneint = Math.floor(timezonedouble)
                    timezonemin = (60 * (timezonedouble - timezoneint) * sign).toInt()
                    if (timezonemin < 0) {
                        dealTimezone = "GMT-" + timezoneint.toInt() + ":" + abs(timezonemin)
                    } else if (timezonemin > 0) {
                        dealTimezone = "GMT+" + timezoneint.toInt() + ":" + abs(timezonemin)
                    } else {
                        dealTimezone = origintimeztr
                    }
                }
            } catch (ignored: Exception) {
            }

            // The query window ends 30 s after now and starts one hour before that end, with both
            // times written in the station's timezone.
            val defaultCalendar = Calendar.getInstance()

            //偏移
            defaultCalendar.add(Calendar.SECOND, 30)

            val tmpCalendar = defaultCalendar.clone() as Calendar
            tmpCalendar.add(Calendar.HOUR, -1)

            val filterParams = hashMapOf<String, Any?>(
                "start_time" to DateUtil.formatDateInTimeZone(
                    tmpCalendar.time,
                    TimeZone.getTimeZone(dealTimezone),
                    "yyyyMMddHHmmss"
                ),
                "end_time" to DateUtil.formatDateInTimeZone(
                    defaultCalendar.time,
                    TimeZone.getTimeZone(dealTimezone),
                    "yyyyMMddHHmmss"
                )
            )

            //mqtt数据查询
            val mqtt = BusinessMQTTManager.getInstance()
            val requestParam = mqtt.getRequestParam(mMqttDeviceId)
            // Device parameters from the MQTT manager are added to the query when available.
            requestParam?.let { filterParams.putAll(it) }

            val chartHistoryDataSolar = HisSecondDataResult()
            chartHistoryDataSolar.execute(HttpRequest.getHisSecondData(filterParams))
            val dataBean = chartHistoryDataSolar.jsonResult.result_data

            LogUtil.d(
                LogTag.TEMP,
                "getHisSecondData\n" + filterParams +
                        "\n\n" + JSON.toJSONString(chartHistoryDataSolar.jsonResult)
            )

            // A failed request ends the load without touching the chart, which keeps any earlier
            // data.
            if (!chartHistoryDataSolar.isOk) {
                launch(Dispatchers.Main) {
                    callback?.onFinish()
                }
                isLoading = false
                (activity as BaseActivity).cancelProgressDialog()
                return@launch
            }

            //返参的pointIds
            val secondDataAllPointList = dataBean.second_data_all_point_list

            // This point's values from the response replace the unit from the arguments before any
            // entry is built.
            secondDataAllPointList?.firstOrNull { mPointId == it.point_id }?.apply {
                mValidSize = this.valid_size
                mPointDataUnit = this.point_data_unit
                mPointUnit = this.show_unit
            }

            // A response code other than "1" is treated as failure; the point metadata above has
            // already been read by then.
            if ("1" != dataBean.code) {
                launch(Dispatchers.Main) {
                    callback?.onFinish()
                }

                isLoading = false
                (activity as BaseActivity).cancelProgressDialog()
                return@launch
            }

            // The buffer is cleared only after applyHistory has merged it.
            applyHistory(dataBean, dealTimezone)
            realTimeBeans.clear()

            launch(Dispatchers.Main) {
                callback?.onFinish()
            }
            isLoading = false
        }
    }

    /**
     * 测点的数据和折线样式
     */
    private fun buildChartElements(dataBean: ChartHistoryBean) {
        // Builds one series, named mPointName, with one entry per slot at its index. entryFromBean
        // may change mPointUnit on the first entry, so the caption set later shows the converted
        // unit.
        val color1 = ContextCompat.getColor(requireContext(), R.color.key_color_a)

        val yVals = ArrayList<Entry>()
        yVals.addAll(dataBean.second_data_list!!.mapIndexed { index, realDataBean ->
            entryFromBean(realDataBean,index)
        })

        chartElements.add(ChartElement(mPointName, yVals, color1))
    }

    /**
     * A flagged value is hidden and shows -- in the marker; any other value keeps its scaled
     * number and grouped text with up to four decimals.
     */
    private fun createEntry(x: Int, yValue: Float, pointValue: Pair<Float, Boolean>): Entry {
        val data: String = if (pointValue.second) {
            "--"
        } else {
            com.elmelin.util.resource.ResourceUtils.formatNumber(
                yValue.toString(),
                "#,###.####"
            )
        }

        val entry = Entry(
            x.toFloat(),
            yValue
        )
        entry.data = data
        entry.setHide(pointValue.second)
        return entry
    }

    /**
     * Reads the keys that newInstance writes; without arguments the ids stay empty strings, and
     * refresh then does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mPsId = requireArguments().getString(ARG_PARAM1)
            mMqttDeviceId = requireArguments().getString("mqtt_device_id")
            mPointId = requireArguments().getString("point_id")

            mPointName = requireArguments().getString("point_name")
            mPointUnit = requireArguments().getString("point_unit")
            isSupportMQTT = requireArguments().getBoolean("support_mqtt")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.second_chart, container, false)
    }

    /**
     * Rebuilds the LineData from the sets selected in the legend, skipping empty ones; the old
     * data is cleared first.
     */
    override fun onLegendSelected(data4Show: List<ExDataSet>) {
        val lineDataSets = ArrayList<ILineDataSet>()
        val lineData = mChart.data as LineData?
        lineData?.clearValues()

        // With nothing selected, the chart has no data and shows its no-data text.
        if (data4Show.isEmpty()) {
            mChart.data = null
            mChart.invalidate()
            return
        }

        for (item in data4Show) {
            if (item.dataSet.entryCount != 0) {
                lineDataSets.add(item.dataSet as ILineDataSet)
            }
        }

        //无数据禁用图表比较好提示
        mChart.setTouchEnabled(lineDataSets.isNotEmpty())
        val newData = LineData(lineDataSets)
        mChart.data = newData

        // A highlight that points past the remaining sets is moved to the last set at the same x,
        // y and entry index, so the marker keeps working.
        if (mChart.highlighted != null && mChart.highlighted.isNotEmpty()) {
            if (mChart.highlighted[0].dataSetIndex >= lineDataSets.size) {
                val highlight = Highlight(
                    mChart.highlighted[0].x,
                    mChart.highlighted[0].y,
                    lineDataSets.size - 1
                )
                highlight.dataIndex = mChart.highlighted[0].dataIndex
                mChart.highlightValue(highlight)
            }
        }
        mChart.invalidate()
    }

    /**
     * Returns the marker lines for an x index: a time line from the labels, then one "label: value
     * unit" line per shown set, using each entry's data text. It returns null when the index falls
     * outside the labels or outside any element's entries.
     */
    override fun onMarkerViewShow(xIndex: Int): ArrayList<String>? {
        if (mXDateValues.size <= xIndex) return null
        if (chartElements.all { it.getyVals().size > xIndex }) {
            val texts = ArrayList<String>()
            texts.add(
                MessageFormat.format(
                    "{0}{1} {2}",
                    com.elmelin.util.resource.ResourceUtils.getString(R.string.I18N_COMMON_TIME),
                    com.elmelin.util.resource.ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                    mXDateValues[xIndex]
                )
            )
            for (dataset in mChart.lineData.dataSets) {
                val s = dataset.getEntryForIndex(xIndex).data.toString()
                val line2 = MessageFormat.format(
                    "{0}{1}{2} {3}",
                    dataset.label,
                    com.elmelin.util.resource.ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                    s,
                    mPointUnit
                )
                texts.add(line2)
            }
            return texts
        }

        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        setChart()
        loadData()
    }

    /**
     * Ignored while a load is running or when there is no ps id, so calls do not stack loads.
     */
    fun refresh() {
        if (isLoading) {
            return
        }

        if (mPsId.isNullOrEmpty()) {
            return
        }

        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Left-axis labels with grouping and up to four decimals; in an English locale, 2500 shows as
     * 2,500 and 0.5 as 0.5.
     */
    class AxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val format = DecimalFormat("###,##0.####")

            return format.format(value.toDouble())
        }
    }

    companion object {
        private const val ARG_PARAM1 = "ps_id"


        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 ps id.
         * @return A new instance of fragment SecondFragment.
         */
        @JvmStatic
        fun newInstance(
            param1: String?,
            mqttDeviceId: String?,
            isSupportMQTT: Boolean,
            pointId: String?,
            pointName: String?,
            pointUnit: String?
        ): SecondFragment {
            // Stores each parameter under the key onCreate reads, with the ps id under ARG_PARAM1.
            val fragment = SecondFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString("mqtt_device_id", mqttDeviceId)
            args.putString("point_id", pointId)
            args.putString("point_name", pointName)
            args.putString("point_unit", pointUnit)
            args.putBoolean("support_mqtt", isSupportMQTT)
            fragment.arguments = args
            return fragment
        }
    }
}

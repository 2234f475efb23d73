/*
 * Shows a line chart of about the last hour of device power, one point every 10 seconds, and
 * extends it with live MQTT messages. loadData subscribes to MQTT, then on an IO coroutine fetches
 * the flow info, the station timezone and the second-level history. bindViewByHttp aligns that
 * history to a 360-slot grid and builds the chart elements and their data sets. It also keeps
 * xTimeLabels and ysPairs, which addPoint2Chart shifts by one slot per incoming message before
 * updateChart copies them back into the chart. Messages that arrive while `loading` is true are
 * buffered in realTimeList and merged into the history.
 */
package com.priberel.libhomeplus.ui.station.details.device

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.priberel.kotlin.getColorCompat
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
import com.priberel.libhomeplus.ui.station.details.chart.household.PsDeviceFlowInfo
import com.sungrow.widget.exmpchart.ChartLegendLayout
import com.sungrow.widget.exmpchart.ExDataSet
import com.sungrow.widget.exmpchart.ListMarkView
import com.elmelin.util.common.DateUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.JsonResults
import widget.chart.callback.ChartCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import kotlin.math.abs

/**
 * The fragment acts as the marker's text source and the legend's selection listener, so both are
 * wired to itself in setChart and initView.
 */
class PvDeviceChartNowFragment : BaseFragment(),
    ListMarkView.OnMarkerViewShowListener,
    ChartLegendLayout.OnLegendSelectedListener {

    private lateinit var mChart: LineChart
    private lateinit var mLegend: ChartLegendLayout
    private var unitView: TextView? = null

    /**
     * Holds every built data set, including empty ones, so that the legend lists all elements even
     * when a set is not plotted.
     */
    private var exDataSets: ArrayList<ExDataSet>? = null
    /**
     * Despite its name, this holds the kW unit string set in bindViewByHttp, and it is appended to
     * each marker value.
     */
    private var psName: String? = null
    private var callback: ChartCallback? = null
    private var flowInfo: PsDeviceFlowInfo? = null
    private var isStStation: Boolean = false
    /**
     * Set for the whole run of loadData's coroutine. While it is true, MQTT points are buffered
     * instead of drawn, and refresh is ignored.
     */
    @Volatile
    private var loading = false
    /**
     * Raw screen position of the last ACTION_DOWN, used to tell horizontal drags from vertical
     * ones.
     */
    private var pointX: Int = 0
    private var pointY: Int = 0
    /**
     * Set after the first successful subscription, so that later loadData calls from refresh do
     * not register a second message listener.
     */
    @Volatile
    private var subscribed = false

    /**
     * Rebuilt by bindViewByHttp in a fixed order: DC power, then active power, then battery for ST
     * stations only.
     */
    private var chartElements: ArrayList<ChartElement> = ArrayList(6)
    /**
     * Time labels (HH:mm:ss) shown on the x axis, one per slot, indexed the same way as each
     * element's entries.
     */
    private val xLabels = ArrayList<String>(365)

    private var psId: String? = ""
    private var mqttDeviceId: String? = ""

    /**
     * Working copy of the labels that addPoint2Chart slides forward one slot at a time;
     * updateChart copies it into xLabels.
     */
    private val xTimeLabels = ArrayList<String>(365)
    /**
     * Per element, its label paired with a copied entry list that addPoint2Chart edits off the
     * chart's own lists. The label is used to match pairs back to elements.
     */
    private val ysPairs = ArrayList<Pair<String, MutableList<Entry>>>()

    /**
     * MQTT points received during loading; bindViewByHttp merges them into the history, and the
     * list is cleared afterwards.
     */
    @Volatile
    private var realTimeList = ArrayList<RealTimeDataBean>(8)

    /**
     * Reads the keys that newInstance writes; without arguments psId stays empty, and refresh then
     * does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            psId = requireArguments().getString(ARG_PS_ID)
            mqttDeviceId = requireArguments().getString(ARG_MQTT_DEVICE_ID)
            isStStation = requireArguments().getBoolean(ARG_IS_ST_STATION, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_plus_device_now_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        setChart()
        setTouchListener()
        loadData()
    }

    /**
     * Builds the marker lines for slot xIndex: a time header, then one "label: value unit" line
     * per plotted set. It returns null when the index is past the labels or past any element's
     * entries, so getEntryForIndex below stays in range.
     */
    override fun onMarkerViewShow(xIndex: Int): ArrayList<String>? {
        if (xLabels.size <= xIndex) return null
        if (chartElements.any { it.getyVals().size <= xIndex }) return null
        val infoList = ArrayList<String>()
        val headTime = MessageFormat.format(
            "{0}{1} {2}",
            ResourceUtils.getString(R.string.I18N_COMMON_TIME),
            ResourceUtils.getString(R.string.I18N_COMMON_COLON),
            xLabels[xIndex]
        )
        infoList.add(headTime)

        // Entries whose data is "--" show that text; all others are reformatted from their y value
        // with up to three decimals.
        for (dataSet in mChart.lineData.dataSets) {
            var data = dataSet.getEntryForIndex(xIndex).data.toString()
            // 自定义 Entry 处理
            if (!TextUtils.equals(data, "--")) {
                val df = DecimalFormat("###,##0.###")
                data = df.format(dataSet.getEntryForIndex(xIndex).y)
            }
            val format = MessageFormat.format(
                "{0}{1}{2} {3}",
                dataSet.label, ResourceUtils.getString(R.string.I18N_COMMON_COLON), data, psName
            )
            infoList.add(format)
        }
        return infoList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 接受 MQTT 实时数据推送
     */
    private fun initMqtt() {
        // Without an MQTT device id there is no live feed, and the chart shows history only.
        val mqttDeviceId = this.mqttDeviceId ?: return
        val instance = BusinessMQTTManager.getInstance()
        val requestParam = instance.getRequestParam(mqttDeviceId)
        instance.subscribe(
            requestParam,
            object : HttpGlobalHandlerCallback<DataSubscribeBean>() {
                override fun onSuccess(jsonResult: JsonResults<DataSubscribeBean>?) {
                    // The guard works together with the `subscribed` field, because each refresh
                    // calls subscribe again.
                    if (subscribed) {
                        return
                    }
                    val topic = jsonResult?.result_data?.topic ?: return
                    instance.addListener(
                        this@PvDeviceChartNowFragment,
                        topic,
                        fun(msg: String?) {
                            onMqttMessage(msg)
                        })
                    subscribed = true
                }
            })
    }

    /**
     * Parsing failures and any exception from addPoint2Chart are swallowed, so a bad message drops
     * only that point.
     */
    private fun onMqttMessage(msg: String?) {
        try {
            val bean = RealTimeDataBean.parse(msg)

            // During a load, points are kept for the history merge. Otherwise any stale buffer is
            // dropped and the point is drawn directly.
            if (loading) {
                realTimeList.add(bean)
            } else {
                realTimeList.clear()
                addPoint2Chart(bean)
            }
        } catch (e: Exception) {
        }
    }

    private fun initView(view: View) {
        mChart = view.findViewById(R.id.chart1)
        mLegend = view.findViewById(R.id.chart_legend)
        unitView = view.findViewById(R.id.tv_left_unit)

        mLegend.setOnLegendSelectedListener(this)
    }

    private fun setChart() {
        mChart.description.isEnabled = false

        mChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND))
        mChart.setNoDataTextColor(resources.getColorCompat(R.color.text_regular))

        mChart.isDoubleTapToZoomEnabled = false
        // setScaleEnabled turns off both axes, and setScaleXEnabled then turns the X axis back on,
        // so only horizontal zoom remains.
        mChart.setScaleEnabled(false)

        // 是否可以拖动左右缩放
        mChart.setScaleXEnabled(true)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)

        mChart.legend.isEnabled = false

        val xAxis = mChart.xAxis
        // 是否绘制网格线
        xAxis.setDrawGridLines(false)
        // One label per integer x; the maximum of 6 is only a start value, and resetAxis widens it
        // to the label count.
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = 6f
        // The formatter is built from the current labels, and resetAxis replaces it whenever the
        // labels change.
        xAxis.valueFormatter = IndexAxisValueFormatter(xLabels)
        // 横坐标是否在底部显示
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColorCompat(R.color.color999)

        val leftAxis = mChart.axisLeft
        leftAxis.axisMinimum = 0f
        leftAxis.textColor = resources.getColorCompat(R.color.color999)
        leftAxis.valueFormatter = DecimalValueFormatter()
        leftAxis.setDrawGridLines(false)
        leftAxis.spaceTop = 20f
        leftAxis.setDrawAxisLine(true)
        // This later call overrides the setDrawGridLines(false) above, so horizontal grid lines
        // are drawn.
        leftAxis.setDrawGridLines(true)

        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false

        // ListMarkView asks onMarkerViewShow for its text whenever a point is highlighted.
        val mv = ListMarkView(activity)
        mv.setOnMarkerViewShowListener(this)
        mv.chartView = mChart
        mChart.marker = mv
    }

    /**
     * The subscription is started before the history request, so live messages arriving during the
     * load are buffered rather than lost.
     */
    private fun loadData() {
        initMqtt()

        lifecycleScope.launch(Dispatchers.IO) {
            // Every exit below clears loading and calls callback.onLoadComplete on the main
            // thread, whether the load succeeds or fails.
            setLoading(true)
            var timeZone: String?
            val http = object : HttpExecute<PsDeviceFlowInfo>() {}
            http.execute(HttpRequest.getFlowDiagramFlagInfo(psId))
            // Each of the three requests is a precondition: a failed request ends the load without
            // touching the chart.
            if (!http.isOk) {
                launch(Dispatchers.Main) {
                    callback?.onLoadComplete()
                }
                setLoading(false)
                return@launch
            }
            flowInfo = http.jsonResult.result_data

            // region 查询 Timezone

            val http1 = withContext(Dispatchers.Default) {
                val exec = object : HttpExecute<HashMap<String, String>>() {}
                exec.execute(HttpRequest.getPsInfoWithJoinGridByPsId(psId))
                exec
            }

            if (!http1.isOk) {
                launch(Dispatchers.Main) { callback?.onLoadComplete() }
                setLoading(false)
                return@launch
            }
            val info = http1.jsonResult.result_data
            // When summer_time_state equals "1", the summer zone string is used; otherwise the
            // normal timezone is used.
            timeZone = if ("1" == info["summer_time_state"]) {
                info["summer_time_zone"]
            } else {
                info["timezone"]
            }

            try {
                if (timeZone != null) {
                    // A fractional hour offset is rewritten as hours and minutes. For example,
                    // "GMT+5.5" gives 5.5, which becomes hour 5 and minute 30, and then
                    // "GMT+5:30". "GMT-3.5" gives minute -30 and so "GMT-3:30". Whole offsets such
                    // as "GMT+8" give minute 0 and are left as they were. A parse failure also
                    // leaves the string as it was.
                    val newTimeZone = timeZone.replace("GMT", "").replace("gmt", "").replace("+", "")
                        .replace("-", "")

                    val state = if (null != timeZone && timeZone.contains("-")) -1 else 1
                    val zone: Double = newTimeZone.toDouble()

                    val mHour: Int = Math.floor(zone).toInt()
                    // The state (-1 or 1) only sets the sign of the minutes; the hour is always
                    // taken from the unsigned value.
                    val mMinute = ((zone - mHour) * 60 * state).toInt()
                    timeZone = if (mMinute < 0) {
                        "GMT-$mHour:${abs(mMinute)}"
                    } else if (mMinute > 0) {
                        "GMT+$mHour:${abs(mMinute)}"
                    } else {
                        timeZone
                    }
                }
            } catch (e: Exception) {
            }

            // endregion 查询 Timezone

            // region 获取历史数据

            if (timeZone == null) {
                // Without a timezone the request window cannot be formatted, so the load stops
                // here.
                launch(Dispatchers.Main) { callback?.onLoadComplete() }
                setLoading(false)
                return@launch
            }
            // The window runs from one hour before to 30 seconds past now, and both ends are
            // formatted in the station's timezone.
            val endCalendar = Calendar.getInstance()
            endCalendar.add(Calendar.SECOND, 30)
            val startCalendar = endCalendar.clone() as Calendar
            startCalendar.add(Calendar.HOUR, -1)
            val params: HashMap<String, String> = hashMapOf(
                "start_time" to DateUtil.formatInTimeZone(
                    startCalendar.time,
                    TimeZone.getTimeZone(timeZone),
                    "yyyyMMddHHmmss"
                ),
                "end_time" to DateUtil.formatInTimeZone(
                    endCalendar.time,
                    TimeZone.getTimeZone(timeZone),
                    "yyyyMMddHHmmss"
                )
            )

            // The device parameters used for the MQTT subscription also identify the device in the
            // history request.
            params.putAll(BusinessMQTTManager.getInstance().getRequestParam(mqttDeviceId))
            var http2 = object : HttpExecute<ChartHistoryBean>() {}
            http2.execute(HttpRequest.getHisSecondData(params))
            if (!http2.isOk) {
                launch(Dispatchers.Main) { callback?.onLoadComplete() }
                setLoading(false)
                return@launch
            }
            var bean = http2.jsonResult.result_data
            // Only a result code of "1" is treated as usable history data.
            if (bean.code != "1") {
                launch(Dispatchers.Main) { callback?.onLoadComplete() }
                setLoading(false)
                return@launch
            }

            // The buffer is cleared only after binding, because bindViewByHttp reads it to merge
            // points that arrived during loading.
            bindViewByHttp(bean, timeZone)

            realTimeList.clear()
            launch(Dispatchers.Main) { callback?.onLoadComplete() }
            setLoading(false)

            // endregion 获取历史数据
        }
    }

    private fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    /**
     * Turns the history into exactly 360 slots, 10 seconds apart, ending at the latest message
     * time. It builds the labels, elements, data sets and working copies off the main thread, and
     * then applies them to the views on the main thread.
     */
    private suspend fun bindViewByHttp(
        result: ChartHistoryBean,
        newTimeZone: String?
    ) {
        // If the fragment is detached, nothing is bound; the caller still clears loading and
        // reports completion.
        if (context == null) {
            return
        }
        // Buffered live points are appended after the history. distinctBy keeps the first record
        // per msgTime, so a history record wins over a live duplicate, and the list is then sorted
        // by time.
        if (result.second_data_list == null || result.second_data_list!!.isEmpty()) {
            result.second_data_list = ArrayList()
        }
        // 插入可能存在的实时数据
        result.second_data_list = result.second_data_list!! + realTimeList
        // 去重+排序
        val newList = result.second_data_list?.distinctBy {
            it.msgTime
        }?.sortedWith(MsgTimeComparator())

        // 整理数据
        val msgTimeToRealTime = HashMap<String?, RealTimeDataBean>(500)
        // Indexes the records by their exact yyyyMMddHHmmss string for the slot lookups below.
        newList?.let {
            for (realTime in it) {
                msgTimeToRealTime[realTime.msgTime] = realTime
            }
        }
        val lastMsgTime = newList?.lastOrNull()?.msgTime

        // With no records, the end slot is the current time in the station's zone, rounded down to
        // 10 seconds.
        val latestTime = if (lastMsgTime.isNullOrEmpty()) {
            val nowTime = DateUtil.formatInTimeZone(
                Date(),
                TimeZone.getTimeZone(newTimeZone),
                "yyyyMMddHHmmss"
            )
            // The last seconds digit is replaced with 0, so a time ending in 12:05:37 becomes
            // 12:05:30.
            val tempTime = StringBuffer(nowTime)
            tempTime.deleteCharAt(14 - 1).append("0").toString()
            DateUtil.parse(tempTime.toString(), "yyyyMMddHHmmss")
        } else {
            DateUtil.parse(lastMsgTime, "yyyyMMddHHmmss")
        }

        // i = 359 gives the latest time minus 3590 seconds, and i = 0 gives the latest time
        // itself. Slots with no record get a placeholder bean that carries only msgTime.
        val fullNewList = ArrayList<RealTimeDataBean>(365)
        for (i in 359 downTo 0) {
            val calendar = Calendar.getInstance()
            calendar.time = latestTime
            calendar.add(Calendar.SECOND, -10 * i)
            val msgTime = DateUtil.format(calendar.time, "yyyyMMddHHmmss")
            val value = msgTimeToRealTime[msgTime]
            if (value == null) {
                val bean = RealTimeDataBean()
                bean.msgTime = msgTime
                fullNewList.add(bean)
            } else {
                fullNewList.add(value)
            }
        }

        // 整理后的数据
        result.second_data_list = fullNewList

        // The labels are filled from the same 360 beans that the entry builders use, so x index i
        // matches label i.
        xLabels.clear()
        for (model in result.second_data_list!!) {
            val xTime = msgTime2xTime(model)
            xLabels.add(xTime)
        }

        // A new list is used so that updateChart and the marker never see a half-built mix of old
        // and new elements.
        chartElements = ArrayList()
        addDcPowerElement(result)
        addActivePowerElement(result)
        if (isStStation) {
            addBatteryElement(result)
        }

        // Entry lists are passed into the data sets directly, so later in-place edits to an
        // element's list change what those sets plot.
        val lineData = LineData()
        exDataSets = ArrayList()
        for (element in chartElements) {
            val set = LineDataSet(element.getyVals(), element.label)
            set.color = element.color
            set.setDrawCircles(false)
            set.setDrawValues(false)
            exDataSets!!.add(ExDataSet(set, ExDataSet.ExDataSetType.LINE))

            // Empty sets stay in exDataSets for the legend but are left out of the plotted data.
            if (set.entries.isEmpty()) continue
            lineData.addDataSet(set)
        }

        // Copies of the entry lists are made, so addPoint2Chart can slide its window without
        // touching the plotted lists until updateChart runs.
        xTimeLabels.clear()
        ysPairs.clear()
        xTimeLabels.addAll(xLabels)
        for (element in chartElements) {
            ysPairs.add(Pair(element.label, ArrayList(element.getyVals())))
        }

        // View work must run on the main thread; resetAxis comes first so the axis range and
        // formatter match the new labels before the data is set.
        withContext(Dispatchers.Main) {
            resetAxis()
            mLegend.setLegendAdapter(exDataSets, true)
            psName = ResourceUtils.getString(R.string.I18N_COMMON_KW)
            unitView!!.text = MessageFormat.format(
                "{0} ({1})", ResourceUtils.getString(
                    R.string.I18N_COMMON_NORMAL_POWER
                ), psName
            )
            mChart.axisLeft.resetAxisMinimum() // 重置左侧坐标轴
            mChart.data = lineData
            mChart.requestLayout()
        }
    }

    /**
     * 实时数据拼接
     */
    @Synchronized
    private fun addPoint2Chart(bean: RealTimeDataBean) {
        // Needs a bound history: both the element lists and xLabels must be filled. Only the time
        // of day is compared, taken from the message's HHmmss part and the last label.
        val msgTime = bean.msgTime ?: return
        // 图形没有数据，视为异常
        val acPowerEntries = chartElements.firstOrNull()?.getyVals()
        // The first element is checked; if it has no entries, no history has been bound yet, so
        // there is nothing to extend.
        if (acPowerEntries.isNullOrEmpty()) {
            return
        }
        val msgCalendar = Calendar.getInstance()
        msgCalendar.time = DateUtil.parse(msgTime.drop(8), "HHmmss")

        val newTimeCalendar = Calendar.getInstance()
        newTimeCalendar.time = DateUtil.parse(xLabels.last(), "HH:mm:ss")

        // 新数据时间小于等于原x轴最后时间，忽略改数据
        if (!msgCalendar.after(newTimeCalendar)) {
            return
        }
        // 获取新旧时间相差毫秒数
        val timeInMillis = msgCalendar.timeInMillis - newTimeCalendar.timeInMillis
        // Counts 10-second steps between the last label and the message. For example, 12:00:00 to
        // 12:00:30 gives 30000 ms, which is 3 steps.
        val numDiff = (timeInMillis / 1000 / 10).toInt()

        // 首先补齐时间差点
        if (numDiff > 1) {
            // Fills the skipped steps. In that example, 12:00:10 and 12:00:20 get hidden "--"
            // entries, and then the message itself takes 12:00:30.
            for (ii in 1 until numDiff) {
                val diffCalendar = newTimeCalendar.clone() as Calendar
                diffCalendar.add(Calendar.SECOND, ii * 10)
                val diffXLabel = DateUtil.format(diffCalendar.time, "HH:mm:ss")

                // Each added slot removes the oldest one, so labels and entry lists keep the same
                // length as the bound history.
                xTimeLabels.removeAt(0)
                xTimeLabels.add(diffXLabel)

                for (pair in ysPairs) {
                    val list = pair.second
                    list.removeAt(0)
                    val entry = Entry(list.size.toFloat(), 0f, "--")
                    entry.isHide = true
                    list.add(entry)
                }
            }
        }

        // The message's own slot is added last, after any gap fillers.
        val xLabel = msgTime2xTime(bean)
        // 插入X
        xTimeLabels.removeAt(0)
        xTimeLabels.add(xLabel)

        // 插入Y
        for (pair in ysPairs) {
            val list = pair.second
            // 原数据先统一删除
            list.removeAt(0)

            // 再追加新数据
            val label = pair.first
            // Elements are matched by their localized label, the same strings the add*Element
            // methods use. A label with no match only loses its oldest entry.
            when (label) {
                ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_ACTIVE_POWER) -> {
                    val entry = activePowerEntry(bean, list.size)
                    list.add(entry)
                }
                ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_DCPOWER) -> {
                    val entry = dcPowerEntry(bean, list.size)
                    list.add(entry)
                }
                ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_ACTIVITY) -> {
                    val entry = batteryEntry(bean, list.size)
                    list.add(entry)
                }
                else -> {
                }
            }
        }
        // X轴统一更新
        for (pointShowNum in ysPairs) {
            // Renumbers x to each entry's list position after the shift; only the side effect on
            // the entries matters, and the mapped list is discarded.
            val ys = pointShowNum.second
            ys.mapIndexedTo(ArrayList(ys.size)) { ii, entry ->
                entry.x = ii.toFloat()
            }
        }

        // Chart updates run on the UI thread, and nothing happens if the view is gone.
        view?.post {
            updateChart()
        }
    }

    /**
     * 将缓存的 X 轴标签和数据同步到图表并刷新
     */
    private fun updateChart() {
        // Copies the working labels and entries into xLabels and the element lists in place, then
        // recalculates the Y range over the visible x span and redraws.
        xLabels.clear()
        xLabels.addAll(xTimeLabels)

        for (element in chartElements) {
            for (el2 in ysPairs) {
                if (element.label == el2.first) {
                    val list = element.getyVals()
                    list.clear()
                    list.addAll(el2.second)
                }
            }
        }
        resetAxis()

        val xAxis = mChart.xAxis
        val minX = xAxis.axisMinimum
        val maxX = xAxis.mAxisMaximum

        val lineData = mChart.data as LineData?
        lineData?.calcMinMaxY(minX, maxX)
        mChart.axisLeft.resetAxisMinimum()
        mChart.notifyDataSetChanged()

        // At most 360 slots are visible, and the view is moved to the newest one.
        mChart.setVisibleXRangeMaximum(360f)
        mChart.moveViewToX(xLabels.size.toFloat())
    }

    /**
     * Rebuilds the plotted data from the legend's selected sets and skips the empty ones. An empty
     * selection clears the chart entirely.
     */
    override fun onLegendSelected(data4Show: List<ExDataSet>) {
        val dataSets = ArrayList<ILineDataSet>()
        val oldData = mChart.data as LineData?
        // 清除所有显示的值
        oldData?.clearValues()

        // 显示为空，特殊处理
        if (data4Show.isEmpty()) {
            mChart.data = null
            mChart.invalidate()
            return
        }

        // If every selected set is empty, touch is disabled below, so no marker can be requested
        // for a missing set.
        for (data in data4Show) {
            if (data.dataSet.entryCount == 0) {
                continue
            }
            dataSets.add(data.dataSet as ILineDataSet)
        }
        // 没有可显示的数据集时禁止触摸
        mChart.setTouchEnabled(!dataSets.isEmpty())
        mChart.data = LineData(dataSets)
        // A highlight on a set that is no longer shown is moved to the last shown set. For
        // example, set index 2 with only 2 sets left moves to index 1, keeping x, y and the data
        // index.
        val highlighted = mChart.highlighted
        if (highlighted != null && highlighted.isNotEmpty()) {
            // 选中项的数据集索引越界时，改为选中最后一个数据集
            if (highlighted[0].dataSetIndex >= dataSets.size) {
                val highlight = Highlight(
                    highlighted[0].x,
                    highlighted[0].y, dataSets.size - 1
                )
                highlight.dataIndex = highlighted[0].dataIndex
                mChart.highlightValue(highlight)
            }
        }
        mChart.invalidate()
    }

    /**
     * Walks up the parents asking each one not to intercept, and stops after the first ViewPager.
     */
    private fun requestDisallowInterceptTouchEvent(v: View, disallowIntercept: Boolean) {
        val parent = v.parent
        parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        if (v.parent !is ViewPager) {
            requestDisallowInterceptTouchEvent(v.parent as View, disallowIntercept)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener() {
        mChart.setOnTouchListener { _, event ->
            onChartTouch(event)
        }
    }

    /**
     * On a drag that is at least as horizontal as it is vertical, the ancestors are stopped from
     * intercepting, so horizontal gestures stay with the chart instead of paging.
     */
    private fun onChartTouch(event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pointX = x
                pointY = y
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val offsetX = abs(x - pointX)
                val offsetY = y - pointY
                if (offsetX >= abs(offsetY)) {
                    requestDisallowInterceptTouchEvent(mChart, true)
                }
            }
            else -> {}
        }
        // Returning false leaves the event to the chart's own handling for scrolling, zooming and
        // highlighting.
        return false
    }

    /**
     * Converts a yyyyMMddHHmmss msgTime to its HH:mm:ss x label.
     */
    private fun msgTime2xTime(wrapData: RealTimeDataBean): String {
        return DateUtil.convert(
            wrapData.msgTime,
            "yyyyMMddHHmmss",
            "HH:mm:ss"
        )
    }

    /**
     * Each element maps the bean list in order, so entry i sits at x = i, matching xLabels.
     */
    private fun addDcPowerElement(result: ChartHistoryBean) {
        val entries = ArrayList<Entry>()
        val color = ContextCompat.getColor(requireContext(), R.color.key_color_a)
        entries.addAll(result.second_data_list!!.mapIndexed { ii, data -> dcPowerEntry(data, ii) })
        chartElements.add(
            ChartElement(
                ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_DCPOWER),
                entries,
                color
            )
        )
    }

    private fun addActivePowerElement(result: ChartHistoryBean) {
        val color = ContextCompat.getColor(requireContext(), R.color.key_color_b)
        val entries = ArrayList<Entry>()
        entries.addAll(
            result.second_data_list!!.mapIndexed { ii, data -> activePowerEntry(data, ii) }
        )
        chartElements.add(
            ChartElement(
                ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_ACTIVE_POWER),
                entries,
                color
            )
        )
    }

    private fun addBatteryElement(result: ChartHistoryBean) {
        val color = ContextCompat.getColor(requireContext(), R.color.key_color_c)
        val entries = ArrayList<Entry>()
        entries.addAll(
            result.second_data_list!!.mapIndexed { ii, data -> batteryEntry(data, ii) }
        )
        chartElements.add(
            ChartElement(
                ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_ACTIVITY),
                entries,
                color
            )
        )
    }

    /**
     * Reads the value stored under the key chosen by isStStation, and divides it by 1000 for the
     * kW-labelled axis.
     */
    private fun dcPowerEntry(
        data: RealTimeDataBean,
        ii: Int
    ): Entry {
        val key = if (isStStation) "13003" else "14"
        var value = data.hashMap?.get(key)
        value = ChartDataUtils.getResult(value)
        val pair = ChartDataUtils.getFloatAndIsNum(value)
        val entryY = pair.first / 1000f
        return createEntry(ii, entryY, pair)
    }

    private fun activePowerEntry(
        data: RealTimeDataBean,
        ii: Int
    ): Entry {
        // Same steps as dcPowerEntry, but with a different key for each station type.
        val key = if (isStStation) "13011" else "24"
        var value = data.hashMap?.get(key)
        value = ChartDataUtils.getResult(value)
        val pair = ChartDataUtils.getFloatAndIsNum(value)
        val entryY = pair.first / 1000f
        return createEntry(ii, entryY, pair)
    }

    /**
     * Plots the difference of two keyed values: the value under "13150" minus the value under
     * "13126".
     */
    private fun batteryEntry(
        data: RealTimeDataBean,
        ii: Int
    ): Entry {
        var entryY = 0f
        var pair = Pair(0f, false)
        try {
            val chargedStr = data.hashMap?.get("13126")
            val chargedBigDecimal = chargedStr?.let { BigDecimal(it) } ?: BigDecimal("")
            val chargeStr = data.hashMap?.get("13150")
            val chargeBigDecimal = chargeStr?.let { BigDecimal(it) } ?: BigDecimal("")
            val charge = chargeBigDecimal.subtract(chargedBigDecimal)
            val value = ChartDataUtils.getResult(charge.toString())
            pair = ChartDataUtils.getFloatAndIsNum(value)
            entryY = pair.first / 1000f
        } catch (e: Exception) {
            // Any exception while reading or subtracting gives a hidden no-data entry at y = 0.
            pair = Pair(0f, true)
        }
        return createEntry(ii, entryY, pair)
    }

    /**
     * The Boolean in the pair is treated as the no-data flag. Such entries carry "--" and are
     * hidden, and the others carry a formatted value for the marker.
     */
    private fun createEntry(ii: Int, entryY: Float, pair: Pair<Float, Boolean>): Entry {
        val isNoData = pair.second
        val format: String = if (isNoData) {
            "--"
        } else {
            // 千分位分隔，最多保留 4 位小数
            com.elmelin.util.common.MathUtils.format(entryY.toString(), "#,###.####")
        }
        val entry = Entry(ii.toFloat(), entryY, format)
        entry.isHide = isNoData
        return entry
    }

    /**
     * Must run after the labels change, so the axis spans every label and the formatter reads the
     * current list.
     */
    private fun resetAxis() {
        val xAxis = mChart.xAxis
        // The axis is kept at least 6 wide, so a chart with few or no labels still has a usable
        // range.
        xAxis.axisMaximum = Math.max(xLabels.size.toFloat(), 6f)
        xAxis.valueFormatter = IndexAxisValueFormatter(xLabels)
    }

    fun setCallback(callback: ChartCallback?) {
        this.callback = callback
    }

    /**
     * Ignored while a load is running or when there is no station id.
     */
    fun refresh() {
        if (loading) {
            return
        }
        if (psId.isNullOrEmpty()) {
            return
        }
        loadData()
    }

    companion object {

        private const val ARG_PS_ID = "ps_id"
        private const val ARG_MQTT_DEVICE_ID = "mqtt_device_id"
        private const val ARG_IS_ST_STATION = "is_st_station"

        /**
         * Stores the station id, the MQTT device id and the station type in the arguments, which
         * onCreate reads back.
         */
        @JvmStatic
        fun newInstance(
            psId: String?,
            mqttDeviceId: String?,
            isStStation: Boolean
        ): PvDeviceChartNowFragment {
            return PvDeviceChartNowFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PS_ID, psId)
                    putString(ARG_MQTT_DEVICE_ID, mqttDeviceId)
                    putBoolean(ARG_IS_ST_STATION, isStStation)
                }
            }
        }
    }
}

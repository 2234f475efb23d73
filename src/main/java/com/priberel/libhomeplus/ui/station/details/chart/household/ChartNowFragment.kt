/*
 * Draws the last hour of a station's power readings as a line chart with one slot every PER_POINT
 * seconds, loaded once over HTTP and then extended point by point from MQTT messages. refresh
 * starts fetData. fetData requests the flow info that decides which series exist, then the
 * station's time zone, then the history. bindViewByHttp pads that history to MAX_COUNT slots,
 * builds the series through the add*Point helpers and seeds the working copies xListCopy and
 * chartCopyMap. Only after a successful load does initMqtt subscribe. Each message then goes
 * through addPoint2Chart, which slides the copies forward under pointMutex and copies them into
 * xList and mChartElements on the main thread, where the legend and marker callbacks read them.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.priberel.kotlin.getColor
import com.priberel.kotlin.isEmptyValue
import com.priberel.libbase.bean.RealTimeDataBean
import com.priberel.libbase.mqtt.BusinessMQTTManager
import com.priberel.libbase.mqtt.api.DataSubscribeBean
import com.priberel.libbase.net.HttpExecute
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.ui.station.details.chart.ChartDataUtils
import com.sungrow.widget.exmpchart.ChartLegendLayout
import com.sungrow.widget.exmpchart.ExDataSet
import com.sungrow.widget.exmpchart.ListMarkView
import com.elmelin.baseui.BaseViewPagerFragment
import com.elmelin.util.common.DateUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.CommonDialog
import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.floor
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own marker and legend listener, so both callbacks read the fragment's displayed
 * lists directly.
 */
class ChartNowFragment : BaseViewPagerFragment(), ChartRefreshable, ListMarkView.OnMarkerViewShowListener,
    ChartLegendLayout.OnLegendSelectedListener {
    /**
     * Bound in initView, so it must not be touched before onViewCreated.
     */
    internal lateinit var mChart: LineChart
    private lateinit var mLegend: ChartLegendLayout
    /**
     * Rebuilt by each bindViewByHttp; the init* methods append one line per series and the tip
     * icon's dialog shows the result.
     */
    private lateinit var tipString: StringBuffer
    private var mTvLeftUnit: TextView? = null
    /**
     * Holds one legend entry per series, including series whose entry list is empty.
     */
    private var mDataSets: ArrayList<ExDataSet>? = null
    /**
     * Displayed series in legend order. bindViewByHttp replaces the list, and addPoint2Chart
     * refills each element's entry list in place.
     */
    internal var mChartElements: ArrayList<ChartElement> = ArrayList(6)
    private lateinit var mIconTip: TextView
    /**
     * X labels in HH:mm:ss, one per slot; entry x values are indexes into this list, which
     * IndexAxisValueFormatter and onMarkerViewShow depend on.
     */
    internal val xList: ArrayList<String> = ArrayList(365)

    /**
     * 电站id
     */
    internal var mPsId: String? = ""
    /**
     * Stays null until the first successful load, then holds the unit appended to every marker
     * line.
     */
    private var yUnit: String? = null

    /**
     * Decides which series bindViewByHttp builds and which formula each add*Point uses; while
     * null, every hasEs()/hasAmmeter() check here is false.
     */
    private var mDeviceFlowInfo: PsDeviceFlowInfo? = null
    private var mMqttDeviceId: String? = ""

    /**
     * 正在请求http数据
     */
    @Volatile
    private var httpLoading = false

    /**
     * 已经发送mqtt订阅请
     */
    @Volatile
    private var mqttSubscribed = false

    /**
     * Net battery value is the batcharge value minus the batdischarge value, divided by 1000 to
     * match the axis unit. For example, "2500" and a missing discharge give (2500 - 0) / 1000 =
     * 2.5. If both are empty, the point is a hidden 0 shown as "--".
     */
    internal fun addBaPoint(it: RealTimeDataBean, index: Int): Entry {
        val batcharge = it.hashMap?.get("13150")
        val batdischarge = it.hashMap?.get("13126")
        return if (batcharge.isEmptyValue() && batdischarge.isEmptyValue()) {
            makeEntry(index, 0f, true)
        } else {
            val f = (parseFloat(batcharge) - parseFloat(batdischarge)) / 1000f
            makeEntry(index, f, false)
        }
    }

    /**
     * Picks one of three sources in priority order: the PL minus sell values when hasEs() is true,
     * else the key "8018" value when hasAmmeter() is true, else the key "24" value negated. For
     * example, in the last case "1200" gives -1200 / 1000 = -1.2.
     */
    internal fun addGridPoint(data: RealTimeDataBean, index: Int): Entry {
        val pq = data.hashMap["24"]
        val PGridCt = data.hashMap["8018"]
        val PL = data.hashMap["13149"]
        val sell = data.hashMap["13121"]
        return if (mDeviceFlowInfo?.hasEs() == true) {
            if (PL.isEmptyValue() && sell.isEmptyValue()) {
                makeEntry(index, 0f, true)
            } else {
                val f = (parseFloat(PL) - parseFloat(sell)) / 1000f
                makeEntry(index, f, false)
            }
        } else if (mDeviceFlowInfo?.hasAmmeter() == true) {
            if (PGridCt.isEmptyValue()) {
                makeEntry(index, 0f, true)
            } else {
                val f = parseFloat(PGridCt) / 1000f
                makeEntry(index, f, false)
            }
        } else {
            if (pq.isEmptyValue()) {
                makeEntry(index, 0f, true)
            } else {
                val f = parseFloat(pq) * -1 / 1000f
                makeEntry(index, f, false)
            }
        }
    }

    /**
     * The entry's data field carries the text the marker shows: "--" for hidden points, otherwise
     * the value formatted with the pattern #,###.###. setHide marks gap points so the plotted 0 is
     * flagged as hidden.
     */
    private fun makeEntry(index: Int, f: Float, isNotFloat: Boolean): Entry {
        val str = if (isNotFloat) "--" else com.elmelin.util.common.MathUtils.format(f.toString(), "#,###.###")
        return Entry(index.toFloat(), f, str).apply {
            setHide(isNotFloat)
        }
    }

    /**
     * Without hasEs(), load is the sum of the key "24" and "8018" values, and any empty value
     * gives "--". With hasEs(), it is the key "13003" value plus charge minus discharge plus PL
     * minus sell. That value is "--" only if "13003" is empty or both values of either pair are
     * empty.
     */
    internal fun addLoadPoint(it: RealTimeDataBean, index: Int): Entry {
        var result: String
        if (mDeviceFlowInfo?.hasEs() != true) {
            val array = arrayOf(
                it.hashMap?.get("24"),
                it.hashMap?.get("8018")
            )
            result = if (array.any { str -> str.isEmptyValue() }) {
                "--"
            } else {
                (ChartDataUtils.getFloat(array[0]) + ChartDataUtils.getFloat(array[1])).toString()
            }
        } else {
            val array = arrayOf(
                it.hashMap?.get("13003"),
                it.hashMap?.get("13150"),
                it.hashMap?.get("13126"),
                it.hashMap?.get("13149"),
                it.hashMap?.get("13121"),
            )
            result = if (array[0].isEmptyValue()
                || (array[1].isEmptyValue() && array[2].isEmptyValue())
                || (array[3].isEmptyValue() && array[4].isEmptyValue())
            ) {
                "--"
            } else {
                (ChartDataUtils.getFloat(array[0])
                    + ChartDataUtils.getFloat(array[1])
                    - ChartDataUtils.getFloat(array[2])
                    + ChartDataUtils.getFloat(array[3])
                    - ChartDataUtils.getFloat(array[4])).toString()
            }
        }
        // The second value of the pair from ChartDataUtils is passed straight through as
        // makeEntry's hide flag.
        val pair = ChartDataUtils.getFloatAndIsNum(ChartDataUtils.getResult(result))
        val f = pair.first / 1000f
        return makeEntry(index, f, pair.second)
    }

    /**
     * Work runs on IO, and pointMutex serializes messages so that two of them never shift the
     * working copies at once.
     */
    private fun addPoint2Chart(bean: RealTimeDataBean) {
        lifecycleScope.launch(Dispatchers.IO) {
            pointMutex.withLock {
            // A message without msgTime cannot be placed on the time axis.
            if (bean.msgTime == null) {
                return@launch
            }

            // An empty first series means no history has been bound yet, so there is no window to
            // extend.
            val mListQueue = mChartElements.firstOrNull()?.getyVals()
            if (mListQueue.isNullOrEmpty()) {
                return@launch
            }
            val lastXTime = Calendar.getInstance().apply {
                // drop(8) strips the yyyyMMdd prefix, leaving the HHmmss part in the same
                // time-of-day form as the last x label.
                time = DateUtil.parseDate(bean.msgTime.drop(8), "HHmmss")
            }
            val nowXTime = Calendar.getInstance().apply {
                time = DateUtil.parseDate(xList.last(), "HH:mm:ss")
            }
            // Messages at or before the newest slot are dropped, so the window only ever moves
            // forward.
            if (!lastXTime.after(nowXTime)) {
                return@launch
            }
            // delt is the number of PER_POINT steps since the newest slot. For example, from
            // 12:00:00 to a message at 12:00:40 gives 40 / 10 = 4, so slots 12:00:10, :20 and :30
            // are filled as hidden gaps before the message itself. A delt of 1 adds no gap slots.
            val delt = ((lastXTime.timeInMillis - nowXTime.timeInMillis) / 1000 / PER_POINT).toInt()
            if (delt > 1) {
                //补点
                (1 until delt).forEach { j ->
                    val xTime = (nowXTime.clone() as Calendar).apply {
                        add(Calendar.SECOND, j * PER_POINT)
                    }
                    val timestr = DateUtil.formatDate(xTime.time, "HH:mm:ss")
                    // Each added slot first drops the oldest one, keeping the window at its fixed
                    // length.
                    xListCopy.removeAt(0)
                    xListCopy.add(timestr)

                    chartCopyMap.forEach {
                        val data = it.second as MutableList<Entry>
                        data.removeAt(0)
                        // This x value is only provisional; all x values are renumbered after the
                        // shift.
                        val entry = Entry(data.size.toFloat(), 0f, "--").apply {
                            setHide(true)
                        }
                        data.add(entry)
                    }
                }
            }

            // The label comes from the message's own msgTime, not from a rounded grid time.
            val xTime = msgTime2xTime(bean)
            xListCopy.removeAt(0)
            xListCopy.add(xTime)

            // Series are matched by the same localized labels the init* methods gave them, so each
            // series gets its own point formula.
            chartCopyMap.forEach {
                val data = it.second as MutableList<Entry>
                data.removeAt(0)
                when (it.first) {
                    ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_INFO_PV) -> {
                        data.add(addPvPoint(bean, data.size))
                    }

                    ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID) -> {
                        data.add(addGridPoint(bean, data.size))
                    }

                    ResourceUtils.getString(R.string.I18N_COMMON_ELECTRIC_BURDEN) -> {
                        data.add(addLoadPoint(bean, data.size))
                    }

                    ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_NAME) -> {
                        data.add(addBaPoint(bean, data.size))
                    }
                }
            }

            // Removing the head left x values one too high; renumbering makes each entry's x equal
            // its index again.
            chartCopyMap.forEach {
                (it.second as List<Entry>).forEachIndexed { i, e ->
                    e.x = i.toFloat()
                }
            }

            // The copy into the displayed lists holds the fragment's monitor, the same one
            // onMarkerViewShow locks, so the marker never reads a half-copied list.
            withContext(Dispatchers.Main) {
                synchronized(this@ChartNowFragment) {
                    //更新到显示集合
                    xList.clear()
                    xList.addAll(xListCopy)
                    mChartElements.forEach { el ->
                        chartCopyMap.forEach { copy ->
                            if (el.label == copy.first) {
                                val dd = el.getyVals() as MutableList<Entry>
                                dd.clear()
                                dd.addAll(copy.second)
                            }
                        }
                    }
                }
                resetAxis()

                val mXAxis = mChart.xAxis
                (mChart.data as? LineData)?.calcMinMaxY(mXAxis.axisMinimum, mXAxis.mAxisMaximum)
                mChart.axisLeft.run {
                    resetAxisMinimum()
                }
                mChart.run {
                    notifyDataSetChanged()
                    // Keeps MAX_COUNT points visible and scrolls to the newest one.
                    setVisibleXRangeMaximum(MAX_COUNT.toFloat()) //设置x最大显示项数
                    moveViewToX(xList.size.toFloat()) //移动到末尾
                }
            }
            }
        }
    }

    internal fun addPvPoint(it: RealTimeDataBean, i: Int): Entry {
        val value = if (mDeviceFlowInfo?.hasEs() == true) {
            it.hashMap?.get("13003")
        } else it.hashMap?.get("24")

        val pair = ChartDataUtils.getFloatAndIsNum(ChartDataUtils.getResult(value))
        val f = pair.first / 1000f
        return makeEntry(i, f, pair.second)
    }

    /**
     * Records are deduplicated by msgTime, keeping the first one seen. Sorting by the
     * yyyyMMddHHmmss text orders them by time because the format is fixed-width and largest unit
     * first.
     */
    private suspend fun bindViewByHttp(bean: ChartHistoryBean, newTimeZone: String?) {

        if (context == null) {
            return
        }

        val sortedList = bean.second_data_list?.let { src ->
            val set = HashSet<String?>()
            ArrayList<RealTimeDataBean>().apply {
                for (item in src) {
                    if (set.add(item.msgTime)) {
                        add(item)
                    }
                }
            }
        }?.sortedBy {
            it.msgTime
        }

        // Lookup by exact msgTime text, used to fill the slot grid below.
        val map = HashMap<String?, RealTimeDataBean>(500)
        sortedList?.forEach {
            map[it.msgTime] = it
        }

        // The window ends at the newest record or, with no records, at the current time in the
        // station's time zone.
        val lastStr = sortedList?.lastOrNull()?.msgTime
        val lastTime = if (!lastStr.isNullOrEmpty()) {
            DateUtil.parseDate(lastStr, "yyyyMMddHHmmss")
        } else {
            // deleteCharAt(13) removes the last seconds digit of the 14-character string, and
            // appending "0" rounds down to a 10-second mark, so ...120347 becomes ...120340.
            val str = StringBuffer(
                DateUtil.formatDateInTimeZone(
                    Date(),
                    TimeZone.getTimeZone(newTimeZone),
                    "yyyyMMddHHmmss"
                )
            )
                .deleteCharAt(13)
                .append("0")
                .toString()
            DateUtil.parseDate(str, "yyyyMMddHHmmss")
        }
        val fulllist = ArrayList<RealTimeDataBean>(365)
        // Builds MAX_COUNT slots from lastTime minus 3590 seconds up to lastTime, oldest first. A
        // record whose msgTime is not on this grid is left out, and an empty slot gets a bean
        // holding only its msgTime.
        for (i in (MAX_COUNT - 1) downTo 0) {
            val mLastTime = Calendar.getInstance().apply {
                time = lastTime
                add(Calendar.SECOND, -PER_POINT * i)
            }
            val s = DateUtil.formatDate(mLastTime.time, "yyyyMMddHHmmss")
            val item = map[s]
            if (item == null) {
                val temp = RealTimeDataBean()
                temp.msgTime = s
                fulllist.add(temp)
            } else {
                fulllist.add(item)
            }
        }
        // The padded list replaces the response's list, so the init* methods index points by slot
        // and padding becomes hidden "--" points.
        bean.second_data_list = fulllist

        xList.clear()
        bean.second_data_list!!.forEach {
            val xTime = msgTime2xTime(it)
            xList.add(xTime)
        }

        tipString = StringBuffer()
        mChartElements = ArrayList()
        // PV is always drawn. Grid is drawn when hasAmmeter() or isAll2Grid() is true, battery
        // when hasEs() is true, and load when hasAmmeter() is true. The call order sets legend
        // order.
        initPv(bean)
        if (mDeviceFlowInfo?.hasAmmeter() == true) {
            initGrid(bean)
        } else if (mDeviceFlowInfo?.isAll2Grid() == true) {
            initGrid(bean)
        }
        if (mDeviceFlowInfo?.hasEs() == true) {
            initBa(bean)
        }
        if (mDeviceFlowInfo?.hasAmmeter() == true) {
            initLoad(bean)
        }
        val data = LineData()
        mDataSets = arrayListOf()
        mChartElements.forEach {
            val dataSet = LineDataSet(it.getyVals(), it.label).apply {
                color = it.color
                setDrawCircles(false)
                setDrawValues(false)
            }
            mDataSets!!.add(ExDataSet(dataSet, ExDataSet.ExDataSetType.LINE))
            // Empty series still reach the legend through mDataSets but are kept out of the chart
            // data.
            if (dataSet.entries.isNotEmpty()) {
                data.addDataSet(dataSet)
            }
        }

        // The copies are new lists holding the same Entry objects; addPoint2Chart works on them
        // and then copies them back into the displayed lists.
        xListCopy.clear()
        chartCopyMap.clear()
        xListCopy.addAll(xList)
        mChartElements.forEach {
            chartCopyMap.add(Pair(it.label, ArrayList(it.getyVals())))
        }
        // All view changes happen on the main thread, after the data was prepared on the calling
        // dispatcher.
        withContext(Dispatchers.Main) {
            resetAxis()
            mLegend.setLegendAdapter(mDataSets, true)
            yUnit = ResourceUtils.getString(R.string.I18N_COMMON_KW)
            mTvLeftUnit!!.text =
                MessageFormat.format(
                    "{0} ({1})",
                    ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER),
                    yUnit
                )
            mIconTip.visibility = View.VISIBLE
            mIconTip.setOnClickListener {
                val act = activity ?: return@setOnClickListener
                CommonDialog.Builder(act)
                    .setMessage(tipString.toString())
                    .hideTitle()
                    .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                    .show()
            }

            mChart.data = data
            // Dropping the 0 minimum set in setChart lets negative grid and battery values show.
            mChart.axisLeft.resetAxisMinimum()
        }
    }

    /**
     * Makes three requests in order: flow info, station info and history. Every exit, failed or
     * not, posts "pv_key_http_finish" and clears httpLoading, so refresh can run again.
     */
    private fun fetData() {

        lifecycleScope.launch(Dispatchers.IO) {

            httpLoading = true
            //设备组件信息
            val flowResult = object : HttpExecute<PsDeviceFlowInfo>() {}.run {
                execute(HttpRequest.getFlowDiagramFlagInfo(mPsId))
                if (!isOk) {
                    launch(Dispatchers.Main) {
                        EventBus.getDefault().post("pv_key_http_finish")
                    }
                    httpLoading = false
                    return@launch
                }
                jsonResult.result_data
            }
            // Stored before the history request so that bindViewByHttp and later MQTT points use
            // this station's formulas.
            mDeviceFlowInfo = flowResult

            val psInfoExecute = withContext(Dispatchers.Default) {
                val psInfoRequest = object : HttpExecute<HashMap<String, String>>() {}
                psInfoRequest.execute(HttpRequest.getPsInfoWithJoinGridByPsId(mPsId))
                psInfoRequest
            }
            if (!psInfoExecute.isOk) {
                launch(Dispatchers.Main) {
                    EventBus.getDefault().post("pv_key_http_finish")
                }
                httpLoading = false
                return@launch
            }
            val response = psInfoExecute.jsonResult.result_data
            var timeZone = response["timezone"]

            val summerTimeState = response["summer_time_state"]
            // When summer_time_state is "1", the summer time zone replaces the standard one.
            if ("1" == summerTimeState) {
                timeZone = response["summer_time_zone"]
            }
            // e.g. "GMT+5.5" becomes "GMT+5:30"
            val newTimeZone = try {
                // Signs are removed and applied to the fraction as minutes. For example, "GMT-5.5"
                // gives s "5.5", n -1 and j -30, so the result is "GMT-5:30". Whole hours such as
                // "GMT+8" are kept unchanged, and text that fails to parse falls back to the
                // original string.
                var s = timeZone?.replace("GMT", "")?.replace("gmt", "")?.replace("+", "")
                    ?.replace("-", "")
                val n = if (timeZone?.contains("-") == true) -1.0 else 1.0
                if (s != null) {
                    val i = s.toDouble()
                    val floor = floor(i)
                    val j = ((i - floor) * 60 * n).toInt()
                    if (j < 0) {
                        "GMT-" + floor.toInt() + ":" + kotlin.math.abs(j)
                    } else if (j > 0) {
                        "GMT+" + floor.toInt() + ":" + kotlin.math.abs(j)
                    } else {
                        timeZone
                    }
                } else {
                    timeZone
                }
            } catch (e: Exception) {
                timeZone
            }

            val endCal = Calendar.getInstance().apply {
                // The request covers one hour ending 30 seconds after now, formatted in the
                // station's time zone.
                add(Calendar.SECOND, 30)
            }
            val startCal = (endCal.clone() as Calendar).apply {
                add(Calendar.HOUR, -1)
            }
            val request = hashMapOf(
                "start_time" to DateUtil.formatDateInTimeZone(
                    startCal.time,
                    TimeZone.getTimeZone(newTimeZone),
                    "yyyyMMddHHmmss"
                ),
                "end_time" to DateUtil.formatDateInTimeZone(
                    endCal.time,
                    TimeZone.getTimeZone(newTimeZone),
                    "yyyyMMddHHmmss"
                )
            )

            // The MQTT request parameters for this device are merged into the history request.
            request.putAll(BusinessMQTTManager.getInstance().getRequestParam(mMqttDeviceId))

            val httpResponse = object : HttpExecute<ChartHistoryBean>() {}.run {
                execute(HttpRequest.getHisSecondData(request))
                if (!isOk) {
                    launch(Dispatchers.Main) {
                        EventBus.getDefault().post("pv_key_http_finish")
                    }
                    httpLoading = false
                    return@launch
                }
                jsonResult.result_data
            }
            // Any code other than "1" is treated as failure, with the same cleanup as the other
            // failed paths.
            if (httpResponse.code != "1") {
                launch(Dispatchers.Main) {
                    EventBus.getDefault().post("pv_key_http_finish")
                }
                httpLoading = false
                return@launch
            }
            bindViewByHttp(httpResponse, newTimeZone)
            launch(Dispatchers.Main) {
                EventBus.getDefault().post("pv_key_http_finish")
            }
            httpLoading = false
            // The subscription starts only after history is bound, so every message finds a window
            // to extend.
            initMqtt()
        }
    }

    /**
     * Battery series: one point per padded slot with x equal to the slot index, plus a tip line
     * that starts on a new line.
     */
    private fun initBa(bean: ChartHistoryBean) {
        val color = ContextCompat.getColor(requireContext(), R.color.key_color_c)
        val list = ArrayList<Entry>()
        list.addAll(bean.second_data_list!!.mapIndexed { i, it ->
            addBaPoint(it, i)
        })
        val label = ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_NAME)
        mChartElements.add(ChartElement(label, list, color))
        tipString.append("\n").append(label)
            .append(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " ")
            .append(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_CHART_TIP))
    }

    /**
     * Grid series, built the same way as the other series, with its own color and tip line.
     */
    private fun initGrid(bean: ChartHistoryBean) {
        val color = ContextCompat.getColor(requireContext(), R.color.key_color_b)
        val list = ArrayList<Entry>()
        list.addAll(bean.second_data_list!!.mapIndexed { i, it ->
            addGridPoint(it, i)
        })
        val label = ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID)
        mChartElements.add(ChartElement(label, list, color))
        tipString.append("\n").append(label)
            .append(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " ")
            .append(ResourceUtils.getString(R.string.I18N_COMMON_GRID_CHART_TIP))
    }

    /**
     * Load series; its tip line takes its text from the load power string.
     */
    private fun initLoad(bean: ChartHistoryBean) {
        val color = ContextCompat.getColor(requireContext(), R.color.key_color_d)
        val list = ArrayList<Entry>()
        list.addAll(bean.second_data_list!!.mapIndexed { i, it ->
            addLoadPoint(it, i)
        })
        val label = ResourceUtils.getString(R.string.I18N_COMMON_ELECTRIC_BURDEN)
        mChartElements.add(ChartElement(label, list, color))
        tipString.append("\n").append(label)
            .append(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " ")
            .append(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_POWER))
    }

    /**
     * A null device id means no live updates. mqttSubscribed keeps later refresh calls from adding
     * a second listener when the subscribe callback succeeds again.
     */
    private fun initMqtt() {
        if (mMqttDeviceId == null) {
            return
        }
        val mqttManager = BusinessMQTTManager.getInstance()
        val params = mqttManager.getRequestParam(mMqttDeviceId)
        mqttManager.subscribe(
            params,
            object : HttpGlobalHandlerCallback<DataSubscribeBean>() {
                override fun onSuccess(jsonResult: JsonResults<DataSubscribeBean>?) {
                    if (mqttSubscribed) {
                        return //已经注册过就不再注册
                    }
                    jsonResult?.result_data?.topic?.let { topic ->
                        mqttManager.addListener(this@ChartNowFragment, topic) {
                            // Messages that arrive during an HTTP load are dropped, because
                            // bindViewByHttp is rebuilding the lists at that time; messages that
                            // fail to parse are ignored.
                            if (!httpLoading) {
                                try {
                                    val bean = RealTimeDataBean.parse(it)
                                    addPoint2Chart(bean)
                                } catch (throwable: Exception) {
                                }
                            }
                        }
                        mqttSubscribed = true
                    }
                }
            }
        )
    }

    /**
     * PV series. Its tip line opens tipString without a leading newline because it is always built
     * first.
     */
    private fun initPv(bean: ChartHistoryBean) {
        val color = ContextCompat.getColor(requireContext(), R.color.key_color_a)
        val list = ArrayList<Entry>()
        list.addAll(bean.second_data_list!!.mapIndexed { i, it ->
            addPvPoint(it, i)
        })
        val label = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_INFO_PV)
        mChartElements.add(ChartElement(label, list, color))
        tipString.append(label)
            .append(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " ")
            .append(ResourceUtils.getStringByKey("I18N_COMMON_PV_POWER"))
    }

    private fun initView(view: View) {
        mChart = view.findViewById(R.id.chart1)
        mLegend = view.findViewById(R.id.chart_legend)
        mTvLeftUnit = view.findViewById(R.id.tv_left_unit)
        mIconTip = view.findViewById(R.id.icon_tip)

        mLegend.setOnLegendSelectedListener(this)
    }

    /**
     * Converts yyyyMMddHHmmss to the HH:mm:ss form used for x labels and for the checks in
     * addPoint2Chart.
     */
    internal fun msgTime2xTime(it: RealTimeDataBean): String {
        val msgTime = it.msgTime
        val xTime =
            DateUtil.convertTime(
                msgTime,
                "yyyyMMddHHmmss",
                "HH:mm:ss"
            )
        return xTime
    }

    /**
     * Null or non-numeric text counts as 0, so a missing value on one side of a difference adds
     * nothing.
     */
    private fun parseFloat(str: String?): Float {
        if (str == null) {
            return 0.0f
        }
        try {
            return str.toFloat()
        } catch (e: Exception) {
            return 0.0f
        }
    }

    internal fun resetAxis() {
        val mXAxis: XAxis = mChart.xAxis
        // Keeps the axis at least 0..6 wide; a full window of 360 labels gives a maximum of 359.
        mXAxis.axisMaximum = max(xList.size.toFloat() - 1, 6f)
        mXAxis.valueFormatter = IndexAxisValueFormatter(xList)
    }

    private fun setChart() {
        mChart.description.isEnabled = false

        //设置无数据时文字
        mChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND))
        mChart.setNoDataTextColor(getColor(requireContext(), R.color.text_regular))

        mChart.isDoubleTapToZoomEnabled = false // 禁止双击放大缩小
        mChart.setScaleEnabled(false) // 禁止缩放
        // setScaleEnabled(false) turns off both directions, and this call turns horizontal scaling
        // back on.
        mChart.setScaleXEnabled(true)
        mChart.setPinchZoom(false) // 禁止双指放大缩小
        mChart.setDrawGridBackground(false)
        val legend = mChart.legend // 默认隐藏
        legend.isEnabled = false

        val mXAxis = mChart.xAxis
        mXAxis.setDrawGridLines(false)
        mXAxis.granularity = 1f
        mXAxis.axisMinimum = 0f
        // Initial range before any data; resetAxis replaces it after each load or point.
        mXAxis.axisMaximum = 6f
        mXAxis.valueFormatter = IndexAxisValueFormatter(xList)
        mXAxis.position = XAxis.XAxisPosition.BOTTOM
        mXAxis.setTextColor(getColor(requireContext(), R.color.color999))

        val mLeftAxis = mChart.axisLeft
        // A zero floor for the empty chart; it is reset once data arrives so negative values can
        // show.
        mLeftAxis.axisMinimum = 0f
        mLeftAxis.setTextColor(getColor(requireContext(), R.color.color999))
        mLeftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val format = DecimalFormat("###,##0.##")
                return format.format(value.toDouble())
            }
        }
        mLeftAxis.setDrawGridLines(false)
        mLeftAxis.spaceTop = 20f
        mLeftAxis.setDrawAxisLine(true)
        mLeftAxis.setDrawGridLines(true)

        val yAxis = mChart.axisRight
        yAxis.isEnabled = false

        // The marker asks onMarkerViewShow for its text lines on each highlight.
        val mv = ListMarkView(activity)
        mv.setOnMarkerViewShowListener(this)
        mv.setChartView(mChart)
        mChart.marker = mv
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mPsId = requireArguments().getString("ps_id")
            mMqttDeviceId = requireArguments().getString("mqtt_device_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_plus_day_chart, container, false)
    }

    /**
     * Rebuilds the chart data from the selected legend entries, skipping empty sets. Touch is
     * turned off when nothing can be drawn. A highlight that pointed past the new set count is
     * moved to the last set so the marker stays valid.
     */
    override fun onLegendSelected(data4Show: List<ExDataSet>) {
        val dataSets = ArrayList<ILineDataSet>()
        val data = mChart.data
        data?.clearValues()

        if (data4Show.isEmpty()) {
            // With nothing selected, the chart shows its no-data text.
            mChart.setData(null)
            mChart.invalidate()
            return
        }

        data4Show.forEach {
            if (it.dataSet.entryCount != 0) {
                dataSets.add(it.dataSet as ILineDataSet)
            }
        }

        mChart.setTouchEnabled(dataSets.isNotEmpty())
        mChart.data = LineData(dataSets)

        val highlighted = mChart.highlighted
        if (highlighted != null && highlighted.isNotEmpty()
            && highlighted[0].dataSetIndex >= dataSets.size
        ) {
            val h =
                Highlight(highlighted[0].x, highlighted[0].y, dataSets.size - 1)
            h.dataIndex = highlighted[0].dataIndex
            mChart.highlightValue(h)
        }
        mChart.invalidate()
    }

    /**
     * Runs under the same monitor as addPoint2Chart's copy step. Returns null when xIndex is past
     * the labels or any series is shorter than that. Otherwise the first line holds the time
     * label, and each drawn set adds one line with its label, the entry's stored text and yUnit.
     */
    @Synchronized
    override fun onMarkerViewShow(xIndex: Int): ArrayList<String>? {
        val listDataSize = xList.size
        if (listDataSize > xIndex) {
            if (mChartElements.any { el ->
                    el.getyVals().size <= xIndex
                }) {
                return null
            }
            val arrayList = ArrayList<String>()
            arrayList.add(
                MessageFormat.format(
                    "{0}{1} {2}",
                    ResourceUtils.getString(R.string.I18N_COMMON_TIME),
                    ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                    xList[xIndex]
                )
            )
            for (dataSet in mChart.lineData.dataSets) {
                val value: String =
                    dataSet.getEntryForIndex(xIndex).data.toString()
                arrayList.add(
                    MessageFormat.format(
                        "{0}{1}{2} {3}",
                        dataSet.label,
                        ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                        value,
                        yUnit
                    )
                )
            }
            return arrayList
        }
        return null
    }

    /**
     * Working copies used only by bindViewByHttp and under pointMutex, so that incoming points
     * never change the lists the chart draws from.
     */
    internal val xListCopy: ArrayList<String> = ArrayList(365)
    internal val chartCopyMap = ArrayList<Pair<String, List<Entry>>>()
    private val pointMutex = Mutex()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        setChart()
    }

    override fun refresh(date: Date) {
        // The date argument is not used; a call made while a load is running is ignored.
        if (httpLoading) {
            return
        }
        fetData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Seconds per slot; MAX_COUNT is one hour of slots: 3600 / 10 = 360.
         */
        private const val PER_POINT = 10
        private const val MAX_COUNT = 60 * 60 / PER_POINT
        @JvmStatic
        fun newInstance(psId: String?, mqttDeviceId: String?): ChartNowFragment {
            return ChartNowFragment().apply {
                arguments = Bundle().apply {
                    putString("ps_id", psId)
                    putString("mqtt_device_id", mqttDeviceId)
                }
            }
        }
    }
}

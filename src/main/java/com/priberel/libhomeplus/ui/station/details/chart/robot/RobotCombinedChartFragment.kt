/*
 * Shows a fourteen-day robot report for the id passed as PS_ID in a CombinedChart, with counts as
 * grouped bars on the left axis and a rate or hour line on the right axis; the chart-type argument
 * picks availability or duration mode. initData reads the arguments, sets the date bounds and the
 * start and end calendars, then makes the first load through updateTimePickerAnchor and
 * refreshChartUI. refreshChartUI starts one of two HTTP reports, and both callbacks feed
 * handleChartData, which fills the shared label list, scales the axes and builds the line and bar
 * sets. The arrows, the date pickers and BACK events from EventBus all move the end calendar, keep
 * the start thirteen days before it and reload. When the arguments carry a date, each reload also
 * posts a LANDSCAPE ChartChangeEvent with the current end date.
 */
package com.priberel.libhomeplus.ui.station.details.chart.robot

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.CombinedChart
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.ChartChangeEvent
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity
import com.priberel.libhomeplus.ui.station.details.chart.StationChart
import com.priberel.libhomeplus.util.ChartDataSetFactory
import com.priberel.librobot.bean.RobotChartSingleData
import com.priberel.librobot.bean.RobotChartSingleList
import com.priberel.librobot.bean.RobotDataList
import com.sungrow.widget.exmpchart.ListMarkView
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.DateUtil
import com.elmelin.util.common.NumberFormatUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Listens for marker display to build the tooltip lines, and for clicks on the two arrows and the
 * two date labels.
 */
class RobotCombinedChartFragment : Fragment(), ListMarkView.OnMarkerViewShowListener, StationChart, View.OnClickListener {

    private var mPsId: String? = null
    private var mChartType: String? = null
    /**
     * Non-null only when INTENT_DATA held a parsed ChartChangeEvent, and it then acts as a mode
     * switch: refreshChartUI posts LANDSCAPE events and onEvent ignores BACK events.
     */
    private var mIntentDate: Date? = null
    /**
     * The same list instance goes to ChartDataSetFactory.setXLabels in initView, and
     * handleChartData refills it in place rather than replacing it; its size also bounds the loops
     * in generateLineData, generateBarData and onMarkerViewShow.
     */
    private val mXLabels = ArrayList<String>()
    /**
     * Inclusive window ends: once the window is updated, the start sits thirteen days before the
     * end, giving fourteen days; both objects are also stored as view tags, so the picker writes
     * straight into them.
     */
    private val mTimePickerEndAnchor = Calendar.getInstance()
    private val mTimePickStartAnchor = Calendar.getInstance()
    private val mTimeUtil = DateUtil.getInstance()
    private val mMinCalendar = Calendar.getInstance()
    private val mMaxCalendar = Calendar.getInstance()
    /**
     * Upper limit for the picker, reset on each showTimePicker call: yesterday for the end label,
     * thirteen days earlier for the start label.
     */
    private val mPickerMaxCalender = Calendar.getInstance()
    /**
     * Computed once, on first access, as the day before that moment, and reused as the latest
     * allowed end date for the rest of this fragment's life.
     */
    private val filterToday: Date by lazy { mTimeUtil.addDays(Date(), -1) }

    /**
     * Each getter runs findViewById through requireView on every access, so these may only be used
     * while the view exists.
     */
    private val rbChartTag2: TextView get() = requireView().findViewById(R.id.rbChartTag2)
    private val rbChartTag3: TextView get() = requireView().findViewById(R.id.rbChartTag3)
    private val rbChartTag4: TextView get() = requireView().findViewById(R.id.rbChartTag4)
    private val rbChartRightUnit: TextView get() = requireView().findViewById(R.id.rbChartRightUnit)
    private val rbCombinedChart: CombinedChart get() = requireView().findViewById(R.id.rbCombinedChart)
    private val rbChartDateLeft: View get() = requireView().findViewById(R.id.rbChartDateLeft)
    private val rbChartDateRight: View get() = requireView().findViewById(R.id.rbChartDateRight)
    private val rbChartStartTime: TextView get() = requireView().findViewById(R.id.rbChartStartTime)
    private val rbChartEndTime: TextView get() = requireView().findViewById(R.id.rbChartEndTime)
    private val rbChartRefresh: SgSwipeRefreshLayout get() = requireView().findViewById(R.id.rbChartRefresh)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()

        initView()

        initEvent()
    }

    fun initView() {
        rbChartTag2.text = ResourceUtils.getI18n("I18N_NOT_RUNNING")
        // Availability mode hides the right unit label and the fourth tag, while duration mode
        // hides the second and third tags instead.
        if (SWEEP_ROBOT_AVAILABILITY_REPORT == mChartType) {
            rbChartRightUnit.visibility = View.GONE
            rbChartTag4.visibility = View.GONE
        } else {
            rbChartTag2.visibility = View.GONE
            rbChartTag3.visibility = View.GONE
        }
        ChartDataSetFactory.setXLabels(rbCombinedChart, mXLabels)
        // Grouped with no decimals, so 12345.6 is shown as "12,346".
        val format: DecimalFormat = DecimalFormat("###,###,###,##0")
        rbCombinedChart!!.axisRight?.apply {
            isEnabled = true
            setLabelCount(5, false)
            setDrawAxisLine(true)
            axisLineColor = resources.getColor(R.color.line_light)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawGridLines(false)
            setDrawZeroLine(true)
            textColor = resources.getColor(R.color.text_light)
            textSize = 12f
            spaceTop = 20f
            spaceBottom = 0f
            setAxisMinValue(0f)
            // The branch sets the label formatter and returns the granularity: availability is
            // fixed to 0..100 with step 25, so labels fall at 0, 25, 50, 75 and 100 and each gets
            // a percent sign.
            granularity = if (SWEEP_ROBOT_AVAILABILITY_REPORT == mChartType) {
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return format.format(value) + "%"
                    }
                }
                setAxisMaxValue(100f)
                25f
            } else {
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return format.format(value)
                    }
                }
                // Exactly five labels are forced; with a maximum from numberCarryBit, such as 8,
                // they land evenly at 0, 2, 4, 6 and 8.
                setLabelCount(5, true)
                1f
            }
        }

        // Only the minimum is fixed here, because handleChartData sets the maximum from each
        // response.
        rbCombinedChart!!.axisLeft?.apply {
            setLabelCount(5, false)
            setAxisMinValue(0f)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return format.format(value)
                }
            }
            spaceTop = 0f
            granularity = 1f
            spaceBottom = 0f
        }

        rbCombinedChart?.xAxis?.apply {
            // One x unit per day for the fourteen-day window, which matches bar groups one unit
            // wide and line points at index plus 0.5.
            setAxisMaxValue(14F)
            setCenterAxisLabels(true)
            yOffset = 0f
        }

        // The marker calls back into onMarkerViewShow with the touched index to get its text
        // lines.
        ListMarkView(activity).apply {
            setOnMarkerViewShowListener(this@RobotCombinedChartFragment)
            chartView = rbCombinedChart
            rbCombinedChart.marker = this
        }
    }

    /**
     * Runs before initView, so the first request is already sent, through updateTimePickerAnchor,
     * before the axes and marker are configured.
     */
    private fun initData() {
        // Registered here and unregistered in onDetach; a recreated view while still attached
        // keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.arguments?.let {
            mPsId = it.getString(PS_ID)
            mChartType = it.getString(ROBOT_ARGUMENT_CHART_TYPE)
            val str: String? = it.getString(INTENT_DATA)
            // A non-empty value is parsed as JSON into a ChartChangeEvent, and its date becomes
            // both the intent date and the starting end anchor.
            if (str != null && !TextUtils.isEmpty(str)) {
                val receiveEvent: ChartChangeEvent = JSON.parseObject(str, ChartChangeEvent::class.java)
                mIntentDate = receiveEvent.date
                mTimePickerEndAnchor.time = receiveEvent.date
            }
        }
        mMaxCalendar.time = filterToday
        mPickerMaxCalender.time = filterToday
        // Without a passed date the end anchor starts at yesterday; mIntentDate also switches on
        // change events in refreshChartUI and blocks BACK events in onEvent.
        if (mIntentDate == null) {
            mTimePickerEndAnchor.time = filterToday
        }
        // The lower bound comes from the application's minDate, read as yyyyMMdd, and it limits
        // both the pickers and the left arrow.
        mMinCalendar.time = DateUtil.parseDate(BaseApplication.getInstance().minDate, "yyyyMMdd")

        // Zero days still clamps the end to yesterday, derives the start and loads the data.
        updateTimePickerAnchor(0)
    }

    private fun initEvent() {
        rbChartDateLeft.setOnClickListener(this)
        rbChartDateRight.setOnClickListener(this)
        rbChartStartTime.setOnClickListener(this)
        rbChartEndTime.setOnClickListener(this)
        // The tags let the picker callback and setDate reach the matching Calendar without
        // checking which label was tapped.
        rbChartStartTime.tag = mTimePickStartAnchor
        rbChartEndTime.tag = mTimePickerEndAnchor
    }

    /**
     * Shows the window, toggles the arrows by comparing the window edges with the min and max
     * bounds, and then reloads; every path that changes the window ends here.
     */
    private fun refreshChartUI() {
        rbChartStartTime.text = DateUtil.formatDate(mTimePickStartAnchor.time, "yyyy-MM-dd")
        rbChartEndTime.text = DateUtil.formatDate(mTimePickerEndAnchor.time, "yyyy-MM-dd")
        rbChartDateLeft.visibility = if (mTimeUtil.compareDate(mMinCalendar.time, mTimePickStartAnchor.time) > 0) View.VISIBLE else View.INVISIBLE
        rbChartDateRight.visibility = if (mTimeUtil.compareDate(mTimePickerEndAnchor.time, mMaxCalendar.time) > 0) View.VISIBLE else View.INVISIBLE

        // Posted only when the fragment was given an intent date, and it carries the current end
        // date.
        mIntentDate?.let {
            val event = ChartChangeEvent()
            event.date = mTimePickerEndAnchor.time
            event.type = ChartChangeEvent.TypeEnum.LANDSCAPE
            EventBus.getDefault().post(event)
        }

        // The spinner is switched off in handleChartData on every response path that reaches it.
        rbChartRefresh.isRefreshing = true
        if (SWEEP_ROBOT_AVAILABILITY_REPORT == mChartType) {
            getSweepRobotAvailabilityReport()
        } else {
            getSweepRobotDurationReport()
        }
    }

    /**
     * Moves the end by the given days and clamps it to yesterday. For example, pressing the right
     * arrow when the end is already yesterday adds 14 and clamps back, so the window stays the
     * same but is still reloaded.
     */
    private fun updateTimePickerAnchor(days: Int) {
        mTimePickerEndAnchor.time = mTimeUtil.addDays(mTimePickerEndAnchor.time, days)
        if (mTimeUtil.isDateAfter(mTimePickerEndAnchor.time, mMaxCalendar.time)) {
            mTimePickerEndAnchor.time = mMaxCalendar.time
        }
        mTimePickStartAnchor.time = mTimeUtil.addDays(mTimePickerEndAnchor.time, -13)
        refreshChartUI()
    }

    private fun showTimePicker(clickView: View) {
        if (clickView === rbChartStartTime) {
            // The start picker stops thirteen days before yesterday, so the end that
            // updateTimePickerAnchor(view) derives from it can never pass yesterday.
            mPickerMaxCalender.time = mTimeUtil.addDays(filterToday, -13)
        } else {
            mPickerMaxCalender.time = filterToday
        }

        // The callback gets the view passed to show(), writes the chosen day into that view's
        // tagged Calendar and then realigns the other end.
        TimePickerBuilder(context) { date, v ->
            (v.tag as Calendar).time = date
            updateTimePickerAnchor(v)
        }.setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE))
                .setSubmitText(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE))
                .setRangDate(mMinCalendar, mPickerMaxCalender)
                .setCancelColor(resources.getColor(R.color.negative_color))
                .setSubmitColor(resources.getColor(R.color.brand_color))
                .setContentTextSize(16)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isCyclic(false)
                .setOutSideCancelable(true)
                .setDate(clickView.tag as Calendar)
                .build()
                .show(clickView)
    }

    /**
     * Hands the current end date, serialised as a JSON ChartChangeEvent, to
     * HorizontalStationDetailActivity.
     */
    fun change2HorizontalChart(activity: Activity?, psId: String?, psType: String?) {
        val event = ChartChangeEvent()
        event.date = mTimePickerEndAnchor.time
        HorizontalStationDetailActivity.start(activity, psId, psType, JSON.toJSONString(event))
    }

    @Subscribe
    fun onEvent(event: ChartChangeEvent?) {
        // Applies only BACK events for the same chart type, and only when this fragment was
        // created without an intent date.
        if (event != null && event.type == ChartChangeEvent.TypeEnum.BACK && event.chartType == mChartType && mIntentDate == null) {
           mTimePickerEndAnchor.time = event.date
            updateTimePickerAnchor(0)
        }
    }

    override fun refresh() {

    }

    companion object {
        const val ROBOT_ARGUMENT_CHART_TYPE = "robot_argument_chart_type"
        const val SWEEP_ROBOT_AVAILABILITY_REPORT = "SweepRobotAvailabilityReport"
        const val SWEEP_ROBOT_DURATION_REPORT = "SweepRobotDurationReport"
        const val PS_ID = "ps_id"
        const val INTENT_DATA = "intent_data"

        /**
         * Creates a fragment without intent data, so it does not post LANDSCAPE events but does
         * follow BACK events.
         */
        fun newInstance(psId: String?, chartType: String): RobotCombinedChartFragment {
            return newInstance(psId, chartType, null)
        }

        fun newInstance(psId: String?, chartType: String, intentData: String?): RobotCombinedChartFragment {
            return RobotCombinedChartFragment().apply {
                arguments = Bundle().apply {
                    putString(PS_ID, psId)
                    putString(ROBOT_ARGUMENT_CHART_TYPE, chartType)
                    putString(INTENT_DATA, intentData)
                }
            }
        }
    }

    /**
     * Sends the window as yyyyMMdd start and end strings. A non-OK status or a network error
     * clears the chart through handleChartData(null).
     */
    private fun getSweepRobotAvailabilityReport() {
        HttpRequest.getSweepRobotAvailabilityReport(mPsId, DateUtil.formatDate(mTimePickStartAnchor.time, "yyyyMMdd"), DateUtil.formatDate(mTimePickerEndAnchor.time, "yyyyMMdd"), object : HttpGlobalHandlerCallback<RobotDataList<RobotChartSingleList?>?>() {
            override fun onSuccess(jsonResult: JsonResults<RobotDataList<RobotChartSingleList?>?>) {
                if (jsonResult.isStatusAndDataOk()) {
                    jsonResult.result_data?.let { handleChartData(it.data_list) }
                } else {
                    handleChartData(null)
                }
            }

            override fun onError(type: ErrorNetType?) {
                super.onError(type)
                handleChartData(null)
            }
        }).execute(this)
    }

    private fun getSweepRobotDurationReport() {
        HttpRequest.getSweepRobotDurationReport(mPsId, DateUtil.formatDate(mTimePickStartAnchor.time, "yyyyMMdd"), DateUtil.formatDate(mTimePickerEndAnchor.time, "yyyyMMdd"), object : HttpGlobalHandlerCallback<RobotDataList<RobotChartSingleList?>?>() {
            override fun onSuccess(jsonResult: JsonResults<RobotDataList<RobotChartSingleList?>?>) {
                if (jsonResult.isStatusAndDataOk()) {
                    jsonResult.result_data?.let { handleChartData(it.data_list) }
                } else {
                    handleChartData(null)
                }
            }

            override fun onError(type: ErrorNetType?) {
                super.onError(type)
                handleChartData(null)
            }
        }).execute(this)
    }

    private fun handleChartData(dataList: List<RobotChartSingleList?>?) {
        rbChartRefresh.isRefreshing = false
        // Only the first list in the response is charted; a null or empty response, or an empty
        // first list, takes the else branch.
        if (!CollectionUtils.isEmpty(dataList) && !CollectionUtils.isEmpty(dataList!![0]?.single_list)) {
            dataList[0]?.single_list?.let { list ->
                var leftMax = 0f
                var rightMax = 0f
                mXLabels.clear()
                for (single in list) {
                    // A time in yyyyMMdd becomes an MM-dd label.
                    mXLabels.add(convertChartTime(single.time!!))
                    // The left scale is set from the largest sum of run and not-run counts, so the
                    // bars fit even when several sets are drawn.
                    val leftValue: Float = string2Float(single.run_num) + string2Float(single.not_run_num)
                    if (leftValue > leftMax) {
                        leftMax = leftValue
                    }
                    if (SWEEP_ROBOT_DURATION_REPORT == mChartType) {
                        val rightValue = string2Float(single.run_hour)
                        if (rightValue > rightMax) {
                            rightMax = rightValue
                        }
                    }
                }

                rbCombinedChart?.let {
                    it.axisLeft?.apply {
                        // For example, a largest sum of 7 becomes an axis maximum of 8, and 0
                        // becomes 4.
                        setAxisMaxValue(numberCarryBit(leftMax.toInt()))
                        setAxisMinValue(0f)
                    }

                    it.axisRight?.apply {
                        if (SWEEP_ROBOT_DURATION_REPORT == mChartType) {
                            setAxisMaxValue(numberCarryBit(rightMax.toInt()))
                        }
                    }
                }

                // Both builders index the response by mXLabels positions, so the labels must be
                // filled from the same list first, as the loop above does.
                ChartDataSetFactory.setCombinedData(rbCombinedChart, generateLineData(list), generateBarData(list))
            }
        } else {
            rbCombinedChart?.let {
                // Removing the data leaves the chart empty, so stale bars from an earlier window
                // are not shown.
                it.data = null
                it.invalidate()
            }
        }
    }

    private fun generateLineData(result: List<RobotChartSingleData>): LineData {
        val d = LineData()
        val entryGorilla: ArrayList<Entry> = ArrayList<Entry>()
        (0 until mXLabels.size).forEach { index ->
            if (SWEEP_ROBOT_AVAILABILITY_REPORT == mChartType) {
                // The extra 0.5 puts each point at the centre of its one-unit bar group.
                entryGorilla.add(Entry((index + 0.5f), string2Float(result[index].rate)))
            } else {
                entryGorilla.add(Entry((index + 0.5f), string2Float(result[index].run_hour)))
            }
        }
        val colorId: Int
        val lineLabel: String
        if (SWEEP_ROBOT_AVAILABILITY_REPORT == mChartType) {
            colorId = R.color.st_color_2
            lineLabel = ResourceUtils.getI18n("I18N_COMMON_AVAILABILITY")
        } else {
            colorId = R.color.st_color_1
            lineLabel = ResourceUtils.getI18n("I18N_COMMON_CLEANING_HOURS")
        }
        LineDataSet(entryGorilla, lineLabel).apply {
            lineWidth = 1f
            circleRadius = 1f
            setCircleColor(resources.getColor(colorId))
            fillColor = resources.getColor(colorId)
            color = resources.getColor(colorId)
            mode = LineDataSet.Mode.LINEAR
            setDrawValues(false)
            // Tied to the right axis, whose scale is 0..100 for availability or the carried
            // maximum of run hours for duration.
            axisDependency = YAxis.AxisDependency.RIGHT
            d.addDataSet(this)
        }
        return d
    }

    private fun generateBarData(result: List<RobotChartSingleData>): BarData {
        val entryBar: ArrayList<BarEntry> = ArrayList()
        val entryBar2: ArrayList<BarEntry> = ArrayList()
        (0 until mXLabels.size).forEach { index ->
            entryBar.add(BarEntry(0f, string2Float(result[index].run_num)))
            if (SWEEP_ROBOT_AVAILABILITY_REPORT == mChartType) {
                // In duration mode the not-run list stays empty, so the second set has no bars.
                entryBar2.add(BarEntry(0f, string2Float(result[index].not_run_num)))
            }
        }

        val barSet1 = BarDataSet(entryBar, ResourceUtils.getI18n("I18N_COMMON_STATUS_RUN")).apply {
            color = resources.getColor(R.color.alarm_color)
            axisDependency = YAxis.AxisDependency.LEFT
        }
        val barSet2 = BarDataSet(entryBar2, ResourceUtils.getI18n("I18N_NOT_RUNNING")).apply {
            setColors(resources.getColor(R.color.st_color_1))
            axisDependency = YAxis.AxisDependency.LEFT
        }

        // create the data object with the datasets
        val d = BarData(barSet1, barSet2).apply {
            barWidth = 0.16f
            // Group width is 2 × (0.16 + 0.12) + 0.44 = 1.0, so group i covers x from i to i+1 and
            // its centre matches the line point at i + 0.5.
            groupBars(0f, 0.44f, 0.12f)
            setDrawValues(false)
        }

        return d
    }

    /**
     * Builds the tooltip: the date label, then one line per bar set and one per line set for the
     * touched day.
     */
    override fun onMarkerViewShow(xIndex: Int): ArrayList<String> {
        val marks = ArrayList<String>()
        marks.add(ResourceUtils.getString(R.string.I18N_COMMON_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + mXLabels[xIndex])
        for (set in rbCombinedChart.barData.dataSets) {
            // Sets with fewer entries than the index, such as the empty not-run set in duration
            // mode, are skipped.
            if (set?.entryCount?.let { xIndex < it } == true) {
                marks.add(set.label + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + NumberFormatUtils.formatNumber(set.getEntryForIndex(xIndex).y.toString()) + " " + ResourceUtils.getI18n("I18N_COMMON_PLATFORM"))
            }
        }

        for (set in rbCombinedChart.lineData.dataSets) {
            // Availability values get the sign text with no space, and durations get a space and
            // the hour unit.
            marks.add(set.label + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + NumberFormatUtils.formatNumber(set.getEntryForIndex(xIndex).y.toString()) + if (SWEEP_ROBOT_AVAILABILITY_REPORT == mChartType) ResourceUtils.getI18n("I18N_COMMON_SIGN") else " " + ResourceUtils.getI18n("I18N_COMMON_TIME_HOUR"))
        }

        return marks
    }

    /**
     * Returns 0 for null or non-numeric input, because the NullPointerException from !! and any
     * parse error are both caught.
     */
    private fun string2Float(origin: String?): Float {
        return try {
            origin!!.toFloat()
        } catch (e: Exception) {
            0f
        }
    }

    // Rounds the axis maximum up to a multiple of 4, never below 4
    private fun numberCarryBit(number: Int): Float {
        // Worked cases: 0 gives (0+1)×4 = 4, 5 gives (1+1)×4 = 8, and 8 gives (2+0)×4 = 8.
        return ((number / 4 + if (number % 4 == 0 && number > 0) 0 else 1) * 4).toFloat()
    }

    override fun onClick(v: View?) {
        if (v === rbChartDateLeft) {
            // The arrows move the whole fourteen-day window, and updateTimePickerAnchor recomputes
            // the start from the new end.
            updateTimePickerAnchor(-14)
        } else if (v === rbChartDateRight) {
            updateTimePickerAnchor(14)
        } else if (v === rbChartStartTime) {
            showTimePicker(rbChartStartTime)
        } else if (v === rbChartEndTime) {
            showTimePicker(rbChartEndTime)
        }
    }

    private fun convertChartTime(time: String): String {
        var time: String = time
        // If parsing fails, the raw string is kept as the label.
        try {
            val parse = DateUtil.parseDate(time, "yyyyMMdd")
            time = DateUtil.formatDate(parse, "MM-dd")
        } catch (ignore: Exception) {
        }
        return time
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rb_item_station_chart, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the guarded register in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called after a picker has set one end; it moves the other end thirteen days away, keeping
     * the fourteen-day span.
     */
    private fun updateTimePickerAnchor(view: View) {
        if (view === rbChartStartTime) {
            val seventhDate = mTimeUtil.addDays(mTimePickStartAnchor.time, 13)
            // Uses Date equality to the millisecond, so if the other end already matches, nothing
            // is reloaded.
            if (seventhDate == mTimePickerEndAnchor.time) {
                return
            }
            mTimePickerEndAnchor.time = seventhDate
        } else if (view === rbChartEndTime) {
            val seventhDate = mTimeUtil.addDays(mTimePickerEndAnchor.time, -13)
            if (seventhDate == mTimePickStartAnchor.time) {
                return
            }
            mTimePickStartAnchor.time = seventhDate
        }
        refreshChartUI()
    }
}

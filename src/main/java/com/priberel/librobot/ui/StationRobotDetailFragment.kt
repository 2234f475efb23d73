/*
 * Shows a dashboard for one station's cleaning robots: device status counts, fault and alarm
 * totals, upcoming cleaning tasks, a three-day forecast, station details with location and two
 * chart panels. The station id and privileges come from the arguments written by newInstance. Both
 * loadData and pull-to-refresh go through onRefresh, which fires six independent requests. Each
 * callback writes straight into views that are looked up on every access through requireView().
 * The shared isForbidMap flag is set by checkMapForbidden and read later by the location click
 * listener, and the refresh spinner is stopped only by the weather request.
 */
package com.priberel.librobot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libhomeplus.widget.Near3DayWeatherView
import com.priberel.librobot.widget.CirclePercentView
import com.priberel.librobot.widget.RobotStatusCardView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.bean.AMapInfo
import com.priberel.libbase.bean.AuthorityPo
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.AppConfig
import com.priberel.libbase.utils.ArrayUtils
import com.priberel.libbase.utils.ClipboardUtils
import com.priberel.libbase.utils.FeatureSwitch
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.PsWeatherList
import com.priberel.libhomeplus.ui.station.details.chart.StationChart
import com.priberel.libhomeplus.ui.station.details.chart.robot.RobotCombinedChartFragment
import com.priberel.librobot.adapter.PlanTaskAdapter
import com.priberel.librobot.bean.PsLightData
import com.priberel.librobot.bean.RobotDataList
import com.priberel.librobot.bean.RobotDevFaultCount
import com.priberel.librobot.bean.RobotDevStateStatistics
import com.priberel.librobot.bean.RobotNextSweepTask
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.elmelin.baseui.BaseViewPagerFragment
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.StringUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout
import java.text.MessageFormat

class StationRobotDetailFragment : BaseViewPagerFragment(), OnRefreshListener {

    /**
     * Read lazily on first use, so the arguments bundle must be set before any load runs; the keys
     * match those written in newInstance.
     */
    private val psId: String? by lazy { arguments?.getString("PS_ID") }
    private val psType: String? by lazy { arguments?.getString("ps_type") }
    /**
     * The privilege list is stored with putSerializable and cast back on first access;
     * FeatureSwitch checks it to decide whether the location row is shown.
     */
    private val privileges: List<AuthorityPo> by lazy {
        arguments?.getSerializable("privileges") as List<AuthorityPo>
    }

    /**
     * Both chart fields stay null until loadChartFragments creates them, and they are then kept
     * for the life of this fragment instance; the full-screen handlers do nothing while they are
     * null.
     */
    private var availabilityChart: StationChart? = null
    private var durationChart: StationChart? = null

    /**
     * Created in initView, so any load reaching loadPlanTasks' success path before initView would
     * fail on the uninitialized property.
     */
    private lateinit var planTaskAdapter: PlanTaskAdapter

    /**
     * Each of these getters calls findViewById on every access instead of caching, and
     * requireView() throws IllegalStateException when the fragment has no view.
     */
    private val rbSwipeRefresh: SgSwipeRefreshLayout get() = requireView().findViewById(R.id.rbSwipeRefresh)
    private val rbPlanTaskList: RecyclerView get() = requireView().findViewById(R.id.rbPlanTaskList)
    private val rbErrorCountHeaderLayout: View get() = requireView().findViewById(R.id.rbErrorCountHeaderLayout)
    private val rbPlanTaskHeader: View get() = requireView().findViewById(R.id.rbPlanTaskHeader)
    private val rbAvailabilityChartFullScreen: View get() = requireView().findViewById(R.id.rbAvailabilityChartFullScreen)
    private val rbCleanHoursChartFullScreen: View get() = requireView().findViewById(R.id.rbCleanHoursChartFullScreen)
    private val rbDevStatusNormal: RobotStatusCardView get() = requireView().findViewById(R.id.rbDevStatusNormal)
    private val rbDevStatusAlarm: RobotStatusCardView get() = requireView().findViewById(R.id.rbDevStatusAlarm)
    private val rbDevStatusFault: RobotStatusCardView get() = requireView().findViewById(R.id.rbDevStatusFault)
    private val rbDevStatusOffline: RobotStatusCardView get() = requireView().findViewById(R.id.rbDevStatusOffline)
    private val rbErrorCount: TextView get() = requireView().findViewById(R.id.rbErrorCount)
    private val rbAlarmCount: TextView get() = requireView().findViewById(R.id.rbAlarmCount)
    private val rbAlarmPercent: CirclePercentView get() = requireView().findViewById(R.id.rbAlarmPercent)
    private val rbNoPlanTask: View get() = requireView().findViewById(R.id.rbNoPlanTask)
    private val rbWeatherView: Near3DayWeatherView get() = requireView().findViewById(R.id.rbWeatherView)
    private val rbNoWeather: View get() = requireView().findViewById(R.id.rbNoWeather)
    private val rbPsPhoto: ImageView get() = requireView().findViewById(R.id.rbPsPhoto)
    private val rbPsName: TextView get() = requireView().findViewById(R.id.rbPsName)
    private val rbCleaningCapacity: TextView get() = requireView().findViewById(R.id.rbCleaningCapacity)
    private val rbInstalledCapacity: TextView get() = requireView().findViewById(R.id.rbInstalledCapacity)
    private val rbLocationLabel: TextView get() = requireView().findViewById(R.id.rbLocationLabel)
    private val rbLocationLayout: View get() = requireView().findViewById(R.id.rbLocationLayout)
    private val rbLocationTitle: View get() = requireView().findViewById(R.id.rbLocationTitle)
    private val rbLocationIconNavigate: View get() = requireView().findViewById(R.id.rbLocationIconNavigate)
    private val rbAvailabilityChartContainer: View get() = requireView().findViewById(R.id.rbAvailabilityChartContainer)
    private val rbCleanHoursChartContainer: View get() = requireView().findViewById(R.id.rbCleanHoursChartContainer)
    /**
     * Starts as true, so navigation stays hidden until checkMapForbidden recomputes it. The
     * location click listener reads it at click time and so sees the latest value.
     */
    private var isForbidMap = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = LayoutInflater.from(context)
        .inflate(R.layout.rb_fragment_station_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wires pull-to-refresh to this fragment's onRefresh(RefreshLayout) and creates the adapter
     * that loadPlanTasks fills. It must run before the first load, which is why onViewCreated
     * calls it.
     */
    fun initView() {
        rbSwipeRefresh.setOnRefreshListener(this)

        planTaskAdapter = PlanTaskAdapter(requireContext())
        rbPlanTaskList?.let {
            it.setHasFixedSize(true)
            // Nested scrolling is turned off so the task list does not scroll on its own inside
            // the page's refresh container.
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = planTaskAdapter
        }

        rbErrorCountHeaderLayout.setOnClickListener { openFaultDetail(it) }
        rbPlanTaskHeader.setOnClickListener { openCleanStrategy(it) }
        rbAvailabilityChartFullScreen.setOnClickListener { showAvailabilityReport(it) }
        rbCleanHoursChartFullScreen.setOnClickListener { showDurationReport(it) }
    }

    /**
     * Starts every request, then shows the spinner by hand, because a programmatic load does not
     * come from a swipe gesture; the weather request's onFinish clears it again.
     */
    override fun loadData() {
        onRefresh()
        rbSwipeRefresh.isRefreshing = true
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * The six loads are independent and nothing orders their callbacks, so each one updates only
     * its own views.
     */
    fun onRefresh() {
        loadDeviceStatus()
        loadFaultCount()
        loadPlanTasks()
        loadWeather()
        loadPsInfo()
        loadChartFragments()
    }

    /**
     * Any failed status or missing level of the response leaves the four status cards with their
     * previous values.
     */
    private fun loadDeviceStatus() {
        HttpRequest.getDevStateStatisticsByPsId(psId, object : HttpGlobalHandlerCallback<RobotDevStateStatistics>() {
            override fun onSuccess(jsonResult: JsonResults<RobotDevStateStatistics>) {
                if (!jsonResult.isStatusAndDataOk) return
                val data = jsonResult.result_data ?: return
                val count = data.count ?: return
                rbDevStatusNormal.setValue(count.normal)
                rbDevStatusAlarm.setValue(count.warn)
                rbDevStatusFault.setValue(count.fault)
                rbDevStatusOffline.setValue(count.offline)
            }
        }).execute(this)
    }

    /**
     * Fills the fault and alarm labels as count plus whole percent, and sets the ring to the fault
     * share of fault plus alarm.
     */
    private fun loadFaultCount() {
        HttpRequest.getDevFaultCountByPsId(psId, object : HttpGlobalHandlerCallback<RobotDevFaultCount>() {
            override fun onSuccess(jsonResult: JsonResults<RobotDevFaultCount>) {
                if (!jsonResult.isStatusAndDataOk) return
                val data = jsonResult.result_data ?: return
                val fault = data.fault?.toInt() ?: 0
                val warn = data.warn?.toInt() ?: 0
                // MessageFormat formats numbers for the default locale, so 1234 may show with a
                // grouping separator. With fault 3 and fault_ratio "12.7" the text is 3（12%）,
                // because toInt truncates.
                rbErrorCount.text = MessageFormat.format(
                    "{0}（{1}%）",
                    fault,
                    data.fault_ratio?.toFloat()?.toInt() ?: 0,
                )
                rbAlarmCount.text = MessageFormat.format(
                    "{0}（{1}%）",
                    warn,
                    data.warn_ratio?.toFloat()?.toInt() ?: 0,
                )
                // For example, fault 3 and warn 1 give total 4 and a ring value of 300 / 4 = 75.
                // With no faults or alarms, -1 is passed instead of dividing by zero.
                val total = fault + warn
                rbAlarmPercent.setPercent(if (total == 0) -1 else (fault * 100F / total).toInt())
            }
        }).execute(this)
    }

    /**
     * A failed status or an empty task list shows the placeholder and hides the list. A successful
     * response with null data returns without changing either view.
     */
    private fun loadPlanTasks() {
        HttpRequest.getNextSweepTask(psId, object : HttpGlobalHandlerCallback<RobotDataList<RobotNextSweepTask>>() {
            override fun onSuccess(jsonResult: JsonResults<RobotDataList<RobotNextSweepTask>>) {
                if (!jsonResult.isStatusAndDataOk) {
                    rbNoPlanTask.visibility = View.VISIBLE
                    rbPlanTaskList.visibility = View.GONE
                    return
                }
                val data = jsonResult.result_data ?: return
                if (CollectionUtils.isEmpty(data.task_list)) {
                    rbNoPlanTask.visibility = View.VISIBLE
                    rbPlanTaskList.visibility = View.GONE
                    return
                }
                rbNoPlanTask.visibility = View.GONE
                rbPlanTaskList.visibility = View.VISIBLE
                // The adapter takes the whole list, and a full notifyDataSetChanged redraws it,
                // because no per-item diff is computed.
                planTaskAdapter.setTasks(data.task_list)
                planTaskAdapter.notifyDataSetChanged()
            }
        }).execute(this)
    }

    private fun loadWeather() {
        HttpRequest.getPsWeatherList(psId, object : HttpGlobalHandlerCallback<PsWeatherList>() {
            // This is the only callback that stops the refresh spinner, so the spinner's end
            // follows the weather request, whatever the state of the other five.
            override fun onFinish() {
                if (rbSwipeRefresh != null) {
                    rbSwipeRefresh.isRefreshing = false
                }
            }

            override fun onSuccess(jsonResult: JsonResults<PsWeatherList>) {
                if (!jsonResult.isStatusAndDataOk) {
                    onError(ErrorNetType.DATA_ERROR)
                    return
                }
                bindWeather(jsonResult.result_data)
            }
        }).execute(this)
    }

    /**
     * Expects at least three forecast entries, indexed 0 to 2 for today, tomorrow and the third
     * day.
     */
    private fun bindWeather(weatherList: PsWeatherList?) {
        if (rbWeatherView == null) return
        // Covers both a null response and an empty weather_list, since the safe call yields null
        // for a null response.
        if (CollectionUtils.isEmpty(weatherList?.weather_list)) {
            rbNoWeather.visibility = View.VISIBLE
            return
        }

        // A list with fewer than three entries throws IndexOutOfBoundsException on indexing; the
        // catch turns that into the no-weather placeholder plus a log line.
        try {
            weatherList!!.let { list ->
                val weatherList = list.weather_list
                // The forecast counts as missing only when all three codes are empty; if one day
                // has a code, the view is shown and the empty days get an icon name with no
                // suffix.
                if (StringUtils.isEmpty(weatherList[0].code) &&
                    StringUtils.isEmpty(weatherList[1].code) &&
                    StringUtils.isEmpty(weatherList[2].code)
                ) {
                    rbNoWeather.visibility = View.VISIBLE
                    return
                }
                rbWeatherView.visibility = View.VISIBLE
                rbNoWeather.visibility = View.GONE

                // The icon is a string resource looked up by name: code "01" becomes
                // "sg_icon_W01". The day's label comes from code_name.
                rbWeatherView.setTodayWeather(
                    ResourceUtils.getStringByName("sg_icon_W" + weatherList[0].code),
                    weatherList[0].code_name,
                )
                rbWeatherView.setTomorrowWeather(
                    ResourceUtils.getStringByName("sg_icon_W" + weatherList[1].code),
                    weatherList[1].code_name,
                )
                rbWeatherView.set3rdDayWeather(
                    ResourceUtils.getStringByName("sg_icon_W" + weatherList[2].code),
                    weatherList[2].code_name,
                )
            }
        } catch (e: Exception) {
            rbNoWeather.visibility = View.VISIBLE
            LogUtil.error("bindWeatherView", e.message)
        }
    }

    /**
     * Fills the photo, name, capacities and address, starts the map-restriction check, and shows
     * or hides the location row depending on privileges.
     */
    private fun loadPsInfo() {
        HttpRequest.getPowerStationLightweightInfo(psId, object : HttpGlobalHandlerCallback<PsLightData>() {
            override fun onSuccess(jsonResult: JsonResults<PsLightData>) {
                if (!jsonResult.isStatusAndDataOk) {
                    onError(ErrorNetType.DATA_ERROR)
                    return
                }
                val data = jsonResult.result_data ?: return

                // With no images, the bundled default picture is loaded through Glide, so both
                // branches draw into the same ImageView the same way.
                if (CollectionUtils.isEmpty(data.images)) {
                    Glide.with(context!!)
                        .load(context!!.resources.getDrawable(R.drawable.default_ps_pic))
                        .into(rbPsPhoto)
                } else {
                    Glide.with(context!!)
                        .load(data.images!![0]!!.pictureUrl)
                        .into(rbPsPhoto)
                }

                rbPsName.text = data.station_name
                // When a capacity is null, the safe call passes null and TextView shows empty
                // text.
                rbCleaningCapacity.text = data.station_capacity?.toString()
                rbInstalledCapacity.text = data.station_design_capacity?.toString()
                rbLocationLabel.text = data.station_address

                val countryId = data.ps_country_id
                var lat = 0.0
                var lng = 0.0
                try {
                    lat = data.latitude!!.toDouble()
                } catch (ignored: Exception) {
                }
                try {
                    lng = data.longitude!!.toDouble()
                } catch (ignored: Exception) {
                }
                checkMapForbidden(countryId, lat, lng)

                // The station location is only shown with this privilege
                if (FeatureSwitch.hasPrivilege(privileges, "801101104101104")) {
                    rbLocationLayout.visibility = View.VISIBLE
                    rbLocationTitle.visibility = View.VISIBLE
                    // The click hands over the raw string coordinates, longitude first, or null if
                    // either is missing, together with the current isForbidMap value.
                    rbLocationLayout.setOnClickListener {
                        ClipboardUtils.openLocation(
                            context,
                            data.station_address,
                            if (data.longitude == null || data.latitude == null) null
                            else arrayOf(data.longitude, data.latitude),
                            isForbidMap,
                        )
                    }
                } else {
                    rbLocationLayout.visibility = View.GONE
                    rbLocationTitle.visibility = View.GONE
                }
            }
        }).execute(this)
    }

    /**
     * Recomputes isForbidMap from a global map-disable switch and a comma-separated country
     * blacklist in app config. It then asks a remote lookup for the country at the given
     * coordinates and can only turn the flag on.
     */
    private fun checkMapForbidden(countryId: String?, latitude: Double, longitude: Double) {
        val blackCountryListText = AppConfig.getInstance().getString("black_country_list")
        // Entries are split on commas without trimming, so a list written as "A, B" holds " B",
        // and the exact-match contains will not match "B".
        val blackCountries = blackCountryListText.split(",")
        isForbidMap = BaseApplication.getInstance().isMapDisable ||
                blackCountries.contains(countryId)

        HttpRequest.getInfoFromAMap(
            "2",
            latitude,
            longitude,
            null,
            null,
            object : HttpGlobalHandlerCallback<AMapInfo>() {
                override fun onSuccess(jsonResult: JsonResults<AMapInfo>) {
                    if (!jsonResult.isStatusAndDataOk) return
                    // The OR keeps a forbid already decided from the station's own country id. A
                    // failed lookup leaves the flag as computed from that id.
                    isForbidMap = isForbidMap ||
                            blackCountries.contains(jsonResult.result_data?.countryId)
                }

                // Runs whether the lookup succeeded or not, so the navigation icon is always
                // updated from the final flag. Exceptions from the view access, for example once
                // the view is gone, are swallowed.
                override fun onFinish() {
                    LogUtil.debug("机器人首页", "isForbidMap: $isForbidMap")
                    try {
                        if (isForbidMap) {
                            rbLocationIconNavigate.visibility = View.GONE
                            return
                        }
                        if (ArrayUtils.isAllNotEmpty("$latitude", "$longitude")) {
                            rbLocationIconNavigate.visibility = View.VISIBLE
                        } else {
                            rbLocationIconNavigate.visibility = View.GONE
                        }
                    } catch (ignored: Exception) {
                    }
                }
            },
        ).execute(this)
    }

    /**
     * Fragment transactions are skipped when the host activity is missing, finishing or destroyed,
     * because committing then could fail or attach to a dying host.
     */
    private fun loadChartFragments() {
        activity ?: return
        if (activity!!.isFinishing) return
        if (activity!!.isDestroyed) return

        // Each chart is created and attached only once, so later refreshes do not replace or
        // reload it. commitAllowingStateLoss lets the commit run even after state has been saved.
        if (availabilityChart == null) {
            availabilityChart = RobotCombinedChartFragment.newInstance(
                psId,
                "SweepRobotAvailabilityReport",
            )
            childFragmentManager
                .beginTransaction()
                .replace(rbAvailabilityChartContainer.id, availabilityChart!! as Fragment)
                .commitAllowingStateLoss()
        }

        if (durationChart == null) {
            durationChart = RobotCombinedChartFragment.newInstance(
                psId,
                "SweepRobotDurationReport",
            )
            childFragmentManager
                .beginTransaction()
                .replace(rbCleanHoursChartContainer.id, durationChart!! as Fragment)
                .commitAllowingStateLoss()
        }
    }

    companion object {

        /**
         * Packs the station id, type and privileges under the same keys the lazy properties read.
         * The privileges must be an ArrayList, because it is stored as a Serializable.
         */
        fun newInstance(
            psId: String,
            psType: String,
            privileges: ArrayList<AuthorityPo>,
        ): StationRobotDetailFragment {
            val fragment = StationRobotDetailFragment()
            val args = Bundle()
            args.putString("PS_ID", psId)
            args.putString("ps_type", psType)
            args.putSerializable("privileges", privileges)
            fragment.arguments = args
            return fragment
        }

        /**
         * Declared as extensions inside the companion so the click lambdas in initView can call
         * them with the fragment as receiver, with access to its private psId and chart fields.
         */
        private fun StationRobotDetailFragment.openFaultDetail(it: View) {
            RobotDeviceFaultActivity.start(activity, psId, "")
        }

        /**
         * Navigates by route path and passes the station id under the same PS_ID key used in this
         * fragment's own arguments.
         */
        private fun StationRobotDetailFragment.openCleanStrategy(it: View) {
            ARouter.getInstance()
                .build("/robot/CleanStrategyActivity")
                .withString("PS_ID", psId)
                .navigation()
        }

        /**
         * The nullable cast makes this a no-op until loadChartFragments has created the chart.
         * Otherwise it asks the chart to open its horizontal view for the same station and report
         * name it was created with.
         */
        private fun StationRobotDetailFragment.showAvailabilityReport(it: View) {
            (availabilityChart as RobotCombinedChartFragment?)
                ?.let { chart ->
                    chart.change2HorizontalChart(
                        chart.activity,
                        psId,
                        "SweepRobotAvailabilityReport",
                    )
                }
        }

        /**
         * Works like showAvailabilityReport but for the duration chart and its report name. It
         * does nothing while durationChart is still null.
         */
        private fun StationRobotDetailFragment.showDurationReport(it: View) {
            (durationChart as RobotCombinedChartFragment?)
                ?.let { chart ->
                    chart.change2HorizontalChart(
                        chart.activity,
                        psId,
                        "SweepRobotDurationReport",
                    )
                }
        }
    }
}

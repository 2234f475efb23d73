/*
 * Shows the overview screen for a micro-grid station by binding the shared stationDetailModel to a
 * data-bound layout. onViewCreated copies ps_id and ps_type from the arguments into the model and
 * starts the detail load, then observes the model's LiveData for health status, weather, KPIs,
 * reductions and loading. A MicroNetPlantChartFragment child is created once in the chart
 * container and refreshed whenever loading starts. The navigation icon picks a coordinate pair,
 * asks the model whether maps are allowed, and then resolves the device address with a lazily
 * built LocationHelper before calling ClipboardUtils.openNavigation. Progress dialogs and location
 * state go through the host, which is cast to StationDetailActivity.
 */
package com.priberel.chinahome.station.overview.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.location.CoordinateConverter
import com.priberel.chinahome.R
import com.priberel.chinahome.databinding.FragmentMicroStationOverviewBinding
import com.priberel.chinahome.station.StationDetailActivity
import com.priberel.libbase.bean.AMapInfo
import com.priberel.libbase.utils.AppConfig
import com.priberel.libbase.utils.ArrayUtils
import com.priberel.libbase.utils.ClipboardUtils
import com.priberel.libbase.utils.LocationHelper
import com.priberel.libbase.widget.PopupWindow.HandAuthorityDialog
import com.priberel.libhomeplus.bean.ChartChangeEvent
import com.priberel.libhomeplus.bean.PsWeatherList
import com.priberel.libhomeplus.ui.station.details.PrimaryKpiPopup
import com.priberel.libhomeplus.ui.station.details.chart.micronet.MicroNetPlantChartFragment
import com.elmelin.util.common.StringUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.permission.PermissionManager
import com.elmelin.util.permission.PermissionResult
import com.elmelin.widget.CommonDialog
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * 微网电站 电站概览类 fragment
 */
class StationMicroOverviewFragment : BaseStationFragment() {

    /**
     * Assigned in onCreateView, and read by the observers registered in onViewCreated and by
     * loadChart, so none of them may run before the view is inflated.
     */
    private lateinit var binding: FragmentMicroStationOverviewBinding


    //子fragment 用于展示图表
    private var chartFragment: MicroNetPlantChartFragment? = null

    /**
     * Holds the date from the last ChartChangeEvent, paired with selectedIndex.
     */
    private var selectedDate: Date? = null
    /**
     * Built lazily by requestLocation and kept, so a later tap can reuse its cached address;
     * onDestroyView stops it and clears it.
     */
    private var locationHelper: LocationHelper? = null
    /**
     * Adds weather and supported-function checks to the base load; the weatherEmpty observer reads
     * the weatherList that loadWeather fills.
     */
    override fun loadData() {
        super.loadData()
        stationDetailModel.loadWeather()
        stationDetailModel.checkSupportedFunctions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMicroStationOverviewBinding.inflate(
            inflater,
            container,
            false
        )
        // One listener serves every clickable view in the layout and dispatches on the view id.
        binding.setClickListener { v ->
            when (v.id) {
                R.id.tv_weatherStatus, R.id.icon_weatherStatus -> {
                    showWeatherDialog()
                }
                R.id.icon_phone -> {
                    ClipboardUtils.dial(v.context, stationDetailModel.mobileTel)
                }
                R.id.icon_navi -> {
                    (activity as StationDetailActivity).showProgressDialog("")
                    var coordinate = arrayOf(stationDetailModel.psDetail?.gcjLatitude ?: "0", stationDetailModel.psDetail?.gcjLongitude ?: "0")
                    // When the converter rejects the GCJ point, the WGS pair is used instead; with
                    // both GCJ fields null, the check runs on 0.0, 0.0.
                    if (!ArrayUtils.isNotEmpty(coordinate) || !CoordinateConverter.isAMapDataAvailable(StringUtils.toDouble(coordinate[0], 0.0), StringUtils.toDouble(coordinate[1], 0.0))) {
                        coordinate = arrayOf(stationDetailModel.psDetail?.wgsLatitude ?: "0", stationDetailModel.psDetail?.wgsLongitude ?: "0")
                    }
                    val countryId = stationDetailModel.psDetail?.psCountryId ?: ""
                    // requestLocation runs only from this callback; the progress dialog shown
                    // above is cancelled later by the location callbacks or the permission-denied
                    // branch.
                    stationDetailModel.checkMapAllowed(countryId, StringUtils.toDouble(coordinate[0], 0.0), StringUtils.toDouble(coordinate[1], 0.0)) {
                        requestLocation()
                    }

                }
                R.id.icon_primary_kpi -> {
                    PrimaryKpiPopup().show(context, requireActivity().layoutInflater, stationDetailModel.psId)
                }
                R.id.icon_more_detailBanner -> {//今日累计电量说明
                    CommonDialog.Builder(context)
                        .setMessage(ResourceUtils.getI18nString("I18N_COMMIN_ADD_TOTAL_POWER_EXPLAIN"))
                        .hideTitle()
                        .setPositiveButton(ResourceUtils.getI18nString("I18N_COMMON_CLOSE"))
                        .create()
                        .show()
                }
            }
        }
        binding.setStationDetail(stationDetailModel)
        binding.setLifecycleOwner(this)

        return binding.root
    }

    /**
     * Records the chart selection sent over EventBus; a null event leaves both fields unchanged.
     */
    @Subscribe
    fun onEvent(event: ChartChangeEvent?) {
        event?.let {
            selectedIndex = it.index
            selectedDate = it.date
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys match those written by newInstance, and missing arguments become empty strings;
        // psId must be set before loadDomesticPsDetail and before loadChart reads it.
        stationDetailModel.psId = arguments?.getString("ps_id") ?: ""
        stationDetailModel.psType = arguments?.getString("ps_type") ?: ""
        // Setting loading to true fires the loading observer registered at the end of this method,
        // which refreshes the chart and shows the progress dialog.
        stationDetailModel.loading.value = true
        stationDetailModel.loadDomesticPsDetail()
        stationDetailModel.hasLocation.observe(viewLifecycleOwner) {
            // The location state is forwarded only when the host is a StationDetailActivity;
            // otherwise it is ignored.
            if (activity != null && activity is StationDetailActivity) {
                (activity as StationDetailActivity).updateLocationState(it)
            }
        }
        //金额抵减
        stationDetailModel.reductionList.observe(viewLifecycleOwner) {
            binding.banner.setUp(it)
        }

        // One drawable instance is fetched once and changed on every status update; its stroke
        // stays gray until the first status arrives.
        val drawable = resources.getDrawable(R.drawable.bg_status_station_overview) as GradientDrawable

        drawable.setStroke(resources.getDimension(R.dimen.px5).toInt(), resources.getColor(R.color.gray))

        stationDetailModel.psHealthStatus.observe(viewLifecycleOwner) {
            var iconText = ""
            var statusText = ""
            // Codes are -1 commissioning, 0 offline, 1 fault, 2 warning and 3 normal; any other
            // value leaves the texts empty and color at -1, which as an ARGB int is opaque white.
            var color = -1
            when (it) {
                0 -> {
                    iconText = "&#xe706;"
                    color = resources.getColor(R.color.offline_color)
                    statusText = ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE)
                }
                -1 -> {
                    iconText = "&#xe641;"
                    color = resources.getColor(R.color.access_color)
                    statusText = ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING)
                }
                1 -> {
                    iconText = "&#xe635;"
                    color = resources.getColor(R.color.error_color)
                    statusText = ResourceUtils.getString(R.string.I18N_COMMON_FAULT)
                }
                2 -> {
                    iconText = "&#xe62a"
                    color = resources.getColor(R.color.alarm_color)
                    statusText = ResourceUtils.getString(R.string.I18N_COMMON_WARN)
                }
                3 -> {
                    iconText = "&#xe620;"
                    color = resources.getColor(R.color.run_color)
                    statusText = ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL)
                }
            }
            drawable.setStroke(resources.getDimension(R.dimen.px5).toInt(), color)
            binding.stationCommonBinding.statusView.background = drawable
            binding.stationCommonBinding.statusIcon.setText(iconText)
            binding.stationCommonBinding.statusIcon.setTextColor(color)
            binding.stationCommonBinding.statusText.setText(statusText)
        }
        stationDetailModel.weatherEmpty.observe(viewLifecycleOwner) {
            // false means weatherList has an entry at index 0; its code is added to "sg_icon_W" to
            // form an i18n key, so code 3 gives "sg_icon_W3".
            if (!it) {
                binding.stationCommonBinding.cardFour.setText(
                    ResourceUtils.getI18nString("sg_icon_W" + (stationDetailModel.weatherList[0] as PsWeatherList.WeatherListBean).code)
                )
                binding.stationCommonBinding.cardFive.setText((stationDetailModel.weatherList[0] as PsWeatherList.WeatherListBean).code_name)
            }
        }
        // The new standardNet value is ignored and only serves as a signal to redraw the battery,
        // power and grid KPIs; a missing today_used or total_used entry passes nulls to the view.
        stationDetailModel.standardNet.observe(viewLifecycleOwner) {
            binding.microStationIndicatorsBinding.kpiBannerBattery.setUpData(stationDetailModel.batteryKpiList)
            binding.microStationIndicatorsBinding.kpiUsedPower.apply {
                setPrimaryKpi(
                    stationDetailModel.powerKpiList?.get("today_used")?.kpiName,
                    stationDetailModel.powerKpiList?.get("today_used")?.value,
                    stationDetailModel.powerKpiList?.get("today_used")?.unit
                )
                setSubKpi(
                    stationDetailModel.powerKpiList?.get("total_used")?.kpiName,
                    stationDetailModel.powerKpiList?.get("total_used")?.value,
                    stationDetailModel.powerKpiList?.get("total_used")?.unit
                )
            }
            binding.microStationIndicatorsBinding.kpiBannerGrid.setUpData(stationDetailModel.gridFeedKpiList)
        }
        binding.stationCommonBinding.tipRecyclerView.setAdapter(mTipAdapter)
        loadChart(null)
        stationDetailModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                // post defers the refresh until the container has been laid out; it does nothing
                // if loadChart returned early and chartFragment is still null.
                binding.stationCommonBinding.chartContainer.post {
                    chartFragment?.refresh()
                }
                showProgressDialog(true)
            } else {
                cancelProgressDialog()
            }
        }
    }

    /**
     * 加载图表数据
     */
    protected fun loadChart(chartKey: String?) {
        // Without an attached, live activity no chart is created, and chartFragment stays null.
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        // The child is created and committed only on the first call; later calls reuse it.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        chartFragment = chartFragment ?: run {
            val fragment = MicroNetPlantChartFragment.newInstance(
                stationDetailModel.psId,
                0,
                true,
            )
            childFragmentManager.beginTransaction().replace(binding.stationCommonBinding.chartContainer.id, fragment)
                .commitAllowingStateLoss()
            fragment
        }

        // Commits run asynchronously, so the refresh is posted 300 ms later instead of being
        // called straight away.
        binding.stationCommonBinding.chartContainer.postDelayed({
            chartFragment?.refresh()
        }, 300)
    }

    override fun onDestroyView() {
        // Stops location updates so no address callback reaches this fragment after its view is
        // gone.
        locationHelper?.stopLocation()
        locationHelper = null
        super.onDestroyView()
    }

    private fun requestLocation() {
        // The model's location is turned into strings; when it is null, strCoordinate stays null
        // and is passed to openNavigation as null.
        val coordinate = stationDetailModel.location
        var strCoordinate: Array<String>? = null
        if (coordinate != null) {
            strCoordinate = arrayOf(coordinate[0].toString(), coordinate[1].toString())
        }
        if (locationHelper == null) {
            // On success, the map counts as disabled when mapDisabled is true or null, or when the
            // device country is in the blacklist; with mapDisabled false, list "A,B" and countryId
            // "B", the flag is true.
            locationHelper = LocationHelper(object : LocationHelper.AddressCallback {
                override fun onAddressSuccess(info: AMapInfo?) {
                    locationHelper?.stopLocation()
                    ClipboardUtils.openNavigation(
                        context, stationDetailModel.psLocation.value, strCoordinate,
                        stationDetailModel.mapDisabled.value != false || countryBlacklist.split(",")
                            .contains(info!!.countryId)
                    )
                    (activity as? StationDetailActivity)?.cancelProgressDialog()
                }
                override fun onAddressFailed() {
                    locationHelper?.stopLocation()
                    (activity as StationDetailActivity).cancelProgressDialog()
                    ToastUtil.show(com.priberel.libhomeplus.R.string.I18N_COMMON_LOCATE_FAILED_TIP)
                }

            })
            // Address lookup is switched on so AMapInfo carries the countryId used in the
            // blacklist check.
            locationHelper?.setNeedAddress(true)
        }
        // A cached address skips both the permission request and a new location fix.
        if (locationHelper?.getAddressInfo() != null) {
            (activity as StationDetailActivity).cancelProgressDialog()
            ClipboardUtils.openNavigation(context,
                stationDetailModel.psLocation.value,
                strCoordinate,
                stationDetailModel.mapDisabled.value != false || countryBlacklist.split(",").contains(
                    locationHelper?.getAddressInfo()!!.countryId
                ))
        } else {
            requestLocationPermission()
        }
    }

    private fun requestLocationPermission() {
        // Asks for fine and coarse location; if granted, startLocation reports back through the
        // callbacks above, otherwise HandAuthorityDialog is shown and the progress dialog is
        // cancelled.
        PermissionManager.getInstance().with(this)
            .request(
                arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
            ) { result: PermissionResult? ->
                if (result != null && result.isGranted()) {
                    locationHelper?.startLocation()
                } else {
                    HandAuthorityDialog(requireActivity(), 1).show()
                    (activity as StationDetailActivity).cancelProgressDialog()
                }
            }
    }

    /**
     * Read once when the fragment is constructed; it is split on commas and each part is compared
     * exactly with a countryId.
     */
    private val countryBlacklist = AppConfig.getInstance().getString("black_country_list")
    /**
     * Starts at 0 and is overwritten by each ChartChangeEvent.
     */
    private var selectedIndex: Int? = 0

    companion object {
        /**
         * The bundle is attached before it is filled; because it is the same object, the strings
         * are still visible to onViewCreated.
         */
        fun newInstance(ps_id: String, ps_type: String): StationMicroOverviewFragment {
            val fragment = StationMicroOverviewFragment()
            val args = Bundle()
            fragment.arguments = args
            args.putString("ps_id", ps_id)
            args.putString("ps_type", ps_type)
            return fragment
        }
    }
}

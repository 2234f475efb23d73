/*
 * Shows one station's overview page inside the station detail screen, with the layout bound to the
 * shared stationDetailModel. onViewCreated copies the station id and type from the arguments into
 * the model, starts the detail load and subscribes to model LiveData that drives the status badge,
 * weather cards, banner, analysis views and an embedded household chart fragment. Clicks go
 * through onViewClick. The navigate icon picks coordinates, asks the model through
 * checkMapAllowed, then locateStation either reuses a cached address or gets location permission
 * and starts LocationHelper, whose callback calls ClipboardUtils.navigate and closes the
 * activity's progress dialog.
 */
package com.priberel.chinahome.station.overview.fragment

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.amap.api.location.CoordinateConverter
import com.priberel.chinahome.R
import com.priberel.chinahome.databinding.FragmentStationOverviewBinding
import com.priberel.chinahome.station.StationDetailActivity
import com.priberel.libbase.bean.AMapInfo
import com.priberel.libbase.utils.AppConfig
import com.priberel.libbase.utils.ArrayUtils
import com.priberel.libbase.utils.ClipboardUtils
import com.priberel.libbase.utils.LocationHelper
import com.priberel.libbase.widget.PopupWindow.HandAuthorityDialog
import com.priberel.libhomeplus.R as HomePlusR
import com.priberel.libhomeplus.bean.PsWeatherList
import com.priberel.libhomeplus.ui.station.details.PrimaryKpiPopup
import com.priberel.libhomeplus.ui.station.details.chart.household.HouseHoldChartContainerFragment
import com.elmelin.util.common.StringUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.permission.PermissionManager
import com.elmelin.util.permission.PermissionResult
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog

/**
 * Overview
 */
class StationOverviewFragment : BaseStationFragment() {

    /**
     * Null until loadChartFragment creates it. It is created at most once per fragment instance,
     * and every later call only schedules a refresh.
     */
    private var chartFragment: HouseHoldChartContainerFragment? = null
    private lateinit var binding: FragmentStationOverviewBinding

    /**
     * Created lazily by locateStation and kept across navigate clicks so a resolved address can be
     * reused. onDestroyView sets it back to null.
     */
    var locator: LocationHelper? = null
        private set
    /**
     * Read once when the fragment is constructed and treated as a comma-separated list of country
     * ids. If the resolved address's countryId appears in it, the last argument passed to
     * ClipboardUtils.navigate becomes true.
     */
    val blackCountryList = AppConfig.getInstance().getString("black_country_list")
    private var pageIndex: Int? = 0

    companion object {
        /**
         * The bundle is attached before it is filled, which works because the fragment holds the
         * same Bundle object. onViewCreated reads the keys "ps_id" and "ps_type" back, using ""
         * when either is missing.
         */
        fun newInstance(ps_id: String, ps_type: String): StationOverviewFragment {

            val fragment = StationOverviewFragment()
            val bundle = Bundle()

            fragment.arguments = bundle
            bundle.apply {
                putString("ps_id", ps_id)
                putString("ps_type", ps_type)
            }
            return fragment
        }
    }

    private fun locateStation() {
        // Null when the model has no location; otherwise its first two elements as strings. The
        // array is captured once here and also used by the later success callback.
        val location = stationDetailModel.location?.let { arrayOf(it[0].toString(), it[1].toString()) }
        // The callbacks are built only on the first call. Each one stops locating first, so a
        // single locate run delivers a single navigate or failure toast.
        if (locator == null) {
            locator = LocationHelper(object : LocationHelper.AddressCallback {
                override fun onAddressSuccess(aMapInfo: AMapInfo?) {
                    locator?.stopLocate()
                    ClipboardUtils.navigate(
                        context,
                        stationDetailModel.psLocation.value,
                        location,
                        stationDetailModel.mapDisabled.value != false || blackCountryList.split(",")
                            .contains(aMapInfo!!.countryId)
                    )
                    (activity as? StationDetailActivity)?.cancelProgressDialog()
                }

                override fun onAddressFailed() {
                    locator?.stopLocate()
                    (activity as StationDetailActivity).cancelProgressDialog()
                    ToastUtil.show(HomePlusR.string.I18N_COMMON_LOCATE_FAILED_TIP)
                }
            })
            locator?.setNeedAddress(true)
        }
        // When an earlier locate already produced addressInfo, navigation happens at once, with no
        // permission request and no new locate. mapDisabled.value != false is true for both true
        // and null, so an unknown setting also sets the flag.
        if (locator?.addressInfo != null) {
            (activity as StationDetailActivity).cancelProgressDialog()
            ClipboardUtils.navigate(
                context,
                stationDetailModel.psLocation.value,
                location,
                stationDetailModel.mapDisabled.value != false || blackCountryList.split(",").contains(
                    locator?.addressInfo!!.countryId
                )
            )
        } else {
            // The granted-permission path starts the locator, and its AddressCallback finishes the
            // navigation that was started here.
            requestLocationPermission()
        }
    }

    /**
     * The base load runs first, and then the weather and the supported-function checks are
     * requested from the same model.
     */
    override fun loadData() {
        super.loadData()
        stationDetailModel.loadWeather()
        stationDetailModel.checkSupportedFunctions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Every click wired through the binding's clickListener lands in onViewClick. Setting
     * lifecycleOwner lets LiveData expressions in the layout update.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentStationOverviewBinding.inflate(inflater, container, false).apply {
            clickListener = View.OnClickListener { onViewClick(it) }
            model = stationDetailModel
            lifecycleOwner = this@StationOverviewFragment
        }
        return binding.root
    }

    /**
     * psId and psType must be set before loadDomesticPsDetail and loadChartFragment, which both
     * read psId. All observers use viewLifecycleOwner, so they are removed when the view is
     * destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (stationDetailModel.psId) = arguments?.getString("ps_id") ?: ""
        (stationDetailModel.psType) = arguments?.getString("ps_type") ?: ""
        stationDetailModel.loading.value = true
        stationDetailModel.loadDomesticPsDetail()
        stationDetailModel.hasLocation.observe(viewLifecycleOwner, Observer(this::onShowAlertChanged))
        stationDetailModel.reductionList.observe(viewLifecycleOwner, Observer(this::onBannerListChanged))
        stationDetailModel.loadVisible.observe(viewLifecycleOwner, Observer(this::onStatusChanged))
        // One drawable instance is shared by every psHealthStatus update. Its initial px5 gray
        // stroke is replaced by a px12 colored stroke on the first status change.
        val statusDrawable = (resources.getDrawable(R.drawable.bg_status_station_overview) as GradientDrawable).apply {
            setStroke(resources.getDimension(R.dimen.px5).toInt(), resources.getColor(R.color.gray))
        }
        stationDetailModel.psHealthStatus.observe(viewLifecycleOwner, Observer {
            onStatusStyleChanged(statusDrawable, it)
        })
        stationDetailModel.weatherEmpty.observe(viewLifecycleOwner, Observer(this::onWeatherChanged))

        binding.commonBinding.tipRecyclerView.adapter = mTipAdapter
        loadChartFragment(null)
        // loading was set to true above, and LiveData sends its current value to a new observer,
        // so onLoadingChanged(true) runs right away and shows the progress dialog.
        stationDetailModel.loading.observe(viewLifecycleOwner, Observer(this::onLoadingChanged))
    }

    /**
     * Ids not listed in the when are ignored.
     */
    private fun onViewClick(view: View) {
        when (view.id) {
            // 天气状况
            R.id.tv_weatherStatus, R.id.icon_weatherStatus -> showWeatherDialog()
            // 联系电话
            R.id.icon_phone -> ClipboardUtils.dial(view.context, stationDetailModel.mobileTel)
            // 导航
            R.id.icon_navi -> {
                (activity as StationDetailActivity).showProgressDialog("")
                // Latitude comes first, then longitude. GCJ values default to "0" when missing.
                val location = arrayOf(
                    stationDetailModel.psDetail?.gcjLatitude ?: "0",
                    stationDetailModel.psDetail?.gcjLongitude ?: "0"
                )
                // Falls back to the WGS pair when the array fails ArrayUtils.isAvailable or AMap
                // reports its data unavailable for the parsed point. Unparsable text becomes 0.0;
                // for example, "abc" is checked as 0.0.
                if (!ArrayUtils.isAvailable(location)
                    || !CoordinateConverter.isAMapDataAvailable(
                        StringUtils.parseDoubleOr(location[0], 0.0),
                        StringUtils.parseDoubleOr(location[1], 0.0)
                    )
                ) {
                    location[0] = stationDetailModel.psDetail?.wgsLatitude ?: "0"
                    location[1] = stationDetailModel.psDetail?.wgsLongitude ?: "0"
                }
                // The country id defaults to "". The progress dialog shown above is closed only
                // along locateStation's paths: navigate, locate failure, or permission denial.
                stationDetailModel.checkMapAllowed(
                    stationDetailModel.psDetail?.psCountryId ?: "",
                    StringUtils.parseDoubleOr(location[0], 0.0),
                    StringUtils.parseDoubleOr(location[1], 0.0)
                ) {
                    locateStation()
                }
            }
            R.id.icon_statusDetail -> {
                // Each of the three rows is built as label, then colon, then description from
                // string resources.
                val tipView = View.inflate(requireContext(), R.layout.station_overview_status_tip_dialog, null)
                tipView.findViewById<TextView>(R.id.tv_fault)!!.text =
                    ResourceUtils.getString(R.string.I18N_COMMON_FAULT) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) +
                            ResourceUtils.getString(R.string.I18N_COMMON_FAULT_DESCRIPTION)
                tipView.findViewById<TextView>(R.id.tv_warn)!!.text =
                    ResourceUtils.getString(R.string.I18N_COMMON_WARN) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) +
                            ResourceUtils.getString(R.string.I18N_COMMON_ALARM_DESCRIPTION)
                tipView.findViewById<TextView>(R.id.tv_offline)!!.text =
                    ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) +
                            ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE_DESCRIPTION)
                CommonDialog.Builder(requireContext())
                    .setCustomView(tipView, true)
                    .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                    .hideTitle()
                    .setPositiveListener { dialog, checked ->
                        dismissDialog(dialog, checked)
                    }
                    .create()
                    .show()
            }
            // The popup receives the station id that onViewCreated set on the model.
            R.id.icon_primary_kpi ->
                PrimaryKpiPopup().show(context, requireActivity().layoutInflater, stationDetailModel.psId)
            // Both strings are looked up by resource name at runtime instead of by generated R
            // ids.
            R.id.icon_more_detailBanner -> {
                //添加功率说明
                CommonDialog.Builder(context)
                    .setMessage(ResourceUtils.getStringByName("I18N_COMMIN_ADD_TOTAL_POWER_EXPLAIN"))
                    .hideTitle()
                    .setPositiveText(ResourceUtils.getStringByName("I18N_COMMON_CLOSE"))
                    .create().show()
            }
        }
    }

    /**
     * Only dismisses the dialog; the checked value is not used.
     */
    private fun dismissDialog(dialog: CommonDialog, checked: Boolean?) {
        dialog.dismiss()
    }

    /**
     * The chart refresh is posted to the container's message queue, so it runs after the current
     * frame work rather than inside the LiveData callback.
     */
    private fun onLoadingChanged(it: Boolean) {
        if (it) {
            binding.commonBinding.chartContainer.post { refreshChartNow() }
            showProgressDialog(true)
        } else {
            cancelProgressDialog()
        }
    }

    private fun refreshChartNow() {
        chartFragment?.refresh()
    }


    /**
     * Does nothing when the host activity is not a StationDetailActivity.
     */
    private fun onShowAlertChanged(it: Boolean) {

        (activity as? StationDetailActivity)?.setAlertVisible(it)
    }

    /**
     * The list is handed to the banner as-is, including null.
     */
    private fun onBannerListChanged(it: List<Pair<String, String>>?) {
        binding.banner.setUp(it)
    }

    private fun onStatusChanged(it: Boolean) {
        // A null esInverter counts as false. Both analysis views are shown when either flag holds;
        // for example, loadVisible false with esInverter true still shows them.
        val sysInverter = stationDetailModel.esInverter.value ?: false
        binding.indicatorsBinding.createdAnalysisView.bindData(stationDetailModel.powerCreate, sysInverter)
        binding.indicatorsBinding.usedAnalysisView.bindData(stationDetailModel.powerUsed)
        binding.indicatorsBinding.createdAnalysisView.visibility = if (it || sysInverter) View.VISIBLE else View.GONE
        binding.indicatorsBinding.usedAnalysisView.visibility = if (it || sysInverter) View.VISIBLE else View.GONE

    }

    /**
     * The text, icon string and color default to empty, empty and white. A null status, or any
     * code not listed, such as 5, therefore gives a white badge with no icon or text.
     */
    private fun onStatusStyleChanged(statusDrawable: GradientDrawable, it: Int?) {
        var icon = ""
        var text = ""
        var color = Color.WHITE
        when (it) {
            // 在线
            3 -> {
                text = ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL)
                icon = "&#xe620;"
                color = resources.getColor(R.color.run_color)
            }
            // 在线故障
            1 -> {
                text = ResourceUtils.getString(R.string.I18N_COMMON_FAULT)
                icon = "&#xe635;"
                color = resources.getColor(R.color.error_color)
            }
            // 在线告警
            2 -> {
                text = ResourceUtils.getString(R.string.I18N_COMMON_WARN)
                icon = "&#xe62a"
                color = resources.getColor(R.color.alarm_color)
            }
            // 离线
            0 -> {
                text = ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE)
                icon = "&#xe706;"
                color = resources.getColor(R.color.offline_color)
            }
            // 调试中
            -1 -> {
                text = ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING)
                icon = "&#xe641;"
                color = resources.getColor(R.color.access_color)
            }
            null -> {
            }
        }

        // The stroke and the fill use the same color, so the badge appears as one solid shape with
        // a px12 outline.
        statusDrawable.setStroke(resources.getDimension(R.dimen.px12).toInt(), color)
        statusDrawable.setColor(color)
        binding.commonBinding.statusView.background = statusDrawable
        //icon
        binding.commonBinding.statusIcon.text = icon
        binding.commonBinding.statusIcon.setTextColor(color)
        //status
        binding.commonBinding.statusText.text = text
    }

    /**
     * Only the first weather entry is used. Its code is appended to "sg_icon_W" to form a string
     * resource name; for example, code "1" looks up "sg_icon_W1".
     */
    private fun onWeatherChanged(it: Boolean) {
        if (!it) {
            binding.commonBinding.cardFour.text =
                ResourceUtils.getStringByName("sg_icon_W" + (stationDetailModel.weatherList[0] as PsWeatherList.WeatherListBean).code)
            binding.commonBinding.cardFive.text = (stationDetailModel.weatherList[0] as PsWeatherList.WeatherListBean).code_name
        }

    }

    /**
     * Stops any running locate. The next locateStation then builds a new helper whose callbacks
     * use the current activity.
     */
    override fun onDestroyView() {
        locator?.stopLocate()
        locator = null
        super.onDestroyView()
    }

    /**
     * Asks for fine and coarse location together. The single result goes to
     * onLocationPermissionResult.
     */
    private fun requestLocationPermission() {
        PermissionManager.getInstance().from(this@StationOverviewFragment).request(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            onLocationPermissionResult(it)
        }
    }

    /**
     * A null result counts as a denial. On a grant, the locator that locateStation created before
     * requesting permission is started.
     */
    private fun onLocationPermissionResult(it: PermissionResult?) {
        if (it != null && it.isGranted) {
            locator?.startLocate()
        } else {
            HandAuthorityDialog(requireActivity(), 1).show()
            (activity as StationDetailActivity).cancelProgressDialog()
        }
    }

    private fun refreshChartDelayed() {
        chartFragment?.refresh()
    }

    /**
     * Returns without doing anything when there is no activity or the activity is finishing or
     * destroyed. commitAllowingStateLoss lets the child transaction commit even after the state
     * has been saved.
     */
    protected fun loadChartFragment(deviceSn: String?) {
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) return
        if (chartFragment == null) {
            chartFragment = HouseHoldChartContainerFragment.newInstance(
                stationDetailModel.psId, deviceSn, null, 0
            )
            childFragmentManager.beginTransaction()
                .replace(binding.commonBinding.chartContainer.id, chartFragment!!)
                .commitAllowingStateLoss()
            chartFragment?.setOnSwitchScreenClickListener(View.OnClickListener {
                onSwitchScreenClick(it)
            })
        }
        // Runs on every call, including repeat calls that do not create a new fragment, and
        // refreshes the chart 500 ms later.
        binding.commonBinding.chartContainer.postDelayed({ refreshChartDelayed() }, 500)
    }

    // Switch-screen clicks on the chart are ignored.
    private fun onSwitchScreenClick(view: View?) {
    }
}

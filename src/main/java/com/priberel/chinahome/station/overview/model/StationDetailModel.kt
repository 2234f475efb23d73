/*
 * Backs a power station overview screen by turning one station detail request into many LiveData
 * fields, two chart beans (powerCreate, powerUsed), KPI maps and a list of tip cards.
 * loadDomesticPsDetail does this work, and refresh and the pull-to-refresh listener call it again.
 * Separate requests fill the weather list, the two support permissions and the map-disabled flag.
 * psId must be set before loadWeather, checkSupportedFunctions or loadDomesticPsDetail run,
 * because each passes it to its request. The offline, error and warn click handlers rely on the
 * counts and on psDetail that the detail load writes, and they either switch tabs through an
 * EventBus event or open a single device's detail.
 */
package com.priberel.chinahome.station.overview.model

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.CoordinateConverter
import com.priberel.chinahome.R
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceDetailsActivity
import com.priberel.chinahome.station.overview.bean.MicroDomesticPsDetailBean
import com.priberel.chinahome.station.overview.bean.SwitchTabPage
import com.priberel.kotlin.toDisplayString
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.bean.AMapInfo
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.AppConfig
import com.priberel.libbase.utils.ArrayUtils
import com.priberel.libbase.utils.FeatureSwitch
import com.priberel.libhomeplus.bean.PSConst
import com.priberel.libhomeplus.bean.PsWeatherList
import com.priberel.libhomeplus.ui.station.details.TipInfo
import com.priberel.libhomeplus.ui.station.details.micronet.KpiBean
import com.priberel.libhomeplus.ui.station.details.views.PowerCreateAnalysisBean
import com.priberel.libhomeplus.ui.station.details.views.PowerUsedAnalysisBean
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.elmelin.util.common.NumberFormatUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import kotlin.Pair
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

class StationDetailModel : ViewModel() {

    /**
     * Posts SwitchTabPage(1, tab) on the default EventBus, so the subscriber that owns the pages
     * changes tab; the handlers below use tabs 0, 1, 2 and 6.
     */
    private fun switchTab(context: Context, tab: Int) = EventBus.getDefault().post(SwitchTabPage(1, tab))
    /**
     * A null becomes the localized no-data text; an empty string is returned unchanged.
     */
    private fun String?.orNullData() = this ?: ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA)

    val weatherEmpty = MutableLiveData<Boolean>()
    /**
     * Holds the last successful detail payload; the click handlers read its device uuid lists.
     */
    var psDetail: MicroDomesticPsDetailBean? = null
    var psId: String = ""
    var psType: String = ""
    var mobileTel: String? = null
    val psShareType = MutableLiveData<String>()
    /**
     * Written by checkMapAllowed before its callback runs, so the callback can read the
     * coordinates that were checked.
     */
    var location: Array<Double>? = null
        private set

    /**
     * The map is disabled if the app-wide flag is set or psCountryID appears in the
     * comma-separated config list; otherwise an AMap info lookup for the coordinates can also
     * disable it through the country it returns. In both branches mapDisabled is published before
     * the location callback runs. Example: a list of "A,B" with psCountryID "B" disables the map
     * without any network call.
     */
    fun checkMapAllowed(psCountryID: String, latitude: Double, longitude: Double, location: () -> Unit) {
        val blackListString = AppConfig.getInstance().getString("black_country_list")
        // The split does no trimming, so an entry written as " B" with a leading space would not
        // match "B".
        val blackList = blackListString.split(",").toTypedArray()
        var mapDisabled = BaseApplication.getInstance().isMapDisable || blackList.contains(psCountryID)
        this.location = arrayOf(latitude, longitude)
        if (mapDisabled) {
            this.mapDisabled.value = mapDisabled
            location.invoke()
        } else
            HttpRequest.getInfoFromAMap("2", latitude, longitude, null, null, object : HttpGlobalHandlerCallback<AMapInfo>() {
                override fun onSuccess(jsonResult: JsonResults<AMapInfo>) {
                    // Reached only from the branch where mapDisabled started false, so it becomes
                    // true only when the returned countryId is in the list.
                    mapDisabled = mapDisabled || blackList.contains(jsonResult.result_data?.countryId)
                }

                override fun onFinish() {
                    // LiveData.setValue throws when called off the main thread; the exception is
                    // swallowed so the location callback still runs.
                    try {
                        this@StationDetailModel.mapDisabled.value = mapDisabled
                    } catch (ignore: Exception) {
                    }
                    location.invoke()
                }
            })
    }

    /**
     * Reloads only the station detail; weather and the support flags need their own calls.
     */
    fun refresh() = loadDomesticPsDetail()

    val psHealthStatus = MutableLiveData<Int>()
    val offsetReminder = MutableLiveData<Boolean>()
    val todayEnergy = MutableLiveData<String>()
    val hasLocation = MutableLiveData<Boolean>()
    val todayEnergyLabel = MutableLiveData<String>()
    val tipsVisible = MutableLiveData<Boolean>()
    val currentPower = MutableLiveData<String>()
    val firstPermission = MutableLiveData<Boolean>()
    /**
     * Starts false so the error state stays hidden until a failed detail load sets it.
     */
    val loadError = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Not reassigned anywhere in this class, so the tariff tip appears when powerChargeSetted
     * equals 0.
     */
    private var powerChargeStatus = 0
    val mapDisabled = MutableLiveData<Boolean>()//地图不可用
    val designCapacity = MutableLiveData<String?>()
    val todayIncome = MutableLiveData<String?>()
    val secondPermission = MutableLiveData<Boolean>()
    val prScaleVisible = MutableLiveData<Boolean>()
    val prScale = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val totalEnergy = MutableLiveData<String>()
    val totalIncome = MutableLiveData<String>()

    /**
     * Accepts the result only with exactly three entries that each have a valid code. A null list,
     * two entries or one invalid code sets weatherEmpty to true and keeps the previous
     * weatherList.
     */
    fun loadWeather() {
        HttpRequest.getPsWeatherList(psId, object : HttpGlobalHandlerCallback<PsWeatherList?>() {
            override fun onSuccess(jsonResult: JsonResults<PsWeatherList?>?) {
                val weatherBeans = jsonResult?.result_data?.weather_list
                if (weatherBeans != null && (weatherBeans.size == 3 && StringUtils.isValidCode(weatherBeans[0].code) && StringUtils.isValidCode(
                        weatherBeans[1].code
                    ) && StringUtils.isValidCode(
                        weatherBeans[2].code
                    ))
                ) {
                    // The list is assigned before weatherEmpty changes, so observers of
                    // weatherEmpty read the new list.
                    weatherList = weatherBeans
                    weatherEmpty.value = false
                } else weatherEmpty.value = true
            }
        })
    }

    var weatherList: List<PsWeatherList.WeatherListBean> = ArrayList()


    /**
     * Keys are "today_used" and "total_used" and are rebuilt on each successful detail load.
     */
    var powerKpiList: ArrayMap<String, KpiBean>? = null

    /**
     * Holds two groups, feed-in first and taken from grid second, each with keys "primary_kpi" and
     * "sub_kpi".
     */
    var gridFeedKpiList: List<ArrayMap<String, KpiBean>>? = null
    val offCount = MutableLiveData<Int?>()
    val errorCount = MutableLiveData<Int?>()
    val warnCount = MutableLiveData<Int?>()
    val accessingCount = MutableLiveData<Int?>()
    /**
     * Pull-to-refresh reloads the detail; the load's onFinish clears refreshing.
     */
    val refreshListener = OnRefreshListener {
        refresh()
    }
    val loadVisible = MutableLiveData<Boolean>()

    /**
     * Holds the discharge group first and the charge group second, each keyed "primary_kpi" and
     * "sub_kpi".
     */
    var batteryKpiList: List<ArrayMap<String, KpiBean>>? = null
    /**
     * Starts as an empty list. The detail load clears and refills this same list instance in
     * place.
     */
    val tips: MutableLiveData<ArrayList<TipInfo>> = MutableLiveData<ArrayList<TipInfo>>().apply { value = ArrayList() }
    /**
     * The result keys "1" and "2" are combined with separate feature switches to give the two
     * permissions. The empty onError replaces the base class's error handling, so a failure leaves
     * both permissions at their previous values.
     */
    fun checkSupportedFunctions() {
        HttpRequest.checkPsSupportSomeFunction(psId, object : HttpGlobalHandlerCallback<JSONObject>() {
            override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                val supportES = jsonResult.result_data.getBoolean("1")
                firstPermission.value = supportES && FeatureSwitch.isEnabled("801103108")
                val supportHES = jsonResult.result_data.getBoolean("2")
                secondPermission.value = supportHES && FeatureSwitch.isEnabled("801103110")
            }

            override fun onError(type: ErrorNetType) {
            }
        })
    }

    val esInverter = MutableLiveData<Boolean>()
    val standardNet = MutableLiveData<Boolean>()


    /**
     * A null uuid does nothing. Otherwise the device info is fetched and the detail activity
     * starts with fields from the response; any field missing from the response is passed as null.
     */
    private fun openDeviceDetail(context: Context, uuid: String?) {
        if (null != uuid)
            HttpRequest.getDeviceInfoByUuid(uuid, object : HttpGlobalHandlerCallback<JSONObject?>() {
                override fun onSuccess(jsonResult: JsonResults<JSONObject?>?) {
                    val psKey = jsonResult?.result_data?.getString("ps_key")
                    val deviceType = jsonResult?.result_data?.getString("device_type")
                    val deviceModelId = jsonResult?.result_data?.getString("device_model_id")
                    val deviceName = jsonResult?.result_data?.getString("device_name")
                    val deviceTypeName = jsonResult?.result_data?.getString("device_type_name")
                    val deviceCode = jsonResult?.result_data?.getString("device_code")
                    val deviceSN = jsonResult?.result_data?.getString("device_sn")
                    ChinaDeviceDetailsActivity.startDeviceDetails(
                        context,
                        psId,
                        psKey,
                        deviceType,
                        deviceModelId,
                        uuid,
                        deviceName,
                        deviceTypeName,
                        true,
                        deviceCode,
                        deviceSN,
                        psShareType.value
                    )
                }
            })
    }

    fun onDeviceListClicked(view: View) {
        switchTab(view.context, 6)
    }

    /**
     * offCount is the size of psDetail.off_count, so a count of 1 means get(0) has an element to
     * return.
     */
    fun onOffClicked(view: View) {
        // With more than one offline device the list tab opens. With exactly one, that device's
        // detail opens directly. Zero or a null count does nothing.
        if ((offCount.value ?: 0) > 1) switchTab(
            view.context,
            0
        ) else if (offCount.value == 1) openDeviceDetail(view.context, psDetail?.off_count?.get(0))
    }

    /**
     * Same routing as onOffClicked, using tab 1 and psDetail.error_count.
     */
    fun onErrorClicked(view: View) {
        if ((errorCount.value ?: 0) > 1) switchTab(
            view.context,
            1
        ) else if (errorCount.value == 1) openDeviceDetail(view.context, psDetail?.error_count?.get(0))
    }

    /**
     * Same routing as onOffClicked, using tab 2 and psDetail.warn_count.
     */
    fun onWarnClicked(view: View) {
        if ((warnCount.value ?: 0) > 1) switchTab(
            view.context,
            2
        ) else if (warnCount.value == 1) openDeviceDetail(view.context, psDetail?.warn_count?.get(0))
    }

    /**
     * Fetches the detail for psId and pushes it into every overview field. On success data null
     * still resets loadError, fills reductionList with "--" and computes powerAnalysisEnabled from
     * zeros, but the data?.apply block is skipped.
     */
    fun loadDomesticPsDetail() {
        HttpRequest.getDomesticPsDetail(psId, object : HttpGlobalHandlerCallback<MicroDomesticPsDetailBean?>() {
            override fun onError(type: ErrorNetType?) {
                // A failure only raises loadError; values from an earlier load stay in place.
                super.onError(type)
                loadError.value = true
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after both success and failure, so the loading spinner and pull-to-refresh
                // indicator both stop.
                loading.value = false
                refreshing.value = false
            }

            override fun onSuccess(jsonResult: JsonResults<MicroDomesticPsDetailBean?>?) {
                val data = jsonResult?.result_data
                loadError.value = false
                psDetail = data
                // A null ps_type gives "", which differs from "7", the type treated specially
                // below.
                psType = psDetail?.ps_type?.toString() ?: ""
                psShareType.value = psDetail?.ps_share_type ?: ""
                val userCapacityStatus = data?.user_capacity_status ?: 0
                val adminCheck = data?.user_administrative_division_status ?: 0

                //显示发电收益分析权限
                val canViewPowerAnalysis = FeatureSwitch.hasPrivilege(
                    BaseApplication.getInstance().privileges, "801101104103101"
                )
                // Parsed as privilege && ((adminCheck is 2 or 3) || (psType != "7" &&
                // userCapacityStatus is 2 or 3)). Example: adminCheck 0, psType "1", status 2
                // gives true; with psType "7" the same values give false.
                powerAnalysisEnabled.value = canViewPowerAnalysis && ((adminCheck == 2 || adminCheck == 3) || ("7" != psType) && ((userCapacityStatus == 2) || userCapacityStatus == 3))
                //减排量
                val co2 = if (data?.co2_reduce_total != null) data.co2_reduce_total!!.showValueLowUnit() else "--"
                val coal = if (data?.coal_reduce_total != null) data.coal_reduce_total!!.showValueLowUnit() else "--"
                val tree = if (data?.tree_reduce_total != null) data.tree_reduce_total!!.showValueLowUnit() else "--"
                reductionList.value = ArrayList<Pair<String, String>>().apply {
                    add(Pair(ResourceUtils.getString(R.string.I18N_COMMON_CO2_REDUCTION), co2))
                    add(Pair(ResourceUtils.getString(R.string.I18N_COMMON_SAVE_COAL), coal))
                    add(Pair(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_TREES), tree))
                }
                data?.apply {
                    // While the station is still joining, health is reported as -1 rather than
                    // ps_health_status.
                    psHealthStatus.value =
                        if (PSConst.JOIN_STATUS.JOINING.value != valid_flag) ps_health_status else -1

                    // A missing value becomes the no-data text before formatValue is applied.
                    todayEnergy.value = ResourceUtils.formatValue(today_energy?.value.orNullData())
                    // A null unit is inserted by the string template as the text "null".
                    todayEnergyLabel.value =
                        "${ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY)} ${ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)} ${today_energy?.unit} ${
                            ResourceUtils.getString(
                                R.string.I18N_COMMON_RIGHT_BRACKET
                            )
                        }"
                    currentPower.value = curr_power?.toDisplayString()
                    designCapacity.value = design_capacity?.toDisplayString()
                    // data_lasted_time is parsed as yyyyMMddHHmmss and shown as HH:mm, so hour
                    // digits 13 and minute digits 45 give "13:45". A parse failure, a null value
                    // included, appends the raw text instead.
                    try {
                        val s = data.data_lasted_time
                        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                        val date = simpleDateFormat.parse(s)
                        val simpleDateFormat1 = SimpleDateFormat("HH:mm")
                        dataFreshTime.value =
                            ResourceUtils.getString(R.string.I18N_COMMON_DATA_FRESH_TIME) + simpleDateFormat1.format(date)
                    } catch (e: Exception) {
                        dataFreshTime.value =
                            ResourceUtils.getString(R.string.I18N_COMMON_DATA_FRESH_TIME) + data.data_lasted_time
                    }
                    todayIncome.value = today_income?.toDisplayString()
                    // A null or empty pr_scale hides the ratio. A numeric one gets a percent sign,
                    // so "85" shows "85%"; anything else is shown as it is.
                    if (TextUtils.isEmpty(pr_scale)) {
                        prScaleVisible.value = false
                    } else {
                        if (StringUtils.isNumeric(pr_scale)) prScale.value =
                            "$pr_scale%" else prScale.value = pr_scale
                        prScaleVisible.value = true
                    }
                    totalEnergy.value = total_energy?.toDisplayString()
                    totalIncome.value = total_income?.toDisplayString()
                    // Each setter runs only when its map is present, so a map missing from this
                    // response leaves the value from an earlier load in the shared bean.
                    if (null != today_energy) {
                        powerCreate.setTodayPower(today_energy?.string)
                    }
                    //自发自用
                    if (null != zfzy_map) {
                        powerCreate.setEnergyZfzy(zfzy_map?.string)
                    }
                    //上网电量
                    if (null != p83119_map) {
                        powerCreate.setEnergyToGrid(p83119_map?.string)
                    }
                    if (null != p83120_map) {
                        powerCreate.setEnergyToBattery(p83120_map?.string)
                    }
                    // The chart's color mapping comes from the same response as its values.
                    powerCreate.setColorMap(data.overview_chart_index_color_rel)
                    // sum of the three parts, falling back to the raw day energy
                    val todayTotal: String = try {
                        val c1 =
                            if (StringUtils.isNumeric(data.zfzy_map_virgin?.value)) data.zfzy_map_virgin?.value else "0"
                        val c2 =
                            if (StringUtils.isNumeric(data.p83119_map_virgin?.value)) data.p83119_map_virgin?.value else "0"
                        val todayEnergyText = NumberFormatUtils.add(c1, c2)
                        val c3 =
                            if (StringUtils.isNumeric(data.p83120_map_virgin?.value)) data.p83120_map_virgin?.value else "0"
                        NumberFormatUtils.add(todayEnergyText, c3)
                    } catch (e: Exception) {
                        data.today_energy_virgin?.value ?: ""
                    }
                    // Each share is the part divided by todayTotal to three decimals, times 100.
                    // Example: 3 of 5 gives "0.600", which becomes about 60 after the Float
                    // multiply. A missing part or a zero total makes the divide throw, which
                    // leaves 0.0.
                    var proportionOne = 0.0
                    try {
                        val proportionOneStr: String = NumberFormatUtils.divide(
                            data.zfzy_map_virgin?.value, todayTotal, 3
                        )
                        proportionOne = (proportionOneStr.toFloat() * 100).toDouble()
                    } catch (ignore: Exception) {
                    }
                    //上网电量
                    var proportionTwo = 0.0
                    try {
                        val proportionTwoStr: String = NumberFormatUtils.divide(
                            data.p83119_map_virgin?.value, todayTotal, 3
                        )
                        proportionTwo = (proportionTwoStr.toFloat() * 100).toDouble()
                    } catch (ignore: Exception) {
                    }
                    var proportionThree = 0.0
                    try {
                        val proportionThreeStr: String = NumberFormatUtils.divide(
                            data.p83120_map_virgin?.value,
                            todayTotal,
                            3
                        )
                        proportionThree = (proportionThreeStr.toFloat() * 100).toDouble()
                    } catch (ignore: Exception) {
                    }
                    // The Double is turned into text by concatenation, so 60 appears as "60.0".
                    powerCreate.setZfzyRate("" + proportionOne)
                    powerCreate.setGridRate("" + proportionTwo)
                    powerCreate.setBatteryRate("" + proportionThree)
                    // The total yield uses total_energy's value, formatted by formatYieldValue,
                    // together with its unit.
                    powerCreate.setTotalYieldValue(
                        ResourceUtils.formatYieldValue(
                            data.total_energy?.value ?: ""
                        )
                    )
                    powerCreate.setTotalYieldUnit(total_energy?.unit)
                    powerCreate.setTotalYieldValue(ResourceUtils.formatYieldValue(total_energy?.value))
                    powerCreate.setTotalYieldUnit(data.total_energy?.unit)
                    // The consumption chart follows the same rule as the generation chart: setters
                    // run only for the maps that are present.
                    if (null != p83118_map) {
                        powerUsed.setTodayUsed(p83118_map?.string ?: "")
                    }
                    if (null != zjzz_map) {
                        powerUsed.setEnergyZjzz(zjzz_map?.string ?: "")
                    }
                    //从电网买的电
                    if (null != p83102_map) {
                        powerUsed.setEnergyFromGrid(p83102_map?.string)
                    }

                    if (null != p83118_map) {
                        powerUsed.apply { setTodayUsed(p83118_map?.string) }
                    }
                    if (null != zjzz_map) {
                        powerUsed.apply { setEnergyZjzz(zjzz_map?.string) }
                    }
                    //从电网买的电
                    if (null != p83102_map) {
                        powerUsed.apply { setEnergyFromGrid(p83102_map?.string) }
                    }
                    // p83122 and p83102_percent are parsed as doubles; a null or unparsable value
                    // gives 0.0 for the consumption rates.
                    val a: Double = try {
                        p83122?.toDouble() ?: 0.0
                    } catch (ignore: Exception) {
                        0.0
                    }
                    val b: Double = try {
                        p83102_percent?.toDouble() ?: 0.0
                    } catch (ignore: Exception) {
                        0.0
                    }
                    powerUsed.setColorMap(data.overview_chart_index_color_rel)
                    powerUsed.setZjzzRate("" + a)
                    powerUsed.setGridRate("" + b)
                    // The total used power is updated only when the response carries it.
                    if (null != data.storageTotalUsedPower) {
                        powerUsed.setTotalUsedPowerValue(ResourceUtils.formatYieldValue(data.storageTotalUsedPower?.value))
                        powerUsed.setTotalUsedPowerUnit(data.storageTotalUsedPower?.unit)
                    }
                    // Counts are list sizes, so a missing list gives a null count, which the click
                    // handlers treat as 0.
                    offCount.value = data.off_count?.size
                    errorCount.value = data.error_count?.size
                    warnCount.value = data.warn_count?.size
                    accessingCount.value = data.accessing_count?.size
                    // The KPI lists are rebuilt from this response on every successful load.
                    powerKpiList = createUsedKpis(data)
                    batteryKpiList = createBatteryKpis(data)
                    gridFeedKpiList = createGridFeedKpis(data)
                    val emsList = data.emsList
                    val checkPrivilege =
                        FeatureSwitch.hasPrivilege(BaseApplication.getInstance().privileges, "801101104103101")
                    // Up to three tips are added in the order of ids 3, 4 and 5. needClose is true
                    // only for the first one added, because the list is empty at that point.
                    tips.value?.clear()
                    // The location tip needs adminCheck 2, a CN or user-defined server URL and the
                    // analysis privilege.
                    if (adminCheck == 2 && URLConstant.isUrlCnOrUserDefined() && checkPrivilege) {
                        val info = TipInfo()
                        info.title = ResourceUtils.getString(R.string.I18N_COMMON_ZONE_NOT_RIGHT)
                        info.content = ResourceUtils.getString(R.string.I18N_COMMON_PLANT_LOCATION_TIP)
                        info.needSet = true
                        info.router = "/homeplus/PowerStationConfigActivity"
                        info.needCancel = true
                        info.cancelText = ResourceUtils.getString(R.string.I18N_COMMON_INGORE)
                        info.itmeID = 3
                        info.needClose = tips.value != null && tips.value?.size == 0
                        tips.value?.add(info)
                    }

                    // isAccess must be exactly false; a null isAccess does not show the capacity
                    // tip. The target screen depends on the server URL.
                    if (psDetail?.isAccess == false && userCapacityStatus == 2 && "7" != psType && checkPrivilege) {
                        val info = TipInfo()
                        info.title = ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_LARGE)
                        info.content = ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_ENSURE_TIP)
                        info.needSet = true
                        if (URLConstant.isUrlCnOrUserDefined()) {
                            info.router =
                                "/homeplus/ChinaInstallPowerSettingActivity"
                        } else {
                            info.router = "/homeplus/InstallPowerSettingActivity"
                        }

                        info.needCancel = true
                        info.cancelText = ResourceUtils.getString(R.string.I18N_COMMON_INGORE)
                        info.itmeID = 4
                        info.needClose = tips.value != null && tips.value?.size == 0
                        tips.value?.add(info)
                    }
                    // This tariff tip has no ignore button (needCancel is false), unlike tips 3
                    // and 4.
                    if (data.powerChargeSetted == powerChargeStatus && checkPrivilege) {
                        val info = TipInfo()
                        info.title = ResourceUtils.getStringByKey("I18N_COMMON_TARIFF_UNCONFIGURED")
                        info.content = ResourceUtils.getStringByKey("I18N_COMMON_TARIFF_UNCONFIGURED_TIPS")
                        info.needSet = true
                        info.router = "/createplant/EditTariffActivity"
                        info.needCancel = false
                        info.needClose = tips.value != null && tips.value?.size == 0
                        info.itmeID = 5
                        tips.value?.add(info)
                    }

                    tipsVisible.value = (tips.value?.size ?: 0) >= 0

                    // Standard net is true when there is no EMS entry or the first entry has an
                    // empty microNetType. Otherwise it is true only for "0", so "1" gives false.
                    val esStation = if (emsList != null && emsList.isNotEmpty()) {
                        val ems = emsList[0]
                        if (StringUtils.isNotEmpty(ems?.microNetType)) "0" == ems?.microNetType else true
                    } else true
                    esInverter.value = data.hasEsInverter()
                    loadVisible.value = (!data.isTransformSystem) && data.showLoad()
                    standardNet.value = esStation
                    mobileTel = data.moble_tel
                    // prefer GCJ coordinates, fall back to WGS when they are unusable
                    val coordinates = arrayOf(data.gcjLatitude ?: "0", data.gcjLongitude ?: "0")
                    // Unparsable coordinate text is treated as 0.0 before AMap decides whether the
                    // point is covered. If either check fails, both values are replaced by the WGS
                    // pair, with "0" for any missing value.
                    if (!ArrayUtils.isAllValid(coordinates) || !CoordinateConverter.isAMapDataAvailable(
                            StringUtils.parseDouble(coordinates[0], 0.0),
                            StringUtils.parseDouble(coordinates[1], 0.0)
                        )
                    ) {
                        coordinates[0] = data.wgsLatitude ?: "0"
                        coordinates[1] = data.wgsLongitude ?: "0"
                    }
                    // Only the exact string "1" turns the reminder on.
                    this@StationDetailModel.offsetReminder.value = "1" == data.getOffsetReminder()
                    this@StationDetailModel.psLocation.value = data.psLocation ?: ""
                    // Location presence is judged from the WGS pair alone, whatever the GCJ check
                    // found.
                    hasLocation.value = ArrayUtils.isAllValid(arrayOf(data.wgsLatitude ?: "", data.wgsLongitude ?: ""))
                }
            }
        })
    }

    /**
     * Builds an HTML snippet: the icon glyph "&#xe<font>;" in the given color, followed by the
     * current value of text. A null value is rendered as "null".
     */
    fun buildIconText(font: String, color: String, text: MutableLiveData<Int>): String {
        return "<font size='5' color=\"" + color + "\">" + "&#xe" + font + ";" + "</font>" + "<font size=\"20\" >" + text.value.toString() + "</font>"
    }

    /**
     * 微逆概览电表数据
     */
    fun createGridFeedKpis(data: MicroDomesticPsDetailBean): List<ArrayMap<String, KpiBean>> {
        // Each KpiBean gets a title, a formatted value or "--" when the item is missing, and its
        // unit or "" when missing. The feed-in group comes first and the take-from-grid group
        // second.
        val primaryKpi = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_DAILY_FEED_NETWORK_VOLUME"),
            if (data.todayGridFeed != null) ResourceUtils.formatValue(data.todayGridFeed!!.value) else "--",
            if (data.todayGridFeed != null) data.todayGridFeed!!.unit else ""
        )
        val subKpi = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_TOTAL_FEED_NETWORK_VOLUME"),
            if (data.totalGridFeed != null) ResourceUtils.formatValue(data.totalGridFeed!!.value) else "--",
            if (data.totalGridFeed != null) data.totalGridFeed!!.unit else ""
        )
        val firstKpiGroup = ArrayMap<String, KpiBean>()
        firstKpiGroup["primary_kpi"] = primaryKpi
        firstKpiGroup["sub_kpi"] = subKpi
        val secondKpiGroup = ArrayMap<String, KpiBean>()
        val primaryKpi_2 = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_TAKE_POWER_DAILY"),
            if (data.todayGridGet != null) ResourceUtils.formatValue(data.todayGridGet!!.value) else "--",
            if (data.todayGridGet != null) data.todayGridGet!!.unit else ""
        )
        val subKpi_2 = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_TAKE_POWER_TOTAL"),
            if (data.totalGridGet != null) ResourceUtils.formatValue(data.totalGridGet!!.value) else "--",
            if (data.totalGridGet != null) data.totalGridGet!!.unit else ""
        )
        secondKpiGroup["primary_kpi"] = primaryKpi_2
        secondKpiGroup["sub_kpi"] = subKpi_2
        // The result has a fixed size of two, which the gridFeedKpiList consumers index by
        // position.
        val kpiList: MutableList<ArrayMap<String, KpiBean>> = ArrayList(2)
        kpiList.add(firstKpiGroup)
        kpiList.add(secondKpiGroup)
        return kpiList
    }

    /**
     * Both beans live for the whole ViewModel and are updated in place by each detail load, never
     * replaced.
     */
    val powerCreate = PowerCreateAnalysisBean()
    val powerUsed = PowerUsedAnalysisBean()
    /**
     * Uses the same "--" and "" fallbacks as createGridFeedKpis, with the discharge group first
     * and the charge group second.
     */
    private fun createBatteryKpis(detailBean: MicroDomesticPsDetailBean): List<ArrayMap<String, KpiBean>> {
        val primaryKpi = KpiBean(
            ResourceUtils.getStringByKey("I18N_ES_DISENERGY_DAY"),
            if (detailBean.todayBatteryDischarge != null) ResourceUtils.formatValue(detailBean.todayBatteryDischarge!!.value) else "--",
            if (detailBean.todayBatteryDischarge != null) detailBean.todayBatteryDischarge!!.unit else ""
        )
        val subKpi = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_TOTAL_DISCHARGE_AMOUNT"),
            if (detailBean.totalBatteryDischarge != null) ResourceUtils.formatValue(detailBean.totalBatteryDischarge!!.value) else "--",
            if (detailBean.totalBatteryDischarge != null) detailBean.totalBatteryDischarge!!.unit else ""
        )
        val firstKpiGroup = ArrayMap<String, KpiBean>()
        firstKpiGroup["primary_kpi"] = primaryKpi
        firstKpiGroup["sub_kpi"] = subKpi
        val secondKpiGroup = ArrayMap<String, KpiBean>()
        val primaryKpi_2 = KpiBean(
            ResourceUtils.getStringByKey("I18N_ES_ENERGY_DAY"),
            if (detailBean.todayBatteryCharge != null) ResourceUtils.formatValue(detailBean.todayBatteryCharge!!.value) else "--",
            if (detailBean.todayBatteryCharge != null) detailBean.todayBatteryCharge!!.unit else ""
        )
        val subKpi_2 = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_TOTAL_CHARGE_AMOUNT"),
            if (detailBean.totalBatteryCharge != null) ResourceUtils.formatValue(detailBean.totalBatteryCharge!!.value) else "--",
            if (detailBean.totalBatteryCharge != null) detailBean.totalBatteryCharge!!.unit else ""
        )
        secondKpiGroup["primary_kpi"] = primaryKpi_2
        secondKpiGroup["sub_kpi"] = subKpi_2
        val kpiList: MutableList<ArrayMap<String, KpiBean>> = ArrayList(2)
        kpiList.add(firstKpiGroup)
        kpiList.add(secondKpiGroup)
        return kpiList
    }

    /**
     * Returns a single map, not a list, keyed "today_used" and "total_used" with the usual "--"
     * and "" fallbacks.
     */
    private fun createUsedKpis(detailBean: MicroDomesticPsDetailBean): ArrayMap<String, KpiBean> {
        val primaryKpi = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_TODAY_USE"),
            if (detailBean.todayUsedPower != null) ResourceUtils.formatValue(detailBean.todayUsedPower!!.value) else "--",
            if (detailBean.todayUsedPower != null) detailBean.todayUsedPower!!.unit else ""
        )
        val subKpi = KpiBean(
            ResourceUtils.getStringByKey("I18N_COMMON_TOTAL_COMSUMPTION_ELETRICITY"),
            if (detailBean.totalUsedPower != null) ResourceUtils.formatValue(detailBean.totalUsedPower!!.value) else "--",
            if (detailBean.totalUsedPower != null) detailBean.totalUsedPower!!.unit else ""
        )
        val kpi = ArrayMap<String, KpiBean>(2)
        kpi["today_used"] = primaryKpi
        kpi["total_used"] = subKpi
        return kpi
    }

    /**
     * Holds three label and value pairs in the order CO2, coal, trees, rebuilt on every successful
     * load.
     */
    val reductionList = MutableLiveData<List<Pair<String, String>>>()

    val powerAnalysisEnabled = MutableLiveData<Boolean>()
    val psLocation = MutableLiveData<String>()
    /**
     * Holds the localized prefix followed by HH:mm, or by the raw timestamp when parsing fails.
     */
    val dataFreshTime = MutableLiveData<String>()

    /**
     * Cleared in the detail load's onFinish, whatever the outcome.
     */
    val refreshing = MutableLiveData<Boolean>()
}

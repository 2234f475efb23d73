/*
 * Runs the basic-information page of the plant-creation flow inside a PlantInfoTableActivity,
 * writing every answer into the parent's getCreatePlantApiParam() object. onViewCreated sets input
 * limits, click and focus listeners and the date picker, and loadData reads the country blacklist
 * and the country and time-zone lists before starting device location. Country and time zone are
 * picked in a searchable list screen, and the address in a map screen; all of these are opened
 * through ARouter, and their picks return in onActivityResult. The location callbacks fill
 * address, country, time zone and coordinates. The Next button checks required fields, copies the
 * free-text fields and moves the parent to page 2.
 */
package com.priberel.libcreateplantold.tapplantinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.CoordinateConverter
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.OptionsPickerView.Builder as OptionsPickerBuilder
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.bean.AMapInfo
import com.priberel.libbase.bean.CountryPo
import com.priberel.libbase.bean.TimeZonePo
import com.priberel.libbase.utils.AppConfig
import com.priberel.libbase.utils.AnalyticsTracker
import com.priberel.libbase.utils.LocationHelper
import com.priberel.libbase.utils.PickerLabelUtils as PickerDateUtils
import com.priberel.libbase.utils.GoogleMapUtils
import com.priberel.libcreateplant.tapplantinfo.PlantInfoTableActivity
import com.priberel.libcreateplant.wifi.CreatePlantParam
import com.priberel.libhomeplus.R
import com.elmelin.util.common.DateUtil
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.KeyboardUtils
import com.elmelin.util.common.PermissionUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.text.TextLengthUtils
import com.elmelin.util.text.MaxLengthFilter
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.dialog.CommonDialog
import com.elmelin.widget.ExEditText
import com.elmelin.widget.exedittext.checker.LengthCheckerBase

import java.util.Calendar
import java.util.Date

class TapPlantBasicInfoFragment : BaseViewPagerFragment(),
    LocationHelper.AddressCallback, View.OnClickListener {
    /**
     * Filled in loadData with four labels paired with the type codes 4, 5, 3 and 7; each call to
     * loadData appends another four.
     */
    private val mPsTypeList: MutableList<PsTypeBean> = ArrayList(4)
    /**
     * Assigned in onAttach by casting the host context, so this fragment can only be attached to a
     * PlantInfoTableActivity; any other host throws there.
     */
    private lateinit var mParentActivity: PlantInfoTableActivity
    /**
     * Built on the first call to showEnergySchemePopup and reused afterwards, so its option list
     * is fixed at that point.
     */
    private var mEnergySchemePopup: OptionsPickerView<*>? = null
    /**
     * Created lazily by initLocated with this fragment as the AddressCallback, so results arrive
     * in onAddressSuccess or onAddressFailed; each callback stops it and onDestroy releases it.
     */
    private var mLocationUtils: LocationHelper? = null
    /**
     * Country ids read from the "black_country_list" config in loadData; the location icon branch
     * of onClick checks both the chosen country and the user's country against it.
     */
    private lateinit var blackListCountry: Array<String>

    /**
     * 时间
     */
    private var mTimePicker: TimePickerView? = null
    /**
     * Assigned in loadData; onAddressSuccess and setTimezoneById read it, so they need loadData to
     * have run first.
     */
    private lateinit var mTimeZoneList: List<TimeZonePo>
    /**
     * Country display name passed as the "index" extra to the country list screen; empty until a
     * country is picked or filled in by location.
     */
    private var mSelectCountry = ""
    /**
     * Held in the form "timezone_id\ntimezone_name", the same format as the list entries built in
     * onClick and parsed back in onActivityResult.
     */
    private var mSelectTimeZone = ""
    private lateinit var mCountryList: List<CountryPo>

    /**
     * Measures text through TextLengthUtils.getLength on the string form of the input; a null
     * input is passed on as null.
     */
    inner class TextLengthChecker : LengthCheckerBase() {
        override fun getLength(charts: CharSequence?): Int {
            return TextLengthUtils.getLength(charts?.toString())
        }
    }

    /**
     * Every clickable view routes to onClick, which tells them apart by identity; each field and
     * its surrounding view are both registered so that tapping either opens the same picker.
     */
    private fun initAction() {
        requireView().findViewById<View>(R.id.btnNext).setOnClickListener(this)
        requireView().findViewById<View>(R.id.etTimeZone).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewTimeZone).setOnClickListener(this)
        requireView().findViewById<View>(R.id.etCountry).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewCountry).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iconLocation).setOnClickListener(this)
        requireView().findViewById<View>(R.id.etGridDate).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewGridDate).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iconClearDate).setOnClickListener(this)
        requireView().findViewById<View>(R.id.etEnergyScheme).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iconSchemeInfo).setOnClickListener(this)

        // On focus the keyboard is shown and the character limit is set to 100, matching the
        // MaxLengthFilter from onViewCreated; on losing focus it is set to 0.
        requireView().findViewById<ExEditText>(R.id.etPlantName).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                requireView().findViewById<ExEditText>(R.id.etPlantName).setMaxCharacters(0)
            } else {
                KeyboardUtils.showSoftInput(requireView().findViewById<ExEditText>(R.id.etPlantName))
                requireView().findViewById<ExEditText>(R.id.etPlantName).setMaxCharacters(100)
            }
        }
        // Same focus handling as the plant name, with the address limit of 150.
        requireView().findViewById<ExEditText>(R.id.etAddress).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                requireView().findViewById<ExEditText>(R.id.etAddress).setMaxCharacters(0)
            } else {
                KeyboardUtils.showSoftInput(requireView().findViewById<ExEditText>(R.id.etAddress))
                requireView().findViewById<ExEditText>(R.id.etAddress).setMaxCharacters(150)
            }
        }
        // Same focus handling, with the post code limit of 30.
        requireView().findViewById<ExEditText>(R.id.etPostCode).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                requireView().findViewById<ExEditText>(R.id.etPostCode).setMaxCharacters(0)
            } else {
                KeyboardUtils.showSoftInput(requireView().findViewById<ExEditText>(R.id.etPostCode))
                requireView().findViewById<ExEditText>(R.id.etPostCode).setMaxCharacters(30)
            }
        }
    }

    /**
     * Reuses one LocationHelper across calls; the progress dialog opened on permission grant is
     * dismissed in both onAddressSuccess and onAddressFailed, while a rejection shows nothing and
     * leaves the fields as they are.
     */
    private fun initLocated() {
        if (mLocationUtils == null) {
            mLocationUtils = LocationHelper(this)
        }
        PermissionUtils.requestLocationPermission(activity,
            object : PermissionUtils.PermissionCallback {
                override fun onChecked() {
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOCATIONING))
                    mLocationUtils?.startLocation()
                }

                override fun onRejected() {}
            })
    }

    /**
     * 初始化时间
     */
    private fun initTimePicker() {
        // The current year bounds the picker range: year Y allows Y-20 through Y+20.
        val selectedDate = Calendar.getInstance()
        val labels = PickerDateUtils.getTimeLabels()

        // Selecting a date writes it as yyyy-MM-dd and reveals the clear icon, which the
        // iconClearDate branch of onClick hides again.
        val pvTime =
            TimePickerBuilder(getContext()) { date, v ->//选中事件回调
                requireView().findViewById<ExEditText>(R.id.etGridDate).setText(
                    DateUtil.format(date, "yyyy-MM-dd")
                )
                requireView().findViewById<View>(R.id.iconClearDate).setVisibility(View.VISIBLE)
            }
                .setRange(selectedDate[Calendar.YEAR] - 20, selectedDate[Calendar.YEAR] + 20)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isCyclic(false)
                .setOutSideCancelable(true)
                .setCancelColor(resources.getColor(R.color.negative_color))
                .setSubmitColor(resources.getColor(R.color.brand_color))
                .setLabel(labels[0], labels[1], labels[2], labels[3], labels[4], labels[5])
                .build()

        // The picker opens on today's date, matching the default text set in onViewCreated.
        val date = Date()
        val selectedDate1 = Calendar.getInstance()
        selectedDate1.time = date

        pvTime.setDate(selectedDate1)

        mTimePicker = pvTime
    }

    /**
     * Copies only the four typed fields, trimmed; country, time zone, energy scheme and
     * coordinates are written to the param when they are chosen. The typed address overwrites any
     * psLocation set earlier by location or the map.
     */
    private fun setFormData() {
        val etPsName = requireView().findViewById<ExEditText>(R.id.etPlantName).text
        mParentActivity.getCreatePlantApiParam().psName = etPsName?.trim().toString()

        val etPsLocation = requireView().findViewById<ExEditText>(R.id.etAddress).text
        mParentActivity.getCreatePlantApiParam().psLocation = etPsLocation?.trim().toString()

        val etZipCode = requireView().findViewById<ExEditText>(R.id.etPostCode).text
        mParentActivity.getCreatePlantApiParam().zipCode = etZipCode?.trim().toString()

        val etExpectInstallDate = requireView().findViewById<ExEditText>(R.id.etGridDate).text
        mParentActivity.getCreatePlantApiParam().expectInstallDate =
            etExpectInstallDate?.trim().toString()
    }

    private fun setLocationInfo(lat: String, lng: String, address: String) {
        mParentActivity.getCreatePlantApiParam().psLocation = address
        if (CoordinateConverter.isAMapDataAvailable(lat.toDouble(), lng.toDouble())) {
            mParentActivity.getCreatePlantApiParam().gcjLatitude = lat
            mParentActivity.getCreatePlantApiParam().gcjLongitude = lng
            mParentActivity.getCreatePlantApiParam().wgsLatitude = ""
            mParentActivity.getCreatePlantApiParam().wgsLongitude = ""
        } else {
            mParentActivity.getCreatePlantApiParam().wgsLatitude = lat
            mParentActivity.getCreatePlantApiParam().wgsLongitude = lng
            mParentActivity.getCreatePlantApiParam().gcjLatitude = ""
            mParentActivity.getCreatePlantApiParam().gcjLongitude = ""
        }
    }

    /**
     * Matches ids by their string form and stops at the first hit; with no match, the field,
     * mSelectTimeZone and timeZoneId all stay unchanged.
     */
    private fun setTimezoneById(id: Int) {
        for (each in mTimeZoneList) {
            if (each.id.toString() == id.toString()) {
                mSelectTimeZone = each.timezone_id + "\n" + each.timezone_name
                requireView().findViewById<ExEditText>(R.id.etTimeZone).setText(mSelectTimeZone)
                mParentActivity.getCreatePlantApiParam().timeZoneId = each.id.toString()
                break
            }
        }
    }

    /**
     * The list holds DC then AC coupling labels; the stored energyScheme is the 1-based position,
     * so DC gives "1" and AC gives "2".
     */
    private fun showEnergySchemePopup() {
        if (mEnergySchemePopup == null) {
            val data: MutableList<String> = ArrayList(2)
            data.add(ResourceUtils.getString("I18N_COMMON_DC_COUPLING"))
            data.add(ResourceUtils.getString("I18N_COMMON_AC_COUPLING"))

            val mEnergySchemePopup1: OptionsPickerView<String> =
                OptionsPickerBuilder(getContext()) { options1, option2, options3, vas ->
                    requireView().findViewById<ExEditText>(R.id.etEnergyScheme).setText(
                        data[options1]
                    )
                    mParentActivity.getCreatePlantApiParam().energyScheme =
                        (options1 + 1).toString()
                }
                    .setCancelColor(resources.getColor(R.color.negative_color))
                    .setSubmitColor(resources.getColor(R.color.brand_color))
                    .setTextColorCenter(resources.getColor(R.color.brand_color))
                    .build()

            mEnergySchemePopup = mEnergySchemePopup1
            mEnergySchemePopup1.setPicker(data)
        }
        requireView().findViewById<ExEditText>(R.id.etEnergyScheme).requestFocus()
        mEnergySchemePopup?.show()
    }

    /**
     * Not cancelable, so it closes only through its single close button.
     */
    private fun showTipDialog(msg: String) {
        CommonDialog(getContext())
            .setCancelable(false)
            .setMsg(msg)
            .setPositiveButton(ResourceUtils.getString("I18N_COMMON_CLOSE"))
            .show()
    }

    /**
     * 输入项验证
     *
     * @return true 通过 false 不通过
     */
    private fun validateTable(): Boolean {
        var result = true
        val views: MutableList<EditText> = ArrayList()
        views.add(requireView().findViewById<ExEditText>(R.id.etPlantName))
        if (CreatePlantParam.getInstance().stationType == "7") {
            views.add(requireView().findViewById<ExEditText>(R.id.etEnergyScheme))
        }
        views.add(requireView().findViewById<ExEditText>(R.id.etTimeZone))
        views.add(requireView().findViewById<ExEditText>(R.id.etCountry))
        views.add(requireView().findViewById<ExEditText>(R.id.etAddress))
        for (view in views) {
            val string = view.text
            if (TextUtils.isEmpty(string.trim())) {
                if (result) {
                    view.requestFocus()
                    // Scrolls to the y of the field's parent view, which places that container,
                    // not the field itself, at the top.
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(
                        0,
                        (view.parent as View).y.toInt()
                    )
                }
                view.error = ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL")
                result = false
            }
        }

        return result
    }

    /**
     * Ends by starting location, so the address, country and time zone can be prefilled when the
     * page loads.
     */
    override fun loadData() {
        super.loadData()

        val blacklist =
            AppConfig.getInstance().getString("black_country_list")
        // Empty trailing pieces are dropped: "A,B," gives ["A","B"].
        blackListCountry = blacklist.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        mCountryList = BaseApplication.getApplication().countryList
        mTimeZoneList = BaseApplication.getApplication().timeZoneList

        val familySolor =
            PsTypeBean(ResourceUtils.getString("I18N_COMMON_FAMILY_SOLOR_PS"), 4)
        val mStoreType =
            PsTypeBean(ResourceUtils.getString("I18N_COMMON_STORE_PS"), 5)
        val mDistributePv =
            PsTypeBean(ResourceUtils.getString("I18N_COMMON_DISTRIBUTED_PV"), 3)
        val mMicroGrid =
            PsTypeBean(ResourceUtils.getString("I18N_MICROGRID"), 7)
        mPsTypeList.add(familySolor)
        mPsTypeList.add(mStoreType)
        mPsTypeList.add(mDistributePv)
        mPsTypeList.add(mMicroGrid)

        // Prefills the plant name with the first comma-separated sn: "SN1,SN2" gives "SN1".
        requireView().findViewById<ExEditText>(R.id.etPlantName).setText(
            mParentActivity.getCreatePlantApiParam().sn.split(",")[0]
        )

        // Puts the cursor after the prefilled name; a null text gives position 0.
        requireView().findViewById<ExEditText>(R.id.etPlantName).setSelection(requireView().findViewById<ExEditText>(R.id.etPlantName).text?.length ?: 0)

        initLocated()
    }

    /**
     * Both list requests accept only result code 274; the map request needs RESULT_OK and non-null
     * data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Companion.REQ_COUNTRY_LIST && resultCode == 274) {
            if (data != null) {
                val selectCountryName = data.getStringExtra("result_string")
                // The list returns a name, so the country is looked up by name; a failed lookup
                // leaves the form unchanged.
                val selectCountry = BaseApplication.getApplication().getCountryByName(selectCountryName)
                if (selectCountry != null) {
                    mSelectCountry = selectCountry.name ?: ""
                    requireView().findViewById<ExEditText>(R.id.etCountry).setText(selectCountry.name)
                    mParentActivity.getCreatePlantApiParam().psCountryId =
                        selectCountry.id.toString()
                    // A country carrying a time-zone id replaces any previously chosen time zone
                    // through setTimezoneById.
                    val timeZoneId = selectCountry.timeZoneId
                    if (timeZoneId != null) {
                        setTimezoneById(timeZoneId.toInt())
                    }
                }
            }
        } else if (requestCode == Companion.REQ_TIMEZONE_LIST && resultCode == 274) {
            if (data != null) {
                val result = data.getStringExtra("result_string")!!
                // "id\nname" splits into [id, name], and findTimeZone receives the name first; a
                // result without a newline has no index 1 and throws.
                val location =
                    result.split("\\n".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                requireView().findViewById<ExEditText>(R.id.etTimeZone).setText(result)
                mSelectTimeZone = result
                val po = BaseApplication.getApplication().findTimeZone(location[1], location[0])
                mParentActivity.getCreatePlantApiParam().timeZoneId = po.id.toString()
            }
        } else if (requestCode == MAP_SEARCH_REQUEST_CODE
            && resultCode == Activity.RESULT_OK
            && data != null
        ) {
            if (data.hasExtra("latitude")
                && data.hasExtra("longitude")
            ) {
                // Concatenating with "" turns the double into its decimal text, e.g. 31.2 gives
                // "31.2", which setLocationInfo parses back.
                val lat =
                    "" + data.getDoubleExtra(
                        "latitude",
                        0.0
                    )
                val lng =
                    "" + data.getDoubleExtra(
                        "longitude",
                        0.0
                    )
                val country_id =
                    data.getStringExtra("countryid")
                val country = data.getStringExtra("country")
                val address = data.getStringExtra("address")!!
                requireView().findViewById<ExEditText>(R.id.etAddress).setText(address)
                setLocationInfo(lat, lng, address)
            }
        }
    }

    /**
     * Stopping the helper and closing the dialog here pairs with the start in initLocated.
     */
    override fun onAddressFailed() {
        mLocationUtils?.stopLocation()
        cancelProgressDialog()
        ToastUtil.showShort(R.string.I18N_COMMON_LOCATE_FAILED_TIP)
    }

    /**
     * Records on the location icon's tag whether the located country is outside the blacklist;
     * onClick reads it. This split keeps empty pieces, and a null aMapInfo gives a null id that
     * matches none, so the tag becomes true.
     */
    override fun onAddressSuccess(aMapInfo: AMapInfo?) {
        mLocationUtils?.stopLocation()

        val blacklist =
            AppConfig.getInstance().getString("black_country_list")
        val location = blacklist.split(",".toRegex())
        requireView().findViewById<View>(R.id.iconLocation).tag =
            !location.contains(aMapInfo?.countryId)
        cancelProgressDialog()
        if (aMapInfo != null) {
            // The address is always replaced, while country and time zone below are filled only
            // when still blank, so earlier picks are kept.
            requireView().findViewById<ExEditText>(R.id.etAddress).setText(aMapInfo.address)
            val countryText = requireView().findViewById<ExEditText>(R.id.etCountry).text
            if (countryText.isNullOrBlank()) {
                requireView().findViewById<ExEditText>(R.id.etCountry).setText(aMapInfo.countryName)
                mParentActivity.getCreatePlantApiParam().psCountryId = aMapInfo.countryId
            }
            val timeZoneText = requireView().findViewById<ExEditText>(R.id.etTimeZone).text
            if (timeZoneText.isNullOrBlank()) {
                var timezone: TimeZonePo? = null
                // The located time-zone id is matched against the list by string form; with no
                // match the field stays blank.
                for (each in mTimeZoneList) {
                    if (each.id.toString() == aMapInfo.timeZoneId) {
                        timezone = each
                        break
                    }
                }
                if (timezone != null) {
                    mSelectTimeZone =
                        timezone.timezone_id + "\n" + timezone.timezone_name
                    requireView().findViewById<ExEditText>(R.id.etTimeZone).setText(mSelectTimeZone)
                    mParentActivity.getCreatePlantApiParam().timeZoneId = aMapInfo.timeZoneId
                }

                // mSelectCountry is updated only inside the blank time-zone branch, so with a time
                // zone already set it keeps its previous value.
                if (!TextUtils.isEmpty(aMapInfo.countryName)) {
                    mSelectCountry = aMapInfo.countryName
                }
            }

            val lat = aMapInfo.latitude.toString()
            val lng = aMapInfo.longitude.toString()
            val address = aMapInfo.address
            setLocationInfo(lat, lng, address)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every later access to the param object goes through this reference, so onAttach must
        // precede all other callbacks that use it.
        mParentActivity = context as PlantInfoTableActivity
    }

    override fun onClick(v: View?) {
        // The keyboard is hidden first for every click, before the view is told apart.
        KeyboardUtils.hideSoftInput(activity)
        when {
            // On a failed check nothing is copied and the page stays; otherwise the texts are
            // stored and the parent moves to page 2.
            v === requireView().findViewById<View>(R.id.btnNext) -> {
                if (!validateTable()) {
                    return
                }

                setFormData()

                mParentActivity.setFragmentItem(2)
            }
            v === requireView().findViewById<View>(R.id.etTimeZone) ||
                    v === requireView().findViewById<View>(R.id.viewTimeZone) -> {
                // Reloads the list from the application if it is empty, so the list screen
                // receives current entries.
                if (CollectionUtils.isEmpty(mTimeZoneList)) {
                    mTimeZoneList = BaseApplication.getApplication().timeZoneList
                }
                val TZ_list = arrayListOf<String>()

                for (timeZonePo in mTimeZoneList) {
                    TZ_list.add(timeZonePo.timezone_id + "\n" + timeZonePo.timezone_name)
                }

                ARouter.getInstance()
                    .build("/homeplus/SearchableListActivity")
                    .withString("title", ResourceUtils.getString("I18N_COMMON_TIME_ZONE"))
                    .withString("index", mSelectTimeZone)
                    .withStringArrayList("data", TZ_list)
                    .navigation(activity, Companion.REQ_TIMEZONE_LIST)
            }
            v === requireView().findViewById<View>(R.id.etCountry) ||
                    v === requireView().findViewById<View>(R.id.viewCountry) -> {
                val countryNameList = arrayListOf<String>()
                for (countryPo in mCountryList) {
                    countryNameList.add(countryPo.getName())
                }
                ARouter.getInstance()
                    .build("/homeplus/SearchableListActivity")
                    .withString("title", ResourceUtils.getString("I18N_COMMON_SELECT_COUNTRIE"))
                    .withString("index", mSelectCountry)
                    .withStringArrayList("data", countryNameList)
                    .navigation(activity, Companion.REQ_COUNTRY_LIST)
            }
            v === requireView().findViewById<View>(R.id.iconLocation) -> {
                var lat: Double = 0.0
                var lng: Double = 0.0
                // Uses whichever coordinate pair setLocationInfo left filled; with neither pair
                // set (no location yet), the map opens at 0.0, 0.0.
                if (TextUtils.isEmpty(mParentActivity.getCreatePlantApiParam().gcjLatitude)
                    && !TextUtils.isEmpty(mParentActivity.getCreatePlantApiParam().wgsLatitude)
                ) {
                    lat = mParentActivity.getCreatePlantApiParam().wgsLatitude.toDouble()
                    lng = mParentActivity.getCreatePlantApiParam().wgsLongitude.toDouble()
                } else if (TextUtils.isEmpty(mParentActivity.getCreatePlantApiParam().wgsLatitude)
                    && !TextUtils.isEmpty(mParentActivity.getCreatePlantApiParam().gcjLatitude)
                ) {
                    lat = mParentActivity.getCreatePlantApiParam().gcjLatitude.toDouble()
                    lng = mParentActivity.getCreatePlantApiParam().gcjLongitude.toDouble()
                }
                val psCountryId = mParentActivity.getCreatePlantApiParam().psCountryId
                // Without a chosen country, the icon re-runs device location instead of opening a
                // map.
                if (psCountryId != null && psCountryId.isNotEmpty()) {
                    // With maps disabled for the user: a supported, non-blacklisted location opens
                    // the Google map when available and the default map otherwise; a blacklisted
                    // or unsupported one opens the Google map when available and otherwise re-runs
                    // location.
                    if (BaseApplication.getUserInfo().isMapDisable()) {
                        val isSupport: Boolean =
                            requireView().findViewById<View>(R.id.iconLocation).tag as Boolean
                        if (isSupport && (!blackListCountry.contains(mParentActivity.getCreatePlantApiParam().psCountryId)) &&
                            (!blackListCountry.contains(BaseApplication.getUserInfo().getCountryid()))
                        ) {
                            if (context != null && !GoogleMapUtils.isGoogleMapUnavailable(requireContext())) {
                                // 跳转google
                                ARouter.getInstance().build("/app/SearchableGoogleMapActivity")
                                    .withDouble("latitude", lat)
                                    .withDouble("longitude", lng)
                                    .navigation(activity, MAP_SEARCH_REQUEST_CODE)
                            } else {
                                ARouter.getInstance().build("/app/SearchableMapActivity")
                                    .withDouble("latitude", lat)
                                    .withDouble("longitude", lng)
                                    .navigation(activity, MAP_SEARCH_REQUEST_CODE)
                            }
                        } else {
                            if (context == null || GoogleMapUtils.isGoogleMapUnavailable(requireContext())) {
                                initLocated()
                            } else {
                                // 跳转google
                                ARouter.getInstance().build("/app/SearchableGoogleMapActivity")
                                    .withDouble("latitude", lat)
                                    .withDouble("longitude", lng)
                                    .navigation(activity, MAP_SEARCH_REQUEST_CODE)
                            }
                        }
                    } else {
                        // With maps enabled: a supported, non-blacklisted location opens the
                        // default map; otherwise the Google map when available, else location is
                        // re-run.
                        val isSupport: Boolean =
                            requireView().findViewById<View>(R.id.iconLocation).tag as Boolean
                        if (isSupport && (!blackListCountry.contains(mParentActivity.getCreatePlantApiParam().psCountryId)) &&
                            (!blackListCountry.contains(BaseApplication.getUserInfo().getCountryid()))
                        ) {
                            ARouter.getInstance()
                                .build("/app/SearchableMapActivity").withDouble("latitude", lat)
                                .withDouble("longitude", lng)
                                .navigation(activity, MAP_SEARCH_REQUEST_CODE)
                        } else {
                            if (context == null || GoogleMapUtils.isGoogleMapUnavailable(requireContext())) {
                                initLocated()
                            } else {
                                // 跳转google
                                ARouter.getInstance()
                                    .build("/app/SearchableGoogleMapActivity")
                                    .withDouble("latitude", lat)
                                    .withDouble("longitude", lng)
                                    .navigation(activity, MAP_SEARCH_REQUEST_CODE)
                            }
                        }
                    }
                    // Logged whenever a country was set, including the cases that fall back to
                    // initLocated.
                    AnalyticsTracker.getInstance().onEvent("CreatePlant-Map")
                } else {
                    initLocated()
                }
            }
            v === requireView().findViewById<View>(R.id.viewGridDate) ||
                    v === requireView().findViewById<View>(R.id.etGridDate) -> mTimePicker?.show()
            v === requireView().findViewById<View>(R.id.iconClearDate) -> {
                // Clearing leaves the field empty; setFormData then stores an empty
                // expectInstallDate.
                requireView().findViewById<ExEditText>(R.id.etGridDate).setText("")
                requireView().findViewById<View>(R.id.iconClearDate).visibility = View.GONE
            }
            v === requireView().findViewById<View>(R.id.etEnergyScheme) -> showEnergySchemePopup()
            v === requireView().findViewById<View>(R.id.iconSchemeInfo) -> {
                // Both coupling explanations are joined with a newline into one dialog message.
                val dialogTips = StringBuffer()
                    .append(ResourceUtils.getString("I18N_COMMON_DC_COUPLING_TIP"))
                    .append("\n")
                    .append(ResourceUtils.getString("I18N_COMMON_AC_COUPLING_TIP"))
                    .toString()
                showTipDialog(dialogTips)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated from the container's context and not attached, as the fragment
        // manager adds it.
        return LayoutInflater.from(container?.context)
            .inflate(R.layout.cp_fragment_tab_plant_basic_info, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the LocationHelper created lazily in initLocated, which may still be running
        // when the fragment is destroyed.
        mLocationUtils?.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString("I18N_COMMON_CONFIGURE_PLANT"))
        requireView().findViewById<TextView>(R.id.tvSubtitle).text = ResourceUtils.getString("I18N_COMMON_INPUT_PLANT_INFO")

        // The grid date defaults to today in the same yyyy-MM-dd format the picker writes.
        requireView().findViewById<ExEditText>(R.id.etGridDate).setText(
            DateUtil.getNowDate("yyyy-MM-dd").toString()
        )

        val stationType = CreatePlantParam.getInstance().stationType
        // The energy scheme row shows only for station type "7", the same condition under which
        // validateTable requires it.
        if ("7" == stationType) {
            requireView().findViewById<View>(R.id.viewEnergyScheme).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEnergyScheme).visibility = View.GONE
        }

        // Input limits of 100, 150 and 30 match the limits set in the focus listeners in
        // initAction.
        requireView().findViewById<ExEditText>(R.id.etPlantName).setFilters(
            arrayOf<InputFilter>(
                MaxLengthFilter(
                    100
                )
            )
        )
        requireView().findViewById<ExEditText>(R.id.etAddress).setFilters(
            arrayOf<InputFilter>(
                MaxLengthFilter(
                    150
                )
            )
        )
        requireView().findViewById<ExEditText>(R.id.etPostCode).setFilters(
            arrayOf<InputFilter>(
                MaxLengthFilter(
                    30
                )
            )
        )

        // Starts as true so the Boolean cast in onClick succeeds before onAddressSuccess writes
        // the tag.
        requireView().findViewById<View>(R.id.iconLocation).tag = true

        initAction()
        initTimePicker()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The two list codes are paired with result code 274 in onActivityResult; the map code is
         * paired with RESULT_OK.
         */
        val REQ_COUNTRY_LIST = 0x110
        val REQ_TIMEZONE_LIST = 0x111
        val MAP_SEARCH_REQUEST_CODE = 0x66
    }
}

/*
 * Lets the user set a feed-in price and a self-consumption price for a plant being created, then
 * writes both into the host activity's createPlantApiParam before moving on. Each section is
 * either one price typed into etFeedIn or etConsumption or, when its switch is on, a list of time
 * segments plus an "other times" price held in mDefaultFeedIn or mDefaultConsumption. Editing
 * happens in other screens opened through ARouter, and their results come back as EventBus events.
 * mCurrentType is set just before each navigation and decides which section an incoming event
 * updates. bindView redraws the screen from these fields and runs again after every event or
 * switch change.
 */
package com.priberel.libcreateplantold.tapplantinfo

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.bean.PriceUnitPo
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.widget.NoScrollListView
import com.priberel.libcreateplant.utils.SinglePriceValidator as DataFormatValidate
import com.priberel.libcreateplant.util.PriceTextBinder
import com.priberel.libcreateplant.utils.ValueRangeValidator as NumberRangeValidate
import com.priberel.libcreateplant.priceconfig.bean.PriceUnitBean
import com.priberel.libcreateplant.priceconfig.bean.TimeUseEvent
import com.priberel.libhomeplus.R
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.ExEditText
import com.elmelin.widget.exedittext.validator.InputValidator

import kotlinx.android.synthetic.main.cp_fragment_configure_tariff.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Shares its state with the two inner validators, which read the default prices directly. All
 * price and unit fields are mutated only on the main-thread callbacks shown here.
 */
class ConfigureTariffFragment : BaseViewPagerFragment() {
    companion object {
        const val FEED_IN = 1 // 上网
        const val CONSUMPTION = 2 // 自发自用
    }

    /**
     * Mirror the sbFeedIn and sbConsumption switches. True means the section uses time segments
     * and disables its single-price field. bindView and handleFormData both branch on these flags.
     */
    private var mIsOpenFeedIn: Boolean = false
    private var mIsOpenConsumption: Boolean = false

    private lateinit var mFeedInAdapter: SelectTariffAdapter
    private lateinit var mConsumptionAdapter: SelectTariffAdapter
    /**
     * Position of the segment last tapped in either list. It is written before the edit screen
     * opens.
     */
    private var mSelectPosition: Int = 0
    /**
     * "Other times" prices for the segmented mode. They come only from type-1 TimeUseEvent
     * results, and a null or blank value counts as not set in bindView, handleFormData and both
     * validators.
     */
    private var mDefaultFeedIn: String? = null
    private var mDefaultConsumption: String? = null
    /**
     * Footer "other times" fields. They are display and click targets, and their validators check
     * the default price fields rather than the typed text.
     */
    private lateinit var mEtFeed: ExEditText
    private lateinit var mEtConsumption: ExEditText
    /**
     * Segment lists. Each list is the same instance handed to its adapter, so clearing and
     * refilling them in place keeps the adapter pointed at the current data.
     */
    private var mFeedInList = arrayListOf<TimeTariffBean>()
    private var mConsumptionList = arrayListOf<TimeTariffBean>()
    private lateinit var mTvFeedInUnit: TextView
    private lateinit var mTvFeedInPrice: TextView
    private lateinit var mTvConsumptionUnit: TextView
    private lateinit var mTvConsumptionPrice: TextView


    /**
     * Display name and code of the currency unit. An empty mUnit hides every price row in
     * bindView, so nothing can be entered until a unit is known.
     */
    private var mUnit = ""
    private var mUnitCode = ""

    private var mCurrentType: Int = FEED_IN // 1 上网 2自发

    /**
     * Unit options sent as JSON to the unit picker. They are filled by getCodeValue, either from
     * the application cache or asynchronously from the network.
     */
    private var mUnitList = arrayListOf<PriceUnitPo>()

    /**
     * Rebuilds the visible state from the fields. It is safe to call repeatedly, and loadData,
     * both event handlers and both switch listeners call it. When no unit is known, only
     * changeShowStatus(View.GONE) runs.
     */
    private fun bindView() {
        if (mUnit.isNotEmpty()) {
            changeShowStatus(View.VISIBLE)
            etUnit.setText(mUnit)  // 货币单位
            tvFeedInTitle.text = ResourceUtils.getString("I18N_COMMON_FEEDIN_PRICE") + "(" + getFullUnit() + ")"
            tvConsumptionTitle.text = ResourceUtils.getString("I18N_COMMON_CONSUMPTION_PRICE") + "(" + getFullUnit() + ")"
            // A set default price is shown with the unit in dark text. Calling validate then
            // re-runs FeedInValidate, which now passes, so an earlier "not null" error goes away.
            // Without a price, the unit label is greyed and shows the not-set text.
            if (!mDefaultFeedIn.isNullOrBlank()) {
                mTvFeedInPrice.visibility = View.VISIBLE
                PriceTextBinder.setPriceText(mTvFeedInPrice, mDefaultFeedIn)
                mTvFeedInUnit.setTextColor(resources.getColor(R.color.text_dark))
                mTvFeedInUnit.setText(getFullUnit())
                mEtFeed.validate()
            } else {
                mTvFeedInPrice.visibility = View.INVISIBLE
                mTvFeedInUnit.setTextColor(resources.getColor(R.color.disable_color))
                mTvFeedInUnit.text = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_NOT_SET)
            }

            if (!mDefaultConsumption.isNullOrBlank()) {
                mTvConsumptionPrice.visibility = View.VISIBLE
                PriceTextBinder.setPriceText(mTvConsumptionPrice, mDefaultConsumption)
                mTvConsumptionUnit.setTextColor(resources.getColor(R.color.text_dark))
                mTvConsumptionUnit.setText(getFullUnit())
                mEtConsumption.validate()
            } else {
                mTvConsumptionPrice.visibility = View.INVISIBLE
                mTvConsumptionUnit.setTextColor(resources.getColor(R.color.disable_color))
                mTvConsumptionUnit.text = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_NOT_SET)
            }

            // In segmented mode the list and the add button appear, and the single-price field is
            // disabled and its title greyed. Otherwise the reverse happens, so only one input path
            // is active per section.
            mFeedInAdapter.addData(mFeedInList)
            if (mIsOpenFeedIn) {
                lvFeedIn.visibility = View.VISIBLE
                tvAddFeedIn.visibility = View.VISIBLE
                tvFeedInTitle.setTextColor(resources.getColor(R.color.disable_color))
                requireView().findViewById<ExEditText>(R.id.etFeedIn).isEnabled = false

            } else {
                lvFeedIn.visibility = View.GONE
                tvAddFeedIn.visibility = View.GONE
                tvFeedInTitle.setTextColor(resources.getColor(R.color.text_dark))
                requireView().findViewById<ExEditText>(R.id.etFeedIn).isEnabled = true
            }

            // Same switch-driven layout as the feed-in block, applied to the consumption section.
            mConsumptionAdapter.addData(mConsumptionList)
            if (mIsOpenConsumption) {
                lvConsumption.visibility = View.VISIBLE
                tvAddConsumption.visibility = View.VISIBLE
                tvConsumptionTitle.setTextColor(resources.getColor(R.color.disable_color))
                requireView().findViewById<ExEditText>(R.id.etConsumption).isEnabled = false
            } else {
                lvConsumption.visibility = View.GONE
                tvAddConsumption.visibility = View.GONE
                tvConsumptionTitle.setTextColor(resources.getColor(R.color.text_dark))
                requireView().findViewById<ExEditText>(R.id.etConsumption).isEnabled = true
            }
        } else {
            changeShowStatus(View.GONE)
        }
    }

    /**
     * Takes a View visibility constant and applies it to all four price rows at once.
     */
    private fun changeShowStatus(isShow: Int) {
        rlFeedIn.visibility = isShow
        rlFeedInList.visibility = isShow
        rlConsumption.visibility = isShow
        rlConsumptionList.visibility = isShow
    }


    /**
     * Fills mUnitList. If the application already holds a non-empty price-unit list, it is copied
     * at once. Otherwise a request is sent and the list is filled only later, in onSuccess, so the
     * picker may open with an empty list until the response arrives. A response whose status or
     * data is not OK goes to onError and leaves the list untouched.
     */
    private fun getCodeValue() {
        val priceUnitList = BaseApplication.getInstance().getPriceUnitList()
        if (CollectionUtils.isEmpty(priceUnitList)) {
            HttpRequest.findCodeValueList("10046", object : HttpGlobalHandlerCallback() {
                override fun onSuccess(jsonResult: JsonResults) {
                    if (!jsonResult.isStatusAndDataOk) {
                        onError(ErrorNetType.DATA_ERROR)
                        return
                    }
                    mUnitList.clear()
                    for (bean in jsonResult.result_data as List<PriceUnitPo>) {
                        mUnitList.add(bean)
                    }
                }
            }).execute(this)
        } else {
            mUnitList.clear()
            priceUnitList!!.forEach {
                mUnitList.add(it)
            }
        }
    }

    /**
     * Builds the rate unit as the currency, a slash and the localized kWh string. For example,
     * mUnit "EUR" gives "EUR/" followed by that string. The titles, the footers and every
     * segment's unit use it.
     */
    private fun getFullUnit(): String {
        return "$mUnit/${ResourceUtils.getString(R.string.I18N_COMMON_KW_H)}"
    }

    /**
     * Turns both sections into the string maps stored on createPlantApiParam. It returns false,
     * writing nothing, as soon as a required value is missing. Feed-in is checked first, so a
     * feed-in problem stops the method before any consumption check.
     */
    private fun handleFormData(): Boolean {
        val feedInIncomeConfigMap: HashMap<String, String>?
        if (!mIsOpenFeedIn) { // 关闭
            feedInIncomeConfigMap = HashMap<String, String>()
            mUnitCode.let {
                feedInIncomeConfigMap.put("param_income_unit", it)
            }
            val feedInEditText = requireView().findViewById<ExEditText>(R.id.etFeedIn)
            if (feedInEditText.text != null && feedInEditText.text.isNotEmpty()) {
                val price = ResourceUtils.getStandardNum(feedInEditText.text.toString())
                feedInIncomeConfigMap.put("day_charge", price)
            }
        } else {
            // Segmented mode needs an "other times" price. Without one, the footer error is shown,
            // the footer gets focus, and the scroll view moves to the top of the list's parent so
            // the error is visible.
            if (mDefaultFeedIn.isNullOrBlank()) {
                mEtFeed.validate()
                mEtFeed.requestFocus()
                val scrollView = requireView().findViewById<NestedScrollView>(R.id.nsl_view)
                val listView = requireView().findViewById<NoScrollListView>(R.id.lvFeedIn)
                scrollView.scrollTo(0, listView.parent.let { it as View }.y.toInt())
                return false
            }

            // A segmented section with no segments shows a dialog with only a close button and
            // blocks submission.
            if (mFeedInList.isEmpty()) {
                CommonDialog.Builder(activity)
                    .setMessage(ResourceUtils.getString("I18N_COMMON_ADD_ONE_SEGMENT_TIPS"))
                    .hideCancelButton()
                    .setConfirmText(ResourceUtils.getString("I18N_COMMON_CLOSE"))
                    .create()
                    .show()
                return false
            }

            feedInIncomeConfigMap = HashMap<String, String>()
            // Joins segments as "slot|tariff" separated by commas, with no trailing comma. For
            // example, two segments with slots "00:00-08:00" and "08:00-23:59" and tariffs 0.5 and
            // 0.8 give "00:00-08:00|0.5,08:00-23:59|0.8".
            var priceSection = ""
            for ((index, item) in mFeedInList.withIndex()) {
                if (index == mFeedInList.size - 1) {
                    priceSection += "${item.timeSolt}|${item.tafiff}"
                } else {
                    priceSection += "${item.timeSolt}|${item.tafiff},"
                }
            }
            mUnitCode.let {
                feedInIncomeConfigMap.put("param_income_unit", it)
            }
            // Every "23:59" in the joined string becomes "24:00", so the last example is sent as
            // "...08:00-24:00|0.8".
            val newSection = priceSection.replace("23:59", "24:00")
            feedInIncomeConfigMap.put("interval_time_charge", newSection)
            mDefaultFeedIn?.let {
                feedInIncomeConfigMap.put("other_times_charge", it)
            }
        }

        // Mirrors the feed-in branch for the consumption switch, field and list, writing the same
        // keys.
        val consumptionIncomeConfigMap: HashMap<String, String>?
        if (!mIsOpenConsumption) {
            consumptionIncomeConfigMap = HashMap<String, String>()
            mUnitCode.let {
                consumptionIncomeConfigMap.put("param_income_unit", it)
            }
            val consumptionEditText = requireView().findViewById<ExEditText>(R.id.etConsumption)
            if (consumptionEditText.text != null && consumptionEditText.text.isNotEmpty()) {
                val price = ResourceUtils.getStandardNum(consumptionEditText.text.toString())
                consumptionIncomeConfigMap.put("day_charge", price)
            }
        } else {
            if (mDefaultConsumption.isNullOrBlank()) {
                mEtConsumption.validate()
                mEtConsumption.requestFocus()
                val scrollView = requireView().findViewById<NestedScrollView>(R.id.nsl_view)
                val listView = requireView().findViewById<NoScrollListView>(R.id.lvConsumption)
                scrollView.scrollTo(0, listView.parent.let { it as View }.y.toInt())
                return false
            }

            if (mConsumptionList.isEmpty()) {
                CommonDialog.Builder(activity)
                    .setMessage(ResourceUtils.getString("I18N_COMMON_ADD_ONE_SEGMENT_TIPS"))
                    .hideCancelButton()
                    .setConfirmText(ResourceUtils.getString("I18N_COMMON_CLOSE"))
                    .create()
                    .show()
                return false
            }

            consumptionIncomeConfigMap = HashMap<String, String>()
            var priceSection = ""
            for ((index, item) in mConsumptionList.withIndex()) {
                if (index == mConsumptionList.size - 1) {
                    priceSection += "${item.timeSolt}|${item.tafiff}"
                } else {
                    priceSection += "${item.timeSolt}|${item.tafiff},"
                }
            }
            mUnitCode.let {
                consumptionIncomeConfigMap.put("param_income_unit", it)
            }
            val newSection = priceSection.replace("23:59", "24:00")
            consumptionIncomeConfigMap.put("interval_time_charge", newSection)
            mDefaultConsumption?.let {
                consumptionIncomeConfigMap.put("other_times_charge", it)
            }
        }
        // Both maps are written only after both sections pass. The cast to PlantInfoTableActivity
        // throws if the fragment sits in any other activity.
        val plantInfoTableActivity: PlantInfoTableActivity = activity as PlantInfoTableActivity
        plantInfoTableActivity.createPlantApiParam.setIntevalChargeConfig(feedInIncomeConfigMap)
        plantInfoTableActivity.createPlantApiParam.setSelfIntevalChargeConfig(consumptionIncomeConfigMap)
        return true
    }

    /**
     * Hands control back to the host activity, which switches the displayed page with
     * setFragmentItem.
     */
    private fun onNext() {
        val plantInfoTableActivity: PlantInfoTableActivity = activity as PlantInfoTableActivity
        plantInfoTableActivity.setFragmentItem(3)
    }

    /**
     * Loads the unit options, then takes the default currency of the country chosen earlier in
     * createPlantApiParam. The default is used only when both its id and its name are non-empty.
     * bindView must run after that so the rows show with the right unit.
     */
    override fun loadData() {
        getCodeValue()
        val plantInfoTableActivity: PlantInfoTableActivity = activity as PlantInfoTableActivity
        val countryPo = BaseApplication.getInstance().getCountryById(StringUtils.parseInt(plantInfoTableActivity.createPlantApiParam.psCountryId).toString())
        countryPo?.let {
            if (!it.default_elec_price_unit_id.isNullOrEmpty() && !it.default_elec_price_unit_name.isNullOrEmpty()) {
                mUnit = countryPo.default_elec_price_unit_name
                mUnitCode = countryPo.default_elec_price_unit_id
            }
        }
        bindView()

        // Each single-price field gets a format validator and a range validator built with the
        // values 99999999.9999 and 0.0001.
        val etFeedIn = requireView().findViewById<ExEditText>(R.id.etFeedIn)
        etFeedIn.addValidator(DataFormatValidate(ResourceUtils.getString(R.string.I18N_COMMON_DATA_FORMAT_ERROR)))
        requireView().findViewById<ExEditText>(R.id.etFeedIn).addValidator(NumberRangeValidate(99999999.9999, 0.0001))
        val etSelfConsumption = requireView().findViewById<ExEditText>(R.id.etConsumption)
        etSelfConsumption.addValidator(DataFormatValidate(ResourceUtils.getString(R.string.I18N_COMMON_DATA_FORMAT_ERROR)))
        requireView().findViewById<ExEditText>(R.id.etConsumption).addValidator(NumberRangeValidate(99999999.9999, 0.0001))
        // Next validates both single-price fields and goes on only when neither reports an error.
        // In segmented mode those fields are disabled, their errors are cleared by the switch
        // listeners, and handleFormData does the segment checks instead.
        btnNext.setOnClickListener {
            requireView().findViewById<ExEditText>(R.id.etFeedIn).validate()
            requireView().findViewById<ExEditText>(R.id.etConsumption).validate()
            if (TextUtils.isEmpty(requireView().findViewById<ExEditText>(R.id.etFeedIn).error) && TextUtils.isEmpty(requireView().findViewById<ExEditText>(R.id.etConsumption).error)) {
                if (handleFormData()) {
                    onNext()
                }
            }
        }
    }

    /**
     * Inflates with attachToRoot false, because the fragment framework attaches the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(container?.context)
            .inflate(R.layout.cp_fragment_configure_tariff, container, false)
    }

    /**
     * Unregisters only if still registered. Normally onDestroyView has already done it, and
     * unregistering twice is avoided this way.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Receives a chosen currency unit. It stores the name and code, restamps every existing
     * segment in both lists with the new code and the rebuilt full unit, and then redraws.
     */
    @Subscribe
    fun onEvent(event: PriceUnitBean?) {
        if (event != null) {
            mUnit = event.name
            mUnitCode = event.code

            mFeedInList.forEach { timeBean ->
                timeBean.unitCode = event.code
                timeBean.unit = getFullUnit()
            }
            mConsumptionList.forEach { timeBean ->
                timeBean.unitCode = event.code
                timeBean.unit = getFullUnit()
            }
            bindView()
        }
    }

    /**
     * Receives an edit result. Type 0 carries a JSON array that replaces the whole segment list,
     * and any other type carries one object whose tafiff becomes the "other times" price. The
     * section is chosen only by mCurrentType, which is why every navigation handler sets it before
     * leaving.
     */
    @Subscribe
    fun onGetPriceData(data: TimeUseEvent?) {
        data?.let {
            if (data.type == 0) {
                val list = JSON.parseArray(data.data, TimeTariffBean::class.java)
                if (mCurrentType == FEED_IN) {
                    mFeedInList.clear()
                    mFeedInList.addAll(list)

                } else {
                    mConsumptionList.clear()
                    mConsumptionList.addAll(list)
                }
            } else {
                val price = JSON.parseObject(data.data, TimeTariffBean::class.java)
                if (mCurrentType == FEED_IN) {
                    mDefaultFeedIn = price.tafiff
                } else {
                    mDefaultConsumption = price.tafiff
                }
            }

            bindView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with unregistering in onDestroyView, so no events arrive
        // while the view is gone.
        EventBus.getDefault().register(this)

        // Static texts are set here. bindView later overwrites both price titles with the unit
        // appended once a unit is known.
        tvTitle.setText(ResourceUtils.getString("I18N_COMMON_CONFIGURE_TARIFF"))
        tvSubtitle.text = ResourceUtils.getString("I18N_COMMON_ENTER_TARIFF_TO_REVENUE")

        tvAddFeedIn.text = ResourceUtils.getString("I18N_COMMON_ADD_TOU_TARIFF")
        tvAddConsumption.text = ResourceUtils.getString("I18N_COMMON_ADD_TOU_TARIFF")

        tvConsumptionTitle.text = ResourceUtils.getString("I18N_COMMON_CONSUMPTION_PRICE")
        tvFeedInTitle.text = ResourceUtils.getString("I18N_COMMON_FEEDIN_PRICE")

        // Tapping a segment opens the editor with type 0 and the full current list as JSON, and
        // the result comes back as a type-0 TimeUseEvent.
        mFeedInAdapter = SelectTariffAdapter(activity, mFeedInList) {
            mCurrentType = FEED_IN
            mSelectPosition = it
            ARouter.getInstance()
                .build("/createplant/EditPriceActivity")
                .withInt("position", it)
                .withInt("type", 0)
                .withString("current_data", JSON.toJSONString(mFeedInList))
                .navigation(activity)
        }
        // Each list gets a footer row for the "other times" price. The footer is inflated without
        // attaching, because addFooterView attaches it.
        val feedInFooter =
            LayoutInflater.from(lvFeedIn.context).inflate(R.layout.cp_inveter_price_footer, lvFeedIn, false)
        mTvFeedInPrice = feedInFooter.findViewById(R.id.tvValue)
        mTvFeedInUnit = feedInFooter.findViewById(R.id.tvUnit)
        val etTimeFeedIn = feedInFooter.findViewById<ExEditText>(R.id.etTime)

        // The leading asterisk alone is coloured with the error colour by the span from index 0 to
        // 1, marking the field as required.
        val spString = SpannableString("*" + ResourceUtils.getString(R.string.I18N_COMMON_OTHER_TIME))
        spString.setSpan(
            ForegroundColorSpan(etTimeFeedIn.resources.getColor(R.color.error_color)),
            0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        etTimeFeedIn.setText(spString)

        // The footer field and its unit row both open the editor with type 1 and a single
        // TimeTariffBean holding the current default price, unit and unit code.
        etTimeFeedIn.setOnClickListener {
            mCurrentType = FEED_IN
            ARouter.getInstance()
                .build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString("current_data", JSON.toJSONString(TimeTariffBean(mDefaultFeedIn, getFullUnit(), mUnitCode)))
                .navigation(activity)
        }
        mEtFeed = etTimeFeedIn
        // This validator ignores the field's text and fails only while mDefaultFeedIn is null or
        // blank.
        mEtFeed.addValidator(FeedInValidate(ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL")))
        val rlUnitFeedIn = feedInFooter.findViewById<RelativeLayout>(R.id.rlUnit)
        rlUnitFeedIn.setOnClickListener {
            mCurrentType = FEED_IN
            ARouter.getInstance()
                .build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString("current_data", JSON.toJSONString(TimeTariffBean(mDefaultFeedIn, getFullUnit(), mUnitCode)))
                .navigation(activity)
        }
        lvFeedIn.addFooterView(feedInFooter)
        lvFeedIn.adapter = mFeedInAdapter


        // Same wiring for the consumption list, except that this route sets only position and
        // current_data.
        mConsumptionAdapter = SelectTariffAdapter(activity, mConsumptionList) {
            mCurrentType = CONSUMPTION
            mSelectPosition = it
            ARouter.getInstance()
                .build("/createplant/EditPriceActivity")
                .withInt("position", it)
                .withString("current_data", JSON.toJSONString(mConsumptionList))
                .navigation(activity)
        }
        // Consumption footer, built the same way as the feed-in footer, with its own price and
        // unit views.
        val consumptionFooter = LayoutInflater.from(lvConsumption.context)
            .inflate(R.layout.cp_inveter_price_footer, lvConsumption, false)
        mTvConsumptionPrice = consumptionFooter.findViewById(R.id.tvValue)
        mTvConsumptionUnit = consumptionFooter.findViewById(R.id.tvUnit)
        val etTimeConsumption = consumptionFooter.findViewById<ExEditText>(R.id.etTime)
        val spString1 = SpannableString("*" + ResourceUtils.getString(R.string.I18N_COMMON_OTHER_TIME))
        spString1.setSpan(
            ForegroundColorSpan(etTimeConsumption.resources.getColor(R.color.error_color)),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        etTimeConsumption.setText(spString1)
        etTimeConsumption.setOnClickListener {
            mCurrentType = CONSUMPTION
            ARouter.getInstance()
                .build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString("current_data", JSON.toJSONString(TimeTariffBean(mDefaultConsumption, getFullUnit(), mUnitCode)))
                .navigation(activity)

        }
        mEtConsumption = etTimeConsumption
        // Fails only while mDefaultConsumption is null or blank.
        mEtConsumption.addValidator(ConsumptionValidate(ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL")))
        val rlUnitConsumption = consumptionFooter.findViewById<RelativeLayout>(R.id.rlUnit)
        rlUnitConsumption.setOnClickListener {
            mCurrentType = CONSUMPTION
            ARouter.getInstance()
                .build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString("current_data", JSON.toJSONString(TimeTariffBean(mDefaultConsumption, getFullUnit(), mUnitCode)))
                .navigation(activity)
        }
        lvConsumption.addFooterView(consumptionFooter)
        lvConsumption.adapter = mConsumptionAdapter
        // The unit field and its icon open the same picker, passing the current code and the known
        // options. The choice returns through onEvent(PriceUnitBean).
        etUnit.setOnClickListener {
            activity?.let {
                ARouter.getInstance()
                    .build("/createplant/PriceSearchUnitActivity")
                    .withString("current_unit", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mUnitList))
                    .navigation(it)
            }
        }
        rivUnit.setOnClickListener {
            activity?.let {
                ARouter.getInstance()
                    .build("/createplant/PriceSearchUnitActivity")
                    .withString("current_unit", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mUnitList))
                    .navigation(it)
            }
        }

        // Switching modes clears the single-price field's error, so a stale error cannot block
        // Next, and then redraws the section.
        sbFeedIn.setOnCheckedChangeListener { buttonView, isChecked ->
            mIsOpenFeedIn = isChecked
            requireView().findViewById<ExEditText>(R.id.etFeedIn).error = null
            bindView()
        }


        sbConsumption.setOnCheckedChangeListener { buttonView, isChecked ->
            mIsOpenConsumption = isChecked
            requireView().findViewById<ExEditText>(R.id.etConsumption).error = null
            bindView()
        }

        // The add buttons open the add screen with the section's default price, full unit, unit
        // code and current segments. mCurrentType is set first so the returned event updates the
        // right list.
        tvAddFeedIn.setOnClickListener {
            mCurrentType = FEED_IN
            activity?.let {
                ARouter.getInstance()
                    .build("/createplant/AddPriceActivity")
                    .withString("price", mDefaultFeedIn)
                    .withString("unit", getFullUnit())
                    .withString("unit_code", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mFeedInList))
                    .navigation(it)
            }
        }

        tvAddConsumption.setOnClickListener {
            mCurrentType = CONSUMPTION
            activity?.let {
                ARouter.getInstance()
                    .build("/createplant/AddPriceActivity")
                    .withString("price", mDefaultConsumption)
                    .withString("unit", getFullUnit())
                    .withString("unit_code", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mConsumptionList))
                    .navigation(it)
            }

        }
    }

    /**
     * Unregisters before the view goes away, because the event handlers touch views through
     * bindView.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    /**
     * Both inner classes read the fragment's fields, so their answers change as events arrive
     * without the validators being rebuilt.
     */
    inner class FeedInValidate : InputValidator {
        constructor(errorMsg: String) : super(errorMsg)

        override fun isValid(charSequence: CharSequence, hasFocus: Boolean): Boolean {
            return !mDefaultFeedIn.isNullOrBlank()
        }
    }

    inner class ConsumptionValidate : InputValidator {
        constructor(errorMsg: String) : super(errorMsg)

        override fun isValid(charSequence: CharSequence, hasFocus: Boolean): Boolean {
            return !mDefaultConsumption.isNullOrBlank()
        }
    }

}

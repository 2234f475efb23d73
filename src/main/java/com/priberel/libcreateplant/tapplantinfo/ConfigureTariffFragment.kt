/*
 * Collects the feed-in and consumption tariffs for a plant being created, each as either one fixed
 * price or, when its switch is on, a list of time-of-use segments plus a default price for all
 * other times. Editing happens in separate screens opened through ARouter, and their results come
 * back as EventBus events. Each click handler sets mCurrentType before navigating so that the
 * returning event updates the matching section. bindView redraws the whole screen from the shared
 * fields after every change. The Next button validates the input, writes both sections into the
 * host activity's create-plant parameters through handleFormData, and then moves the pager on.
 */
package com.priberel.libcreateplant.tapplantinfo

import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.priberel.libcreateplant.utils.ValueRangeValidator as NumberRangeValidate
import com.priberel.libcreateplant.util.PriceTextBinder
import com.priberel.libcreateplant.priceconfig.bean.PriceUnitBean
import com.priberel.libcreateplant.priceconfig.bean.TimeUseEvent
import com.priberel.libhomeplus.R
import com.kyleduo.switchbutton.SwitchButton
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.ExEditText
import com.elmelin.widget.exedittext.validator.InputValidator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Must be hosted by PlantInfoTableActivity: loadData, handleFormData and onNext cast the activity
 * with `as`, which throws ClassCastException under any other host.
 */
class ConfigureTariffFragment : BaseViewPagerFragment() {

    /**
     * Values stored in mCurrentType to tell which section an incoming TimeUseEvent belongs to.
     * They are separate from the "type" extra 0 or 1 sent to EditPriceActivity, which separates a
     * segment list from a single default price.
     */
    companion object {
        const val FEED_IN = 1
        const val CONSUMPTION = 2
    }

    /**
     * Assigned only in onViewCreated, so bindView and handleFormData must not run before it or
     * they throw UninitializedPropertyAccessException.
     */
    private lateinit var mFeedInAdapter: SelectTariffAdapter
    private lateinit var mConsumptionAdapter: SelectTariffAdapter
    /**
     * Views inside the footer row of each list, which shows the default price for times outside
     * any segment.
     */
    private lateinit var mTvFeedInPrice: TextView
    private lateinit var mTvFeedInUnit: TextView
    private lateinit var mTvConsumptionPrice: TextView
    private lateinit var mTvConsumptionUnit: TextView
    /**
     * Footer field whose only validator checks the default price, not its own text, so it shows an
     * error while no default is set.
     */
    private lateinit var mEtFeed: ExEditText
    private lateinit var mEtConsumption: ExEditText

    /**
     * The same instances are handed to the adapters at construction and are only cleared and
     * refilled, never reassigned, so the adapters and the serialized editor payloads stay in step.
     */
    private val mFeedInList = ArrayList<TimeTariffBean>()
    private val mConsumptionList = ArrayList<TimeTariffBean>()
    private var mSelectPosition = 0
    /**
     * Display name of the price unit. While it is empty, bindView hides every price section.
     */
    private var mUnit = ""
    /**
     * Unit code that handleFormData sends as param_income_unit and that the editors receive as
     * unit_code.
     */
    private var mUnitCode = ""
    /**
     * True means time-of-use mode for that direction. False means the single fixed-price field is
     * used.
     */
    private var mIsOpenFeedIn = false
    private var mIsOpenConsumption = false
    /**
     * Default price for other times. Null or blank means it is not set, which fails FeedInValidate
     * or ConsumptionValidate and makes handleFormData stop in time-of-use mode.
     */
    private var mDefaultFeedIn: String? = null
    private var mDefaultConsumption: String? = null
    /**
     * Written by every click handler that opens an editor and read when the result event arrives.
     * Example: tapping the consumption footer sets CONSUMPTION, so the returned default lands in
     * mDefaultConsumption.
     */
    private var mCurrentType = FEED_IN
    /**
     * Choices handed to the unit search screen. It is filled by getCodeValue, possibly after a
     * network call returns.
     */
    private val mUnitList = ArrayList<PriceUnitPo>()

    /**
     * attachToRoot is false because the fragment machinery attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container?.context)
            .inflate(R.layout.cp_fragment_configure_tariff, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Result of the unit search. name and code are forced with !!, so a bean with either one null
     * throws NullPointerException. mUnit is set before the loops because getFullUnit reads it.
     * Every existing segment in both lists then gets the new code and full unit; for example, name
     * "EUR" gives "EUR/" followed by the kWh string.
     */
    @Subscribe
    fun onEvent(event: PriceUnitBean?) {
        if (event != null) {
            mUnit = event.name!!
            mUnitCode = event.code!!
            for (bean in mFeedInList) {
                bean.unitCode = event.code
                bean.unit = getFullUnit()
            }
            for (bean in mConsumptionList) {
                bean.unitCode = event.code
                bean.unit = getFullUnit()
            }
            bindView()
        }
    }

    /**
     * Type 0 carries a JSON array that replaces the whole list of the section chosen by
     * mCurrentType. Any other type carries one object, and only its tafiff is kept, as that
     * section's default price. Example: after the feed-in footer is tapped, a type 1 result with
     * tafiff "0.12" sets mDefaultFeedIn to "0.12".
     */
    @Subscribe
    fun onGetPriceData(event: TimeUseEvent?) {
        if (event != null) {
            if (event.type == 0) {
                val tariffs = JSON.parseArray(event.data, TimeTariffBean::class.java)
                if (mCurrentType == FEED_IN) {
                    mFeedInList.clear()
                    mFeedInList.addAll(tariffs)
                } else {
                    mConsumptionList.clear()
                    mConsumptionList.addAll(tariffs)
                }
            } else {
                val tariff = JSON.parseObject(event.data, TimeTariffBean::class.java)
                if (mCurrentType == FEED_IN) {
                    mDefaultFeedIn = tariff.tafiff
                } else {
                    mDefaultConsumption = tariff.tafiff
                }
            }
            bindView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here and unregistration in onDestroy, not onDestroyView. If the
        // view is recreated without the fragment being destroyed, the subscriber is already
        // registered and registration is skipped.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Base titles. Once a unit is known, bindView rewrites the two price titles with the full
        // unit in parentheses.
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString("I18N_COMMON_CONFIGURE_TARIFF"))
        requireView().findViewById<TextView>(R.id.tvSubtitle).text = ResourceUtils.getString("I18N_COMMON_ENTER_TARIFF_TO_REVENUE")

        requireView().findViewById<TextView>(R.id.tvAddFeedIn).text = ResourceUtils.getString("I18N_COMMON_ADD_TOU_TARIFF")
        requireView().findViewById<TextView>(R.id.tvAddConsumption).text = ResourceUtils.getString("I18N_COMMON_ADD_TOU_TARIFF")
        requireView().findViewById<TextView>(R.id.tvConsumptionTitle).text = ResourceUtils.getString("I18N_COMMON_CONSUMPTION_PRICE")
        requireView().findViewById<TextView>(R.id.tvFeedInTitle).text = ResourceUtils.getString("I18N_COMMON_FEEDIN_PRICE")

        // Row click on a feed-in segment sends the tapped position and the whole serialized list,
        // so the editor sees every segment.
        mFeedInAdapter = SelectTariffAdapter(activity, mFeedInList) { position ->
            mCurrentType = FEED_IN
            mSelectPosition = position
            ARouter.getInstance().build("/createplant/EditPriceActivity")
                .withInt("position", position)
                .withInt("type", 0)
                .withString("current_data", JSON.toJSONString(mFeedInList))
                .navigation(activity)
        }

        val feedInLv = requireView().findViewById<NoScrollListView>(R.id.lvFeedIn)
        // The parent is passed only for layout params. The footer is attached later through
        // addFooterView.
        val feedInFooterView = LayoutInflater.from(feedInLv.context).inflate(R.layout.cp_inveter_price_footer, feedInLv, false)

        mTvFeedInPrice = feedInFooterView.findViewById(R.id.tvValue)
        mTvFeedInUnit = feedInFooterView.findViewById(R.id.tvUnit)
        mEtFeed = feedInFooterView.findViewById(R.id.etTime)

        // The span covers only index 0 to 1, so just the leading asterisk is drawn in the error
        // color. For example, "*Other time" shows a red "*" followed by plain text.
        val timeDesc = "*" + ResourceUtils.getString(R.string.I18N_COMMON_OTHER_TIME)
        val spanTxt = SpannableString(timeDesc)
        spanTxt.setSpan(
            ForegroundColorSpan(mEtFeed.resources.getColor(R.color.error_color)), 0, 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mEtFeed.setText(spanTxt)
        // The footer field and the unit row both open the default-price editor with type 1 and a
        // bean built from the current default, which may still be null, plus the full unit and the
        // unit code.
        mEtFeed.setOnClickListener {
            mCurrentType = FEED_IN
            ARouter.getInstance().build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString("current_data", JSON.toJSONString(TimeTariffBean(mDefaultFeedIn, getFullUnit(), mUnitCode)))
                .navigation(activity)
        }
        // Runs once per view creation and attaches FeedInValidate, so later validate calls judge
        // mDefaultFeedIn.
        validateFeedIn()
        feedInFooterView.findViewById<RelativeLayout>(R.id.rlUnit).setOnClickListener {
            mCurrentType = FEED_IN
            ARouter.getInstance().build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString("current_data", JSON.toJSONString(TimeTariffBean(mDefaultFeedIn, getFullUnit(), mUnitCode)))
                .navigation(activity)
        }

        // The footer is added before the adapter is set, which is the order ListView required
        // before API 19.
        feedInLv.addFooterView(feedInFooterView)
        feedInLv.adapter = mFeedInAdapter

        // Consumption segments are handled in the same way as feed-in, with mCurrentType set to
        // CONSUMPTION.
        mConsumptionAdapter =
            SelectTariffAdapter(activity, mConsumptionList) { position ->
                mCurrentType = CONSUMPTION
                mSelectPosition = position
                ARouter.getInstance().build("/createplant/EditPriceActivity")
                    .withInt("position", position)
                    .withString("current_data", JSON.toJSONString(mConsumptionList))
                    .navigation(activity)
            }

        val consumptionLv = requireView().findViewById<NoScrollListView>(R.id.lvConsumption)
        val consumptionFooterView = LayoutInflater.from(consumptionLv.context)
            .inflate(R.layout.cp_inveter_price_footer, consumptionLv, false)

        mTvConsumptionPrice = consumptionFooterView.findViewById(R.id.tvValue)
        mTvConsumptionUnit = consumptionFooterView.findViewById(R.id.tvUnit)
        mEtConsumption = consumptionFooterView.findViewById(R.id.etTime)

        val consumptionTimeDesc = "*" + ResourceUtils.getString(R.string.I18N_COMMON_OTHER_TIME)
        val consumptionSpanTxt = SpannableString(consumptionTimeDesc)
        consumptionSpanTxt.setSpan(
            ForegroundColorSpan(mEtConsumption.resources.getColor(R.color.error_color)), 0, 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mEtConsumption.setText(consumptionSpanTxt)
        mEtConsumption.setOnClickListener {
            mCurrentType = CONSUMPTION
            ARouter.getInstance().build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString(
                    "current_data",
                    JSON.toJSONString(TimeTariffBean(mDefaultConsumption, getFullUnit(), mUnitCode))
                )
                .navigation(activity)
        }

        validateConsumption()
        consumptionFooterView.findViewById<RelativeLayout>(R.id.rlUnit).setOnClickListener {
            mCurrentType = CONSUMPTION
            ARouter.getInstance().build("/createplant/EditPriceActivity")
                .withInt("type", 1)
                .withString(
                    "current_data",
                    JSON.toJSONString(TimeTariffBean(mDefaultConsumption, getFullUnit(), mUnitCode))
                )
                .navigation(activity)
        }
        consumptionLv.addFooterView(consumptionFooterView)
        consumptionLv.adapter = mConsumptionAdapter

        // The unit field and its icon open the same search screen with the current code and
        // mUnitList. That list can still be empty if the request from getCodeValue has not
        // returned. The activity null check skips navigation while detached.
        requireView().findViewById<ExEditText>(R.id.etUnit).setOnClickListener {
            if (activity != null) {
                ARouter.getInstance().build("/createplant/PriceSearchUnitActivity")
                    .withString("current_unit", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mUnitList))
                    .navigation(activity)
            }
        }
        requireView().findViewById<FontIconView>(R.id.rivUnit).setOnClickListener {
            if (activity != null) {
                ARouter.getInstance().build("/createplant/PriceSearchUnitActivity")
                    .withString("current_unit", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mUnitList))
                    .navigation(activity)
            }
        }
        //收益配置
        requireView().findViewById<SwitchButton>(R.id.sbFeedIn).setOnCheckedChangeListener { _, isChecked ->
            mIsOpenFeedIn = isChecked
            requireView().findViewById<ExEditText>(R.id.etFeedIn).error = null
            bindView()
        }
        //消费配置
        requireView().findViewById<SwitchButton>(R.id.sbConsumption).setOnCheckedChangeListener { _, isChecked ->
            mIsOpenConsumption = isChecked
            requireView().findViewById<ExEditText>(R.id.etConsumption).error = null
            bindView()
        }
        // Passes the current default, the full unit, the code and the existing list so the add
        // screen has the whole section. Its result is routed by mCurrentType, which is set first.
        requireView().findViewById<TextView>(R.id.tvAddFeedIn).setOnClickListener {
            mCurrentType = FEED_IN
            if (activity != null) {
                ARouter.getInstance().build("/createplant/AddPriceActivity")
                    .withString("price", mDefaultFeedIn)
                    .withString("unit", getFullUnit())
                    .withString("unit_code", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mFeedInList))
                    .navigation(activity)
            }
        }
        requireView().findViewById<TextView>(R.id.tvAddConsumption).setOnClickListener {
            mCurrentType = CONSUMPTION
            if (activity != null) {
                ARouter.getInstance().build("/createplant/AddPriceActivity")
                    .withString("price", mDefaultConsumption)
                    .withString("unit", getFullUnit())
                    .withString("unit_code", mUnitCode)
                    .withString("current_data", JSON.toJSONString(mConsumptionList))
                    .navigation(activity)
            }
        }
    }

    /**
     * Redraws everything from the fields and can be called any number of times. With an empty
     * mUnit, it only hides the sections. Otherwise it sets the unit text and titles, the footer
     * prices, and the list or fixed-field mode of each section.
     */
    private fun bindView() {
        if (mUnit.isNotEmpty()) {
            changeShowStatus(View.VISIBLE)
            requireView().findViewById<ExEditText>(R.id.etUnit).setText(mUnit)
            requireView().findViewById<TextView>(R.id.tvFeedInTitle).text =
                ResourceUtils.getString("I18N_COMMON_FEEDIN_PRICE") + "(" + getFullUnit() + ")"
            requireView().findViewById<TextView>(R.id.tvConsumptionTitle).text =
                ResourceUtils.getString("I18N_COMMON_CONSUMPTION_PRICE") + "(" + getFullUnit() + ")"

            //固定价格
            if (mDefaultFeedIn.isNullOrBlank()) {
                mTvFeedInPrice.visibility = View.INVISIBLE
                mTvFeedInUnit.setTextColor(resources.getColor(R.color.disable_color))
                mTvFeedInUnit.text = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_NOT_SET)
            } else {
                mTvFeedInPrice.visibility = View.VISIBLE
                PriceTextBinder.bindPrice(mTvFeedInPrice, mDefaultFeedIn)
                mTvFeedInUnit.setTextColor(resources.getColor(R.color.text_dark))
                mTvFeedInUnit.text = getFullUnit()
                mEtFeed.validate()
            }
            if (mDefaultConsumption.isNullOrBlank()) {
                mTvConsumptionPrice.visibility = View.INVISIBLE
                mTvConsumptionUnit.setTextColor(resources.getColor(R.color.disable_color))
                mTvConsumptionUnit.text = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_NOT_SET)
            } else {
                mTvConsumptionPrice.visibility = View.VISIBLE
                PriceTextBinder.bindPrice(mTvConsumptionPrice, mDefaultConsumption)
                mTvConsumptionUnit.setTextColor(resources.getColor(R.color.text_dark))
                mTvConsumptionUnit.text = getFullUnit()
                mEtConsumption.validate()
            }
            //固定价格选中配置的列表
            mFeedInAdapter.addData(mFeedInList)
            // Time-of-use on shows the list and the add button, greys the title, and disables the
            // separate fixed-price field etFeedIn. Off does the reverse.
            if (mIsOpenFeedIn) {
                requireView().findViewById<NoScrollListView>(R.id.lvFeedIn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAddFeedIn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvFeedInTitle)
                    .setTextColor(resources.getColor(R.color.disable_color))
                requireView().findViewById<ExEditText>(R.id.etFeedIn).isEnabled = false
            } else {
                requireView().findViewById<NoScrollListView>(R.id.lvFeedIn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvAddFeedIn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvFeedInTitle)
                    .setTextColor(resources.getColor(R.color.text_dark))
                requireView().findViewById<ExEditText>(R.id.etFeedIn).isEnabled = true
            }

            // Same mode switch for the consumption section, driven by mIsOpenConsumption.
            mConsumptionAdapter.addData(mConsumptionList)
            if (mIsOpenConsumption) {
                requireView().findViewById<NoScrollListView>(R.id.lvConsumption).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAddConsumption).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvConsumptionTitle)
                    .setTextColor(resources.getColor(R.color.disable_color))

                requireView().findViewById<ExEditText>(R.id.etConsumption).isEnabled = false
            } else {
                requireView().findViewById<NoScrollListView>(R.id.lvConsumption).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvAddConsumption).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvConsumptionTitle)
                    .setTextColor(resources.getColor(R.color.text_dark))
                requireView().findViewById<ExEditText>(R.id.etConsumption).isEnabled = true
            }
        } else {
            changeShowStatus(View.GONE)
        }
    }


    /**
     * Takes a View visibility constant, View.VISIBLE or View.GONE here, and applies it to the four
     * containers of both sections.
     */
    private fun changeShowStatus(isShow: Int) {
        requireView().findViewById<RelativeLayout>(R.id.rlFeedIn).visibility = isShow
        requireView().findViewById<LinearLayout>(R.id.rlFeedInList).visibility = isShow
        requireView().findViewById<RelativeLayout>(R.id.rlConsumption).visibility = isShow
        requireView().findViewById<LinearLayout>(R.id.rlConsumptionList).visibility = isShow
    }

    /**
     * Uses the list cached in BaseApplication when it is non-empty. Otherwise it requests it
     * asynchronously. On a bad status or bad data, it reports DATA_ERROR and leaves mUnitList
     * unchanged. Neither path calls bindView, since the list is only read when the search screen
     * opens.
     */
    private fun getCodeValue() {
        val data = BaseApplication.getInstance().getPriceUnitList()
        if (CollectionUtils.isEmpty(data)) {
            HttpRequest.findCodeValueList(
                "10046",
                object : HttpGlobalHandlerCallback<ArrayList<PriceUnitPo>>() {
                    override fun onSuccess(jsonResult: JsonResults<ArrayList<PriceUnitPo>>) {
                        if (!jsonResult.isStatusAndDataOk) {
                            onError(ErrorNetType.DATA_ERROR)
                            return
                        }
                        val priceUnitBeanList = jsonResult.result_data as List<PriceUnitPo>
                        mUnitList.clear()
                        for (po in priceUnitBeanList) {
                            mUnitList.add(po)
                        }
                    }
                }).bindLifecycle(this)
        } else {
            mUnitList.clear()
            for (po in data) {
                mUnitList.add(po)
            }
        }

    }


    /**
     * Joins the unit name and the kWh resource string with "/". For example, "EUR" and "kWh" give
     * "EUR/kWh", and an empty mUnit gives "/kWh".
     */
    private fun getFullUnit(): String {
        return "$mUnit/${ResourceUtils.getString(R.string.I18N_COMMON_KW_H)}"
    }

    /**
     * Returns false and writes nothing to the request when a time-of-use section lacks a default
     * price or has no segments. Feed-in is checked first, so a feed-in failure returns before
     * consumption is examined.
     */
    private fun handleFormData(): Boolean {
        val nslView = requireView().findViewById<NestedScrollView>(R.id.nsl_view)
        val feedInMap: HashMap<String, String>?
        if (!mIsOpenFeedIn) {
            // Fixed mode sends only the unit code, plus day_charge when the field is non-empty,
            // normalized by getStandardNum. An empty field leaves day_charge out.
            feedInMap = HashMap()
            feedInMap["param_income_unit"] = mUnitCode
            val feedIn = requireView().findViewById<ExEditText>(R.id.etFeedIn).text
            if (feedIn != null) {
                if (feedIn.toString().isNotEmpty()) {
                    feedInMap["day_charge"] = ResourceUtils.getStandardNum(feedIn.toString())
                }
            }
        } else {
            // Shows the footer error, focuses the footer and scrolls to the list container, so the
            // user lands on the missing default.
            if (mDefaultFeedIn.isNullOrBlank()) {
                mEtFeed.validate()
                mEtFeed.requestFocus()
                nslView.scrollTo(0, (requireView().findViewById<NoScrollListView>(R.id.lvFeedIn).parent as View).y.toInt())
                return false
            }
            if (mFeedInList.isEmpty()) {
                CommonDialog.Builder(activity)
                    .setMessage(ResourceUtils.getString("I18N_COMMON_ADD_ONE_SEGMENT_TIPS"))
                    .setSingleButton()
                    .setConfirmText(ResourceUtils.getString("I18N_COMMON_CLOSE"))
                    .create()
                    .show()
                return false
            }
            feedInMap = HashMap()
            var timeSlot = ""
            // Builds "slot|price" pairs joined by commas, with no trailing comma after the last
            // one. Example: "00:00-08:00" with "0.1" and "08:00-23:59" with "0.2" give
            // "00:00-08:00|0.1,08:00-23:59|0.2", which the replace turns into
            // "...08:00-24:00|0.2".
            for ((index, mFeedInListBean) in mFeedInList.withIndex()) {
                timeSlot = if (index == mFeedInList.size - 1) {
                    timeSlot + mFeedInListBean.timeSolt + "|" + mFeedInListBean.tafiff
                } else {
                    timeSlot + mFeedInListBean.timeSolt + "|" + mFeedInListBean.tafiff + ","
                }
            }
            feedInMap["param_income_unit"] = mUnitCode
            feedInMap["interval_time_charge"] = timeSlot.replace("23:59", "24:00")
            // Cannot be null here, because a blank or null default already returned false above.
            feedInMap["other_times_charge"] = mDefaultFeedIn!!
        }
        //用电
        val consumptionMap: HashMap<String, String>?
        if (!mIsOpenConsumption) {
            consumptionMap = HashMap()
            consumptionMap["param_income_unit"] = mUnitCode
            val consumption = requireView().findViewById<ExEditText>(R.id.etConsumption).text
            if (consumption != null) {
                if (consumption.toString().isNotEmpty()) {
                    consumptionMap["day_charge"] = ResourceUtils.getStandardNum(consumption.toString())
                }
            }
        } else {
            // Same checks and string building as feed-in, applied to the consumption fields.
            if (mDefaultConsumption.isNullOrBlank()) {
                mEtConsumption.validate()
                mEtConsumption.requestFocus()
                nslView.scrollTo(0, (requireView().findViewById<NoScrollListView>(R.id.lvConsumption).parent as View).y.toInt())
                return false
            }
            if (mConsumptionList.isEmpty()) {
                CommonDialog.Builder(activity)
                    .setMessage(ResourceUtils.getString("I18N_COMMON_ADD_ONE_SEGMENT_TIPS"))
                    .setSingleButton()
                    .setConfirmText(ResourceUtils.getString("I18N_COMMON_CLOSE"))
                    .create()
                    .show()
                return false
            }
            consumptionMap = HashMap()
            var timeSlot = ""
            for ((index, mConsumptionListBean) in mConsumptionList.withIndex()) {
                timeSlot = if (index == mConsumptionList.size - 1) {
                    timeSlot + mConsumptionListBean.timeSolt + "|" + mConsumptionListBean.tafiff
                } else {
                    timeSlot + mConsumptionListBean.timeSolt + "|" + mConsumptionListBean.tafiff + ","
                }
            }
            consumptionMap["param_income_unit"] = mUnitCode
            consumptionMap["interval_time_charge"] = timeSlot.replace("23:59", "24:00")
            //消费
            consumptionMap["other_times_charge"] = mDefaultConsumption!!
        }
        // Reached only when both sections passed, so both maps are written together.
        val createPlantApiParam = (activity as PlantInfoTableActivity).getCreatePlantApiParam()
        createPlantApiParam.intevalChargeConfig = feedInMap
        createPlantApiParam.selfIntevalChargeConfig = consumptionMap
        return true
    }

    /**
     * Called only after handleFormData returns true, and moves the host to page index 3.
     */
    private fun onNext() {
        (activity as PlantInfoTableActivity).setFragmentItem(3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Starts loading the unit list, then applies the country's default unit only when both its id
     * and its name are non-empty. If it is missing, mUnit stays as it was and the sections stay
     * hidden until a unit is picked.
     */
    override fun loadData() {
        getCodeValue()
        val countryId = StringUtils.toInt(
            (activity as PlantInfoTableActivity).getCreatePlantApiParam().psCountryId
        )
        val country = BaseApplication.getInstance().getCountry(countryId.toString())
        if (country != null && !country.getDefault_elec_price_unit_id().isNullOrEmpty() && !country.getDefault_elec_price_unit_name().isNullOrEmpty()) {
            mUnit = country.getDefault_elec_price_unit_name().toString()
            mUnitCode = country.getDefault_elec_price_unit_id().toString()
        }
        bindView()
        // Each fixed-price field gets a format validator followed by a range validator.
        requireView().findViewById<ExEditText>(R.id.etFeedIn).addValidator(DataFormatValidate(ResourceUtils.getString(R.string.I18N_COMMON_DATA_FORMAT_ERROR)))
        requireView().findViewById<ExEditText>(R.id.etFeedIn).addValidator(NumberRangeValidate(9.99999999999E07, 0.0001))


        requireView().findViewById<ExEditText>(R.id.etConsumption).addValidator(DataFormatValidate(ResourceUtils.getString(R.string.I18N_COMMON_DATA_FORMAT_ERROR)))
        requireView().findViewById<ExEditText>(R.id.etConsumption).addValidator(NumberRangeValidate(9.99999999999E07, 0.0001))
        // Both fixed fields are validated first. Only when neither shows an error does
        // handleFormData run, and the page advances only if that returns true.
        requireView().findViewById<BaseButton>(R.id.btnNext).setOnClickListener {
            requireView().findViewById<ExEditText>(R.id.etFeedIn).validate()
            requireView().findViewById<ExEditText>(R.id.etConsumption).validate()
            if (TextUtils.isEmpty(requireView().findViewById<ExEditText>(R.id.etFeedIn).error)
                && TextUtils.isEmpty(requireView().findViewById<ExEditText>(R.id.etConsumption).error)
            ) {
                if (handleFormData()) {
                    onNext()
                }
            }
        }
    }

    private fun validateFeedIn() {
        mEtFeed.addValidator(FeedInValidate(ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL")))
    }

    /**
     * Ignores the typed text and the flag. It is valid exactly when mDefaultFeedIn is non-blank,
     * which is why it is an inner class that reads the fragment's field.
     */
    inner class FeedInValidate(errorMsg: String) : InputValidator(errorMsg) {
        override fun isValid(charSequence: CharSequence, flag: Boolean): Boolean {
            return !mDefaultFeedIn.isNullOrBlank()
        }
    }

    private fun validateConsumption() {
        mEtConsumption.addValidator(ConsumptionValidate(ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL")))
    }

    /**
     * Same rule for the consumption footer, based on mDefaultConsumption.
     */
    inner class ConsumptionValidate(errorMsg: String) : InputValidator(errorMsg) {
        override fun isValid(charSequence: CharSequence, flag: Boolean): Boolean {
            return !mDefaultConsumption.isNullOrBlank()
        }
    }
}

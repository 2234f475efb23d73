/*
 * Renders an energy-flow diagram from a FlowState. The constructors inflate a layout holding a
 * flow Lottie view, a state Lottie view and text labels, and setState drives the rest. setState
 * picks a flow composition from grid power, the compact flag and the flow type, and after the next
 * layout pass it reads text anchor positions from that composition and hands them to the label
 * container. It then shows or hides the state animation by state code, toggles named layers of the
 * flow composition through LottieManager from FlowState flags, and copies FlowState texts into the
 * labels. Child views are looked up once and cached, and lottieManager only exists after
 * setState's first setup step.
 */
package com.priberel.libhomeplus.ui.station.details.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.widget.LottieTextLayout
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.LottieManager

class StationFlowLayout2 : FrameLayout {

    /**
     * Last FlowState passed to setState and returned by getState; setState works from its
     * argument, not from this field.
     */
    private var state: FlowState? = null
    /**
     * The click lambdas capture the argument given to setOnViewClickListener, not this field.
     */
    private var onFlowViewClickListener: OnFlowViewClickListener? = null
    /**
     * Flow type used by the latest setup; it starts null, so the first setState always runs
     * setupLottieAnimations.
     */
    private var lastFlowType: FlowType? = null
    /**
     * Assigned only in setupLottieAnimations and read by setState and the layout listener; reading
     * it before any assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var lottieManager: LottieManager
    /**
     * Compact flag used by the latest setup; it starts null, so the second change check in
     * setState also passes on the first call.
     */
    private var lastCharging: Boolean? = null
    /**
     * Maps a view id to the child found for it, filled by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Attaches the layout's children to this FrameLayout; both constructors call it, so cached
     * lookups find them from construction on.
     */
    private fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.new_station_flow_layout, this)
    }

    /**
     * Picks the flow composition, with charging being the compact flag. Grid-powered with flow
     * type null or 0 gives ps_st_flow_without_pv.json when compact, otherwise ps_st_flow.json;
     * flow type 1 gives ps_st_flow_new.json; not grid-powered gives ps_pv_flow.json. For example,
     * gridPowered true and flowType 1 load ps_st_flow_new.json. Any other flow type on the
     * grid-powered path keeps whatever manager was assigned before. The method then registers a
     * one-shot label-placing listener and sets the label gravities.
     */
    private fun setupLottieAnimations(flowType: FlowType, charging: Boolean?, state: FlowState) {
        // The state view gets its composition on every setup, before setState sets the opacity of
        // its layers.
        findCachedView<LottieAnimationView>(R.id.lottie_state_view).setAnimation("second_data_animation.json")
        val chargingFlowType = flowType is ChargingFlowType
        if (chargingFlowType) {
            if (state.getFlowType() == null || state.getFlowType() == 0) {
                if (charging == true) {
                    lottieManager =
                        LottieManager(
                            findCachedView<LottieAnimationView>(R.id.lottie_view),
                            "ps_st_flow_without_pv.json",
                            true
                        )
                    lottieManager.resetLottieHeight(findCachedView<LottieAnimationView>(R.id.lottie_view).parent as View)
                } else {
                    lottieManager =
                        LottieManager(findCachedView<LottieAnimationView>(R.id.lottie_view), "ps_st_flow.json", true)
                    lottieManager.resetLottieHeight(findCachedView<LottieAnimationView>(R.id.lottie_view).parent as View)
                }
            } else if (state.getFlowType() == 1) {
                lottieManager =
                    LottieManager(findCachedView<LottieAnimationView>(R.id.lottie_view), "ps_st_flow_new.json", true)
            }
            // Runs for every grid-powered case, so the flow type 1 composition also gets its
            // parent height reset; for null or 0 it repeats the call just above.
            lottieManager.resetLottieHeight(findCachedView<LottieAnimationView>(R.id.lottie_view).parent as View)
        } else if (flowType is PvOnlyFlowType) {
            lottieManager =
                LottieManager(findCachedView<LottieAnimationView>(R.id.lottie_view), "ps_pv_flow.json", true)
            lottieManager.resetLottieHeight(findCachedView<LottieAnimationView>(R.id.lottie_view).parent as View)
        }

        (findCachedView<LottieAnimationView>(R.id.lottie_view).parent as View).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Removes itself first so it fires once per setup. It reads the lottieManager
                // field when layout happens, so it uses the manager assigned by the latest setup.
                override fun onGlobalLayout() {
                    (findCachedView<LottieAnimationView>(R.id.lottie_view).parent as View).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    // One position per entry of flowIconIds, in that order, taken after layout so
                    // the composition has its laid-out size.
                    val list = flowIconIds.map { lottieManager.getTextPosition(it) }
                    findCachedView<LottieTextLayout>(R.id.text_view_contain).setLocations(list.toMutableList())
                    // forceLayout only marks the container, so the new locations are applied on
                    // the next layout pass.
                    findCachedView<LottieTextLayout>(R.id.text_view_contain).forceLayout()
                }
            })


        // Sets each label's gravity inside its FrameLayout. The two layouts differ for some
        // labels: tv_textLoad is CENTER here but START in the PV-only branch, and tv_textGrid2Load
        // is END here but CENTER there.
        if (chargingFlowType) {
            (findCachedView<View>(R.id.tv_textDrm).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            (findCachedView<View>(R.id.tv_textGrid).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
            (findCachedView<View>(R.id.tv_textLoad).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            (findCachedView<View>(R.id.tv_textPv).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            (findCachedView<View>(R.id.tv_textPvCharging).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END

            // This is the only place tv_textPvCharging is made visible, and it happens only for
            // flow type 1.
            if (state.getFlowType() == 1) {
                findCachedView<View>(R.id.tv_textPvCharging).visibility = View.VISIBLE
            }

            // 绑定位置
            (findCachedView<View>(R.id.tv_textBa).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
            (findCachedView<View>(R.id.tv_textPv2Ba).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
            (findCachedView<View>(R.id.tv_textPv2Grid).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
            (findCachedView<View>(R.id.tv_textGrid2Load).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
            (findCachedView<View>(R.id.tv_textBa2Load).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
            (findCachedView<View>(R.id.tv_textPv2Load).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
            (findCachedView<View>(R.id.tv_textBa2Grid).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER

            //3pv
            (findCachedView<View>(R.id.tv_text3PvLoad).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            (findCachedView<View>(R.id.tv_text3PvLoad2Ba).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
            (findCachedView<View>(R.id.tv_text3PvLoad2Grid).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
            (findCachedView<View>(R.id.view_3PvLoadExplain).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        } else if (flowType is PvOnlyFlowType) {
            (findCachedView<View>(R.id.tv_textDrm).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            (findCachedView<View>(R.id.tv_textGrid).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
            (findCachedView<View>(R.id.tv_textLoad).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
            (findCachedView<View>(R.id.tv_textPv).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            (findCachedView<View>(R.id.tv_textPv2Grid).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
            (findCachedView<View>(R.id.tv_textGrid2Load).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            (findCachedView<View>(R.id.tv_textPv2Load).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
        }
    }

    /**
     * Wires the question icon, the state animation and the 3PV explanation view to the listener.
     * These views exist from construction, so this can be called before setState, and calling it
     * again replaces all three handlers.
     */
    fun setOnViewClickListener(onFlowViewClickListener: OnFlowViewClickListener) {
        this.onFlowViewClickListener = onFlowViewClickListener
        findCachedView<com.priberel.isolarui.widget.FontIconView>(R.id.iconQuestion).setOnClickListener {
            onFlowViewClickListener.onIconQuestionClick(it)
        }
        findCachedView<LottieAnimationView>(R.id.lottie_state_view).setOnClickListener {
            onFlowViewClickListener.onStateViewClick(it)
        }
        findCachedView<View>(R.id.view_3PvLoadExplain).setOnClickListener {
            onFlowViewClickListener.onExplainClick(it)
        }
    }

    companion object {
        /**
         * Names of the text anchors in the flow composition. Their order fixes the order of the
         * location list given to the label container.
         */
        private val flowIconIds = listOf(
            "文本_DRM",
            "文本_电网",
            "文本_用电",
            "文本_发电",
            "文本_汽车充电量",
            "文本_电池",
            "文本_发电to电池",
            "文本_发电to电网",
            "文本_电网to用电",
            "文本_电池to用电",
            "文本_发电to用电",
            "文本_电池and电网",
            "文本_电量",
            "文本_3PV用电",
            "文本_3PV用电to电池",
            "文本_3PV用电to电网",
            "文本_3PV用电解释"
        )

    }

    /**
     * This constructor inflates the layout, so findCachedView lookups on a view built this way
     * find the views of the layout.
     */
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateLayout(context)
    }

    fun getState(): FlowState? {
        return state
    }

    /**
     * Applies a whole state in this order: setup when the flow type changes, the state view by
     * code, setup again when the flow type or compact flag changes, then layer visibility, then
     * the label texts.
     */
    fun setState(state: FlowState) {
        this.state = state

        // Grid power alone picks the flow type here; the flow-type number and the compact flag
        // only matter inside setup.
        val flowType: FlowType = if (state.isGridPowered()) ChargingFlowType else PvOnlyFlowType

        // Updates lastFlowType, so the later check finds no flow type change and fires only when
        // the compact flag differs. On the first call lastCharging is still null, so setup runs
        // twice.
        if (flowType != lastFlowType) {
            lastFlowType = flowType
            setupLottieAnimations(flowType, state.isCompact(), state)
        }

        // Each visible code sets all four layers (motion, grey, green and orange) to opacity 0 or
        // 100, so nothing from an earlier code carries over. Null, and any code other than "0" to
        // "3", leave the state view as it was.
        when (state.getStateCode()) {
            "0" -> findCachedView<LottieAnimationView>(R.id.lottie_state_view).visibility = View.GONE
            "1" -> {
                findCachedView<LottieAnimationView>(R.id.lottie_state_view).visibility = View.VISIBLE
                // For code "1", motion, green and orange go to 0 and grey to 100, so only the grey
                // layer shows.
                applyAnimationByName(0, findCachedView(R.id.lottie_state_view), "motion", "green", "orange")
                applyAnimationByName(100, findCachedView(R.id.lottie_state_view), "grey")

            }

            "2" -> {
                findCachedView<LottieAnimationView>(R.id.lottie_state_view).visibility = View.VISIBLE
                applyAnimationByName(0, findCachedView(R.id.lottie_state_view), "motion", "grey", "green")
                applyAnimationByName(100, findCachedView(R.id.lottie_state_view), "orange")
            }

            "3" -> {
                findCachedView<LottieAnimationView>(R.id.lottie_state_view).visibility = View.VISIBLE
                // Grey is set to 0 and then to 100; the later callback on the same key path and
                // property replaces the earlier one, so motion and grey end up showing.
                applyAnimationByName(0, findCachedView(R.id.lottie_state_view), "green", "grey", "orange")
                applyAnimationByName(100, findCachedView(R.id.lottie_state_view), "motion", "grey")
                ValueAnimator.ofFloat(0f, 1f).setDuration(10_000).addUpdateListener {
                    findCachedView<LottieAnimationView>(R.id.lottie_state_view).progress = (it.animatedValue ?: 1f) as Float
                }
                // Only code "3" starts playback of the state view.
                findCachedView<LottieAnimationView>(R.id.lottie_state_view).playAnimation()
            }
        }
        if (flowType != lastFlowType || lastCharging != state.isCompact()) {
            lastFlowType = flowType
            lastCharging = state.isCompact()
            setupLottieAnimations(flowType, state.isCompact(), state)
        }

        findCachedView<com.priberel.isolarui.widget.FontIconView>(R.id.iconQuestion).visibility =
            if (state.isInfoVisible()) View.VISIBLE else View.GONE

        // Each call shows or hides one named layer of the flow composition from one FlowState
        // check. Several checks return fields their names don't suggest (see the getters in
        // FlowState), so follow each getter to its setter when building a state.
        with(lottieManager) {
            setVisibility(state.hasBatterySoc(), "能量_发电to电网")
            setVisibility(state.isOnlyPv(), "能量_发电to电池")
            setVisibility(state.isPvBatteryFlag(), "能量_发电to用电")
            setVisibility(state.isGridLinked(), "能量_电池to电网")
            setVisibility(state.isPvLinked(), "能量_电池to用电")
            setVisibility(state.isBatteryCharging(), "能量_用电to电池")
            setVisibility(state.isChargingPv(), "能量_电网to电池")
            setVisibility(state.isEnergyMeter(), "能量_电网to用电")
            setVisibility(state.isSolarCharging(), "能量_用电to电网")
            setVisibility(state.isPvBattery(), "能量_电网to3PV用电")
            setVisibility(state.isLoadLinked(), "能量_电池to3PV用电")
            setVisibility(state.isBatteryLinked(), "能量_3PV用电to电网")
            setVisibility(state.isSolarLinked(), "能量_3PV用电to电池")

            setVisibility(state.isPvOnly(), "连接线_能量线")
            setVisibility(state.isDefault(), "按钮_用电")
            setVisibility(state.isPvEnabled(), "按钮_3PV用电")
            // Follows the same flag as the 3PV load button layer, so the explanation view is only
            // shown and clickable together with that button.
            findCachedView<View>(R.id.view_3PvLoadExplain).visibility = if (state.isPvEnabled()) View.VISIBLE else View.GONE

            // Only label "3" shows the car-charging button and the connected-car layer; any other
            // label, null or empty shows the not-charging button instead.
            if (!state.getLabel().isNullOrEmpty()
                && "3" == state.getLabel()
            ) {
                setVisibility(true, "按钮_用电_汽车充电")
                setVisibility(false, "按钮_用电_汽车未充电")
                setVisibility(true, "充电汽车（连接）")
            } else {
                setVisibility(false, "按钮_用电_汽车充电")
                setVisibility(true, "按钮_用电_汽车未充电")
                setVisibility(false, "充电汽车（连接）")
            }

            // Texts are rewritten on every setState, after the layers.
            TextGet(state)
            //特殊判断
            setVisibility(!state.hasBatterySocFlag(), "元素_电池闪电")
        }
    }

    /**
     * Copies FlowState texts into the labels. The pairing does not always follow the names:
     * tv_textGrid2Load takes getPvGridText, and tv_text3PvLoad takes get3PvLoadText, which returns
     * the value given to setPvChargingText.
     */
    private fun TextGet(state: FlowState) {
        findCachedView<TextView>(R.id.tv_textDrm).text = state.getDrmText()

        // tv_textGrid is looked up as a FontIconView, so the view with that id must be one. The
        // grid label is a CharSequence, so styled text is kept.
        findCachedView<FontIconView>(R.id.tv_textGrid).apply {
            text = state.getGridText()
        }

        findCachedView<TextView>(R.id.tv_textLoad).text = state.getLoadText()

        findCachedView<TextView>(R.id.tv_textPv).text = state.getPvText()
        findCachedView<TextView>(R.id.tv_textBa).text = state.getBaText()
        findCachedView<TextView>(R.id.tv_textPv2Ba).text = state.getPv2BaText()
        // Written only for flow type 1, the only case where setup makes this label visible.
        if (state.getFlowType() == 1) {
            findCachedView<TextView>(R.id.tv_textPvCharging).text = state.getPvChargingLabel()
        }
        findCachedView<TextView>(R.id.tv_textPv2Grid).text = state.getPv2GridText()
        findCachedView<TextView>(R.id.tv_textGrid2Load).text = state.getPvGridText()
        findCachedView<TextView>(R.id.tv_textBa2Load).text = state.getBa2LoadText()
        findCachedView<TextView>(R.id.tv_textPv2Load).text = state.getPv2LoadText()

        findCachedView<TextView>(R.id.tv_textBa2Grid).text = state.getBa2GridText()
        findCachedView<TextView>(R.id.tv_text3PvLoad).text = state.get3PvLoadText()
        findCachedView<TextView>(R.id.tv_text3PvLoad2Ba).text = state.getBaGridText()
        findCachedView<TextView>(R.id.tv_text3PvLoad2Grid).text = state.getPv3LoadGridText()

        // Without the SoC flag this label keeps whatever text it already had.
        if (state.hasBatterySocFlag()) {
            findCachedView<TextView>(R.id.tv_textBaSoc).text = state.getBaSocText()
        }


    }

    /**
     * Gives each named layer a fixed opacity. The delay argument is used as the static
     * TRANSFORM_OPACITY value, which Lottie reads on a 0 to 100 scale, so 0 hides a layer and 100
     * shows it. Each name is a key path matched in the view's composition.
     */
    fun applyAnimationByName(delay: Int, view: LottieAnimationView, vararg nms: String) {
        nms.toList().forEach {
            view.addValueCallback(
                KeyPath(it),
                LottieProperty.TRANSFORM_OPACITY, LottieValueCallback(delay)
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        return (viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }) as T
    }


    /**
     * Mutable holder of flags and texts read by setState. Its defaults leave the state view hidden
     * with code "0", use flow type 0 and show the default load button layer. Fields may be
     * declared after the methods that use them; all of them are initialised at construction.
     */
    class FlowState {
        private var gridLabel: CharSequence? = ""
        private var active: Boolean = false
        private var flowIndex: Int = 1
        private var pvOnly: Boolean = false
        private var pvBattery: Boolean = false
        private var pvCharging: Boolean = false
        private var pvOnlyFlag: Boolean = false
        private var pvChargingText: String? = ""
        private var chargingPv: Boolean = false
        private var pvCharging2: Boolean = false
        private var gridLinked: Boolean = false
        private var pvLinked: Boolean = false
        private var batteryLinked: Boolean = false
        private var batteryCharging: Boolean = false
        private var loadLinked: Boolean = false
        private var solarLinked: Boolean = false
        private var solarCharging: Boolean = false
        private var energyMeter: Boolean = false
        private var defaultFlag: Boolean = true
        private var pvChargingLabel: String? = ""
        private var pvGridText: String? = ""
        private var baText: String? = ""
        /**
         * Reads the value given to setBatterySocFlag; it decides both the SoC text and the
         * lightning layer.
         */
        fun hasBatterySocFlag(): Boolean {
            return batterySoc
        }

        private var batterySoc: Boolean = false
        private var gridPowered: Boolean = false
        private var stateCode: String? = "0"
        private var label: String? = ""
        private var infoVisible: Boolean = false
        private var pvAmount: String? = ""
        private var drmValue: String? = ""
        private var pvBatteryFlag: Boolean = false
        private var flowMode: FlowMode = DefaultFlowMode

        fun getBa2LoadText(): String? {
            return ba2LoadText
        }
        fun getPv2LoadText(): String? {
            return pv2LoadText
        }
        fun getPv2GridText(): String? {
            return pv2GridText
        }
        fun getLoadText(): String? {
            return loadText
        }
        fun getPvText(): String? {
            return pvText
        }

        fun getBa2GridText(): String? {
            return ba2GridText
        }

        fun getBaGridText(): String? {
            return baGridText
        }

        fun getPv3LoadGridText(): String? {
            return pv3LoadGridText
        }

        /**
         * Returns the value given to setPvChargingText.
         */
        fun get3PvLoadText(): String? {
            return pvChargingText
        }

        fun getBaText(): String? {
            return baText
        }

        fun getGridText(): CharSequence? {
            return gridLabel
        }

        /**
         * Returns the value given to setSocText.
         */
        fun getBaSocText(): String? {
            return pvAmount
        }

        fun getPvGridText(): String? {
            return pvGridText
        }

        fun getPvChargingLabel(): String? {
            return pvChargingLabel
        }

        fun getPv2BaText(): String? {
            return pv2BaText
        }

        fun getDrmText(): String? {
            return drmValue
        }

        fun getLabel(): String? {
            return label
        }

        fun getStateCode(): String? {
            return stateCode
        }

        fun setDefault(value: Boolean) {
            defaultFlag = value
        }

        fun isDefault(): Boolean = defaultFlag

        private var pvEnabled: Boolean = false

        /**
         * Returns the value given to setPvFlowActive.
         */
        fun isOnlyPv(): Boolean = pvFlowActive

        /**
         * Returns the value given to setPvOnly.
         */
        fun hasBatterySoc(): Boolean {
            return pvOnly
        }

        fun isSolarLinked(): Boolean {
            return solarLinked
        }

        fun isBatteryLinked(): Boolean {
            return batteryLinked
        }

        fun isLoadLinked(): Boolean {
            return loadLinked
        }

        fun isCompact(): Boolean {
            return compact
        }

        fun isGridLinked(): Boolean {
            return gridLinked
        }

        fun isPvLinked(): Boolean {
            return pvLinked
        }

        /**
         * Returns the value given to setPvCharging.
         */
        fun isPvBatteryFlag(): Boolean {
            return pvCharging
        }

        /**
         * Returns the value given to setPvBatteryFlag.
         */
        fun isPvOnly(): Boolean {
            return pvBatteryFlag
        }

        fun isPvOnlyFlag(): Boolean {
            return pvOnlyFlag
        }

        fun isPvCharging2(): Boolean {
            return pvCharging2
        }

        fun isSolarCharging(): Boolean {
            return solarCharging
        }

        fun isBatteryCharging(): Boolean {
            return batteryCharging
        }

        fun isChargingPv(): Boolean {
            return chargingPv
        }

        fun isPvBattery(): Boolean {
            return pvBattery
        }

        fun isEnergyMeter(): Boolean {
            return energyMeter
        }

        fun isPvEnabled(): Boolean {
            return pvEnabled
        }

        fun isActive(): Boolean {
            return active
        }

        fun isGridPowered(): Boolean {
            return gridPowered
        }


        private var pvFlowActive: Boolean = false
        private var compact: Boolean = false
        /**
         * Null and 0 select the same compositions in setup.
         */
        private var flowType: Int? = 0
        fun isInfoVisible(): Boolean = infoVisible

        fun getFlowMode(): FlowMode = flowMode


        fun setActive(value: Boolean) {
            active = value
        }

        fun setStateCode(value: String?) {
            stateCode = value
        }

        fun setLabel(value: String?) {
            label = value
        }

        fun setPvFlowActive(value: Boolean) {
            pvFlowActive = value
        }

        fun setCompact(value: Boolean) {
            compact = value
        }

        fun setInfoVisible(value: Boolean) {
            infoVisible = value
        }

        fun setPvText(value: String?) {
            pvText = value
        }

        fun setPvOnly(value: Boolean) {
            pvOnly = value
        }

        fun setPvBatteryFlag(value: Boolean) {
            pvBatteryFlag = value
        }

        fun setPvCharging(value: Boolean) {
            pvCharging = value
        }

        fun setPvOnlyFlag(value: Boolean) {
            pvOnlyFlag = value
        }

        fun setPvChargingText(value: String?) {
            pvChargingText = value
        }

        fun setChargingPv(value: Boolean) {
            chargingPv = value
        }

        fun setPvChargingLabel(value: String?) {
            pvChargingLabel = value
        }

        fun setPvCharging2(value: Boolean) {
            pvCharging2 = value
        }

        fun setGridLinked(value: Boolean) {
            gridLinked = value
        }

        fun setPvLinked(value: Boolean) {
            pvLinked = value
        }

        fun setBatteryLinked(value: Boolean) {
            batteryLinked = value
        }

        fun setBatteryCharging(value: Boolean) {
            batteryCharging = value
        }

        fun setLoadLinked(value: Boolean) {
            loadLinked = value
        }

        fun setSolarLinked(value: Boolean) {
            solarLinked = value
        }

        fun setSolarCharging(value: Boolean) {
            solarCharging = value
        }

        fun setEnergyMeter(value: Boolean) {
            energyMeter = value
        }

        fun setPvEnabled(value: Boolean) {
            pvEnabled = value
        }

        fun setBatterySocFlag(value: Boolean) {
            batterySoc = value
        }

        fun setFlowMode(value: FlowMode) {
            flowMode = value
        }

        fun setPvGridText(value: String?) {
            pvGridText = value
        }

        fun setBaText(value: String?) {
            baText = value
        }

        /**
         * Shown in tv_textBaSoc only while the SoC flag is set.
         */
        fun setSocText(value: String?) {
            pvAmount = value
        }

        fun setPvBattery(value: Boolean) {
            pvBattery = value
        }

        /**
         * Decides whether setState uses the charging layout or the PV-only layout.
         */
        fun setGridPowered(value: Boolean) {
            gridPowered = value
        }

        fun setBaGridText(value: String?) {
            baGridText = value
        }

        fun setPv2GridText(value: String?) {
            pv2GridText = value
        }

        fun setPv2LoadText(value: String?) {
            pv2LoadText = value
        }

        fun setLoadText(value: String?) {
            loadText = value
        }

        fun setBatteryFlow(value: Boolean) {
            batteryFlow = value
        }

        fun isBatteryFlow(): Boolean {
            return batteryFlow
        }

        fun setBa2GridText(value: String?) {
            ba2GridText = value
        }

        fun setBa2LoadText(value: String?) {
            ba2LoadText = value
        }

        fun setPv3LoadGridText(value: String?) {
            pv3LoadGridText = value
        }

        /**
         * In setup only null, 0 and 1 select a composition; 1 also enables the PV charging label.
         */
        fun setFlowType(fsio: Int?) {
            this.flowType = fsio
        }

        fun getFlowType(): Int? {
            return flowType
        }

        fun setPv2BaText(value: String?) {
            pv2BaText = value
        }
        fun setGridLabel(value: CharSequence?) {
            gridLabel = value
        }

        private var batteryFlow: Boolean = false
        private var ba2GridText: String? = ""
        private var ba2LoadText: String? = ""
        private var pv2BaText: String? = ""
        private var pvText: String? = ""
        private var pv2LoadText: String? = ""
        private var pv2GridText: String? = ""
        private var loadText: String? = ""
        private var baGridText: String? = ""
        private var pv3LoadGridText: String? = ""

    }

    /**
     * Receives the clicks wired by setOnViewClickListener, each call with the view that was
     * clicked.
     */
    interface OnFlowViewClickListener {
        /** 问号按钮点击 */
        fun onIconQuestionClick(it: View)

        /** 状态画面点击 */
        fun onStateViewClick(it: View)

        /** 3PV用电说明点击 */
        fun onExplainClick(it: View)
    }
}

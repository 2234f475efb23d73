/*
 * Turns one real-time data snapshot into a StationFlowLayout2.State that says which power flows to
 * draw between pv, battery, grid and load, and the text shown for each. setData2Lottie reads fixed
 * keys from the snapshot and parses them with parseFloat. It derives load_e as pv2 + grid + ba,
 * then either fills a reduced state (no battery and no ammeter) or tests each source-to-sink flow
 * in turn. Text is formatted through getTextForShow and getSocTextForShow. The finished state is
 * handed to the layout inside layout.post.
 */
package com.priberel.libhomeplus.ui.station.details.views

import com.priberel.kotlin.isNotFloatStr
import com.priberel.libbase.bean.RealTimeDataBean
import com.priberel.libbase.mqtt.BusinessMQTTManager
import com.priberel.libbase.mqtt.api.DataSubscribeBean
import com.priberel.libbase.utils.UnitConversionUtils
import com.priberel.libhomeplus.bean.PsDetailBean
import com.elmelin.callback.VoidCallBack
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object StationFlowMqttModel2 {

    /**
     * Returns without changing the layout when layout is null or a required value does not parse,
     * so the previous state stays on screen.
     */
    fun setData2Lottie(
        detailBean: PsDetailBean,
        data: RealTimeDataBean,
        topic: String?,
        layout: StationFlowLayout2?,
        canConfig: Boolean,
        iconClick: VoidCallBack
    ) {
        layout ?: return
        var state = StationFlowLayout2.State()
        state.hasBattery = detailBean.hasEsInverter()
        state.hasAmmeter = detailBean.showLoad()
        state.offLine = detailBean.isPsOffLine()

        if (detailBean.isAllToGrid()) {
            state.pvPowerType = All2Grid
        } else {
            state.pvPowerType = Part2Load
        }
        // The question icon appears only when there is no ammeter and canConfig is true; tapping
        // it forwards to iconClick.
        if (!state.hasAmmeter && canConfig) {
            state.showQuestion = true
            state.iconQuestionClick = {
                iconClick.callBack()
            }
        }

        val pv = data.hashMap["24"] as String?
        val load = data.hashMap["8018"] as String?
        val pv_e = data.hashMap["13003"] as String?
        val grid_in = data.hashMap["13149"] as String?
        val grid_out = data.hashMap["13121"] as String?
        val ba_in = data.hashMap["13150"] as String?
        val ba_out = data.hashMap["13126"] as String?
        val ba_soc = data.hashMap["13141"] as String?
        if (state.hasBattery) {
            if (isNotFloatStr(pv_e)) {
                return
            }
            // && binds tighter than ||, so the update is skipped when both battery values fail to
            // parse or both grid values fail to parse.
            if (isNotFloatStr(ba_in) && isNotFloatStr(ba_out) ||
                isNotFloatStr(grid_in) && isNotFloatStr(grid_out)
            ) {
                return
            }
        } else {
            // Without a battery, pv must parse, and load is required only when an ammeter exists.
            if (isNotFloatStr(pv) || state.hasAmmeter && isNotFloatStr(load)) {
                return
            }
        }

        var mqttBean = BusinessMQTTManager.getInstance().getDataSubscribeBean(topic)
        // The unit and precision of this point format every power text below, including battery,
        // grid and load.
        val pointBean = if (state.hasBattery) mqttBean.getPointBean("13003")
        else mqttBean.getPointBean("24")
        val pv2 =
            if (state.hasBattery) parseFloat(pv_e) else parseFloat(pv)
        val grid =
            if (state.hasBattery) parseFloat(grid_in) - parseFloat(grid_out)
            else parseFloat(
                load
            )
        val ba = if (state.hasBattery) parseFloat(ba_in) - parseFloat(ba_out) else 0f
        // Example: pv2=3, grid=1-0=1, ba=0-2=-2 gives load_e=2; then Pv2Ba shows min(3,2)=2,
        // Pv2Load shows min(3-2,2)=1, Grid2Load shows min(1,2)=1, and Grid2Ba is off because
        // 1-2<0.
        val load_e = pv2 + grid + ba

        //文字显示
        state.textPv = getTextForShow(pv2, pointBean)
        // Texts use absolute values; direction is carried only by the power flags set below.
        state.textLoad = getTextForShow(abs(load_e), pointBean)
        state.textGrid = getTextForShow(abs(grid), pointBean)
        if (state.hasBattery) {
            state.showBaSoc = true
            val pointBean2 = mqttBean.getPointBean("13141")
            state.textBaSoc = getSocTextForShow(ba_soc, pointBean2)
            state.textBa = getTextForShow(abs(ba), pointBean)
        }

        // Reduced layout: All2Grid draws pv to grid (reusing the pv text) and hides load, while
        // Part2Load blanks load and grid texts and draws pv to load.
        if (!state.hasBattery && !state.hasAmmeter) {
            if (state.pvPowerType is All2Grid) {
                if (pv2 > 0) {
                    state.powerPv2Grid = true
                    state.textGrid = state.textPv
                }
                state.textLoad = ""
                state.iconLoad = false
                state.pvLine = false
            } else {
                state.textLoad = ""
                state.textGrid = ""
                state.powerPv2Load = pv2 > 0
                state.pvLine = true
            }
            if (pv2 <= 0) {
                state.pvLine = false
            }
            layout.post {
                layout.state = state
            }
            return
        }
        //光伏->电池
        state.powerPv2Ba = pv2 > 0 && ba < 0
        if (state.powerPv2Ba) {
            state.textPv2Ba = getTextForShow(min(pv2, abs(ba)), pointBean)
        }
        //光伏->负载
        state.powerPv2Load = pv2 > 0 && load_e > 0 && pv2 + min(0f, ba) > 0
        if (state.powerPv2Load) {
            state.textPv2Load = getTextForShow(min(pv2 + min(0f, ba), load_e), pointBean)
        }
        //光伏->电网
        state.powerPv2Grid =
            pv2 > 0 && grid < 0 && pv2 + min(0f, ba) - load_e > 0
        if (state.powerPv2Grid) {
            state.textPv2Grid = getTextForShow(pv2 + min(0f, ba) - load_e, pointBean)
        }
        //电池->负载
        state.powerBa2Load =
            ba > 0 && load_e > 0 && load_e - max(0f, grid) - pv2 > 0
        if (state.powerBa2Load) {
            state.textBa2Load = getTextForShow(load_e - max(0f, grid) - pv2, pointBean)
        }
        //电池->电网
        state.powerBa2Grid = ba > 0 && grid < 0 && ba - max(0f, load_e - pv2) > 0
        if (state.powerBa2Grid) {
            state.textBa2Grid = getTextForShow(ba - max(0f, load_e - pv2), pointBean)
        }
        //电网->负载
        state.powerGrid2Load = grid > 0 && load_e > 0
        if (state.powerGrid2Load) {
            state.textGrid2Load = getTextForShow(min(abs(grid), load_e), pointBean)
        }
        //电网->电池
        state.powerGrid2Ba = grid > 0 && ba < 0 && grid - load_e > 0
        if (state.powerGrid2Ba) {
            state.textBa2Grid = getTextForShow(grid - load_e, pointBean)
        }
        layout.post {
            layout.state = state
        }
    }

    // 根据点位返回显示
    private fun getTextForShow(value: Float, bean: DataSubscribeBean.PointBean?): String {
        // Without a point bean, the value is formatted with unit "w".
        if (bean != null) {
            return UnitConversionUtils.formatValue(
                value.toString(), bean.point_data_unit, bean.valid_size
            )
        }
        return UnitConversionUtils.formatValue(value.toString(), "w")
    }

    // 根据点位返回显示
    private fun getSocTextForShow(value: String?, bean: DataSubscribeBean.PointBean?): String {
        if (bean != null) {
            return UnitConversionUtils.formatValue(
                value, bean.point_data_unit, bean.valid_size
            )
        }
        // With no point bean, the SOC text uses fixed fallback unit and precision arguments.
        return UnitConversionUtils.formatValue(value, "0.01", "1")
    }

    /**
     * Returns 0f for null or unparseable input, so a missing load in the reduced case gives grid =
     * 0.
     */
    private fun parseFloat(str: String?): Float {
        return try {
            str?.toFloat() ?: 0f
        } catch (e: Exception) {
            0f
        }
    }

}

/*
 * Turns the point values of one live message into a StationFlowLayout2 state. update first checks
 * the needed points, then reads the display unit from the topic's subscription. It derives the PV,
 * grid, battery and load powers and marks each flow with its text before posting the state to the
 * layout. Flows that no rule reaches stay off.
 */
package com.priberel.libhomeplus.ui.station.details.views

import com.priberel.kotlin.isNotFloatStr
import com.priberel.libbase.bean.RealTimeDataBean
import com.priberel.libbase.mqtt.BusinessMQTTManager
import com.priberel.libbase.mqtt.api.DataSubscribeBean
import com.priberel.libbase.utils.UnitConversionUtils
import com.priberel.libhomeplus.bean.PsDetailBean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Fills StationFlowLayout2 from one live (MQTT) message of the station: PV power 24 (13003 with a
 * battery), load 8018, grid in/out 13149/13121, battery in/out 13150/13126, SoC 13141. A message
 * lacking the points the station's devices need changes nothing. The second-level state shown
 * stays.
 */
object FlowDataUpdater {

    fun update(detail: PsDetailBean?, data: RealTimeDataBean, topic: String?, layout: StationFlowLayout2?, isShowPower: Boolean) {
        layout ?: return
        detail ?: return
        val hasBattery = detail.hasEsInverter()
        val hasAmmeter = detail.showLoad()
        val map = data.hashMap
        val pvP = map["24"] as String?
        val loadP = map["8018"] as String?
        val pvE = map["13003"] as String?
        val gridIn = map["13149"] as String?
        val gridOut = map["13121"] as String?
        val baIn = map["13150"] as String?
        val baOut = map["13126"] as String?
        if (hasBattery) {
            // && binds tighter than ||. A battery station therefore stops only when 13003 fails,
            // when both battery points fail, or when both grid points fail. One failing side of a
            // pair is then read as 0 by num.
            if (isNotFloatStr(pvE) || isNotFloatStr(baIn) && isNotFloatStr(baOut) || isNotFloatStr(gridIn) && isNotFloatStr(gridOut)) {
                return
            }
        } else if (isNotFloatStr(pvP) || hasAmmeter && isNotFloatStr(loadP)) {
            return
        }
        // The unit and digits of the PV point (13003 or 24) format every power text; without a
        // subscribed point the values are formatted with "w".
        val subscribe: DataSubscribeBean? = BusinessMQTTManager.getInstance().getDataSubscribeBean(topic)
        val point = subscribe?.getPointBean(if (hasBattery) "13003" else "24")
        // With isShowPower false every power text is empty, while the flow flags below still
        // switch on.
        fun show(value: Float): String = if (!isShowPower) "" else if (point != null)
            UnitConversionUtils.formatValue(value.toString(), point.point_data_unit, point.valid_size)
        else UnitConversionUtils.formatValue(value.toString(), "w")

        val pv = num(if (hasBattery) pvE else pvP)
        // A positive grid is drawn from the grid and a negative one is fed in; without a battery,
        // grid takes the 8018 value.
        val grid = if (hasBattery) num(gridIn) - num(gridOut) else num(loadP)
        val ba = if (hasBattery) num(baIn) - num(baOut) else 0f
        // Load is the balance of all sources: pv 3000, gridIn 0, gridOut 500, baIn 0 and baOut
        // 1000 give grid -500, ba -1000 and load 1500.
        val load = pv + grid + ba
        val old = layout.getState()
        val state = StationFlowLayout2.FlowState().apply {
            setGridPowered(!detail.isPvPs())
            setFlowType(old?.getFlowType() ?: 0)
            setStateCode(old?.getStateCode())
            setInfoVisible(old?.isInfoVisible() ?: false)
            setPvText(show(pv))
            setLoadText(show(abs(load)))
            setGridLabel(show(abs(grid)))
        }
        if (hasBattery) {
            val soc = subscribe?.getPointBean("13141")
            state.setBatterySocFlag(true)
            // Without a subscribed 13141 point the SoC is formatted with the fixed "0.01" and "1"
            // arguments.
            state.setSocText(if (soc != null) UnitConversionUtils.formatValue(map["13141"] as String?, soc.point_data_unit, soc.valid_size)
            else UnitConversionUtils.formatValue(map["13141"] as String?, "0.01", "1"))
            state.setBaText(show(abs(ba)))
        }
        // When only PV is known, no split is computed. An all-to-grid station shows the PV text on
        // the grid side; otherwise PV is shown flowing with both other texts blank.
        if (!hasBattery && !hasAmmeter) {
            if (detail.isAllToGrid()) {
                state.setPvOnly(pv > 0)
                state.setGridLabel(state.getPvText())
                state.setLoadText("")
                state.setDefault(false)
            } else {
                state.setLoadText("")
                state.setGridLabel("")
                state.setPvCharging(pv > 0)
                state.setPvBatteryFlag(pv > 0)
            }
            // post runs setState on the view's UI thread, whichever thread calls update.
            layout.post { layout.setState(state) }
            return
        }
        // Continuing the example: PV to battery is min(3000, 1000) = 1000; the PV left is 2000, of
        // which min(2000, 1500) = 1500 goes to the load; PV to grid is 2000 - 1500 = 500. The
        // battery and grid rules below fire only for a discharging battery or a drawing grid.
        if (pv > 0 && ba < 0) { state.setPvFlowActive(true); state.setPv2BaText(show(min(pv, abs(ba)))) }
        if (pv > 0 && load > 0 && pv + min(0f, ba) > 0) { state.setPvCharging(true); state.setPv2LoadText(show(min(pv + min(0f, ba), load))) }
        if (pv > 0 && grid < 0 && pv + min(0f, ba) - load > 0) { state.setPvOnly(true); state.setPv2GridText(show(pv + min(0f, ba) - load)) }
        if (ba > 0 && load > 0 && load - max(0f, grid) - pv > 0) { state.setPvLinked(true); state.setBa2LoadText(show(load - max(0f, grid) - pv)) }
        if (ba > 0 && grid < 0 && ba - max(0f, load - pv) > 0) { state.setGridLinked(true); state.setBa2GridText(show(ba - max(0f, load - pv))) }
        if (grid > 0 && load > 0) { state.setEnergyMeter(true); state.setPvGridText(show(min(abs(grid), load))) }
        // Grid power beyond the load goes to the battery; its text shares setBa2GridText with the
        // battery-to-grid rule above.
        if (grid > 0 && ba < 0 && grid - load > 0) { state.setChargingPv(true); state.setBa2GridText(show(grid - load)) }
        layout.post { layout.setState(state) }
    }

    /**
     * Null or unparsable text counts as 0.
     */
    private fun num(text: String?): Float = text?.toFloatOrNull() ?: 0f
}

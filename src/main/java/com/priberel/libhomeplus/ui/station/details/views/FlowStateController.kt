package com.priberel.libhomeplus.ui.station.details.views

import com.priberel.kotlin.absStringOrDash
import com.priberel.libhomeplus.bean.PsDetailBean

/**
 * Fills StationFlowLayout2 from the station detail (HTTP): the empty start states of a PV or a
 * storage station and, once the detail is in, its devices, texts and flows. Flow codes of the
 * detail's energy_flow_data_list: 1 PV→grid, 2 PV→load, 3 PV→battery, 4 grid→battery, 5 grid→load,
 * 6 battery→grid, 7 battery→load.
 */
object FlowStateController {

    /** A storage station before its detail is in: the charging layout of the given flow type. */
    fun applyStatus(layout: StationFlowLayout2, flowStatus: Int) {
        layout.setState(StationFlowLayout2.FlowState().apply {
            setGridPowered(true)
            setFlowType(flowStatus)
        })
    }

    /** A PV station before its detail is in: the PV-only layout with nothing flowing. */
    fun applyDefault(layout: StationFlowLayout2) {
        layout.setState(StationFlowLayout2.FlowState())
    }

    /**
     * Shows the station's flows. The question icon shows on a non-access station without a meter,
     * whose system data is incomplete; the layout's icon listener then opens [guide]'s dialog.
     * Without [allowPowerCell] the flows show but no power values.
     */
    fun showGuide(bean: PsDetailBean, layout: StationFlowLayout2, allowPowerCell: Boolean, guide: Runnable) {
        val old = layout.getState()
        val hasBattery = !bean.isPvPs() && (bean.isAccess() || bean.hasEsInverter())
        val hasAmmeter = !bean.isAccess() && bean.showLoad()
        val state = StationFlowLayout2.FlowState().apply {
            setGridPowered(!bean.isPvPs())
            setFlowType(old?.getFlowType() ?: 0)
            setStateCode(old?.getStateCode())
            setInfoVisible(!hasAmmeter && !bean.isAccess())
            setDefault(hasAmmeter || !bean.isAllToGrid())
        }
        if (hasBattery && bean.getStorage_inverter_base_data()?.size == 1) {
            state.setBatterySocFlag(true)
            state.setSocText(if (bean.isPsOffLine() || bean.getBattery_level_percent().isNullOrEmpty()) ""
            else bean.getBattery_level_percent() + "%")
        }
        val graph = bean.getPsEnergyGraphData()
        if (graph == null || bean.isAccess() || bean.isPsOffLine()) {
            layout.setState(state)
            return
        }
        fun text(value: String): String = if (allowPowerCell) value else ""
        state.setPvText(text(bean.getPv_power_map().absStringOrDash))
        if (hasBattery) {
            state.setBaText(text(bean.getCharging_discharging_power_map().absStringOrDash))
        }
        if (hasAmmeter) {
            state.setLoadText(text(bean.getLoad_power_map().absStringOrDash))
            state.setGridLabel(text(bean.getPower_grid_power_map().absStringOrDash))
        } else {
            if (bean.isAllToGrid()) {
                state.setGridLabel(text(bean.getPower_grid_power_map().absStringOrDash))
            }
            val pvPower = bean.getPv_power_map()?.value?.toFloatOrNull() ?: 0f
            state.setPvBatteryFlag(pvPower > 0 && !bean.isAllToGrid())
        }
        graph.energy_flow_data_list?.forEach {
            val value = text(it.energy_flow_data?.data?.absStringOrDash ?: "--")
            when (it.energy_flow) {
                "1" -> { state.setPvOnly(true); if (hasAmmeter) state.setPv2GridText(value) }
                "2" -> { state.setPvCharging(true); if (hasAmmeter) state.setPv2LoadText(value) }
                "3" -> if (hasBattery) { state.setPvFlowActive(true); state.setPv2BaText(value) }
                "4" -> if (hasBattery) { state.setChargingPv(true); state.setBa2GridText(value) }
                "5" -> if (hasAmmeter) { state.setEnergyMeter(true); state.setPvGridText(value) }
                "6" -> if (hasBattery) { state.setGridLinked(true); state.setBa2GridText(value) }
                "7" -> if (hasAmmeter && hasBattery) { state.setPvLinked(true); state.setBa2LoadText(value) }
            }
        }
        layout.setState(state)
    }
}

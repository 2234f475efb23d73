/*
 * Builds a new StationFlowLayout2.State and assigns it to a layout, which controls the diagram's
 * icons, flow arrows, line and texts. The two default setters install a bare state for stations
 * with or without a battery. setData2Lottie sets device flags from a PsDetailBean first. Unless
 * graph data is missing or the station is offline or in access mode, it then fills power texts and
 * maps each energy_flow code "1"–"7" to a flow flag and text, gated by hasBattery and hasAmmeter.
 */
package com.priberel.libhomeplus.ui.station.details.views

import com.priberel.kotlin.absStringOrDash
import com.priberel.libhomeplus.bean.EnergyFlowData
import com.priberel.libhomeplus.bean.PsDetailBean
import com.elmelin.callback.VoidCallBack
import com.elmelin.util.common.StringUtils
import com.elmelin.util.i18n.I18nUtil

object StationFlowHttpModel2 {
    /**
     * Each setter replaces the whole state, so no earlier flags carry over.
     */
    fun setDefaultPvLottie(layout: StationFlowLayout2) {
        layout.state = StationFlowLayout2.State().apply {
            hasBattery = false
            hasAmmeter = false
        }
    }

    fun setDefaultStLottie(layout: StationFlowLayout2) {
        layout.state = StationFlowLayout2.State().apply {
            hasBattery = true
        }
    }

    fun setData2Lottie(
        detailBean: PsDetailBean,
        layout: StationFlowLayout2?,
        canConfig: Boolean,
        voidCallBack: VoidCallBack
    ) {
        layout ?: return
        layout.state = StationFlowLayout2.State().apply {
            isOffLine = detailBean.isPsOffLine()
            isAccess = detailBean.isAccess()
            // In access mode, PV-only stations get neither battery nor ammeter, while others get a
            // battery and keep hasAmmeter at its State default.
            if (isAccess) {
                if (detailBean.isPvPs()) {
                    hasBattery = false
                    hasAmmeter = false
                } else {
                    hasBattery = true
                }
            } else {
                hasBattery = detailBean.hasEsInverter()
                hasAmmeter = detailBean.showLoad()
            }
            // Always picks one of the two cases, and later branches test it with is.
            pvPowerType = if (detailBean.isAllToGrid()) All2Grid else Part2Load
            val pData = detailBean.getPsEnergyGraphData()
            val bList = detailBean.storage_inverter_base_data
            // Battery charge is shown only when exactly one storage inverter entry exists, and a
            // null list counts as zero.
            showBaSoc = (bList?.size ?: 0) == 1
            if (showBaSoc) {
                // An empty percentage shows "--", and otherwise the value is formatted by
                // I18nUtil.getLocaleNum and suffixed with "%".
                textBaSoc =
                    if (StringUtils.isEmpty(detailBean.getBattery_level_percent())) "--" else I18nUtil.getLocaleNum(
                        detailBean.getBattery_level_percent()
                    ) + "%"
                if (isOffLine) {
                    textBaSoc = ""
                }
            }
            // Tapping the question icon invokes voidCallBack, and it only appears when there is no
            // ammeter, no access mode and configuration is allowed.
            if (!hasAmmeter && !isAccess && canConfig) {
                showQuestion = true
                iconQuestionClick = { voidCallBack.callBack() }
            }
            // With an ammeter the load icon always shows, and without one it is hidden only for
            // All2Grid.
            if (hasAmmeter) {
                iconLoad = true
            } else {
                iconLoad = !(pvPowerType is All2Grid)
            }
            // return@apply only leaves the apply block, so the state is still assigned, with flow
            // flags and power texts left at State defaults.
            if (pData == null || isAccess || isOffLine) {
                return@apply
            }

            textPv = detailBean.pv_power_map.absStringOrDash
            if (hasBattery) {
                textBa = detailBean.charging_discharging_power_map.absStringOrDash
            }
            if (hasAmmeter) {
                // Unlike the other power values, the load text does not go through
                // absStringOrDash.
                textLoad = detailBean.load_power_map.getString()
                textGrid = detailBean.power_grid_power_map.absStringOrDash
                pvLine = false
            } else {
                if (pvPowerType is All2Grid) {
                    textGrid = detailBean.power_grid_power_map.absStringOrDash
                }
                pvLine = true
                if (isOffLine) {
                    pvLine = false
                } else {
                    // A missing or unparsable PV power counts as 0. For example, "1.5" keeps the
                    // line for Part2Load, while "0" or "abc" hides it.
                    val nowPvPower = detailBean.pv_power_map?.value?.toFloatOrNull() ?: 0f
                    if (nowPvPower <= 0 || pvPowerType is All2Grid) {
                        pvLine = false
                    }
                }
            }
            pData.energy_flow_data_list?.forEach {
                // Entries with a null code are skipped, and codes other than "1"–"7" match no
                // branch. Flags are only ever set to true, so for repeated codes the last entry's
                // text wins.
                when (it.energy_flow ?: return@forEach) {
                    "1" -> {
                        //发电→电网
                        powerPv2Grid = true
                        if (hasAmmeter) {
                            textPv2Grid = it.getTextAbsStr()
                        }
                    }

                    "2" -> {
                        //发电→用电
                        powerPv2Load = true
                        if (hasAmmeter) {
                            textPv2Load = it.getTextAbsStr()
                        }
                    }

                    "3" -> {
                        //发电→电池
                        if (hasBattery) {
                            powerPv2Ba = true
                            textPv2Ba = it.getTextAbsStr()
                        }
                    }

                    "4" -> {
                        //电网→电池
                        if (hasBattery) {
                            powerGrid2Ba = true
                            // Code 4 writes textBa2Grid, the same field as code 6, so when both
                            // are present the later entry's text is kept.
                            textBa2Grid = it.getTextAbsStr()
                        }
                    }

                    "5" -> {
                        // Flows into the load need an ammeter, and code 7 also needs a battery.
                        if (hasAmmeter) {
                            powerGrid2Load = true
                            textGrid2Load = it.getTextAbsStr()
                        }
                    }

                    "6" -> {
                        //电池→电网
                        if (hasBattery) {
                            powerBa2Grid = true
                            textBa2Grid = it.getTextAbsStr()
                        }
                    }

                    "7" -> {
                        if (hasAmmeter) {
                            if (hasBattery) {
                                powerBa2Load = true
                                textBa2Load = it.getTextAbsStr()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Yields "--" when the flow data or its data is null.
     */
    private fun EnergyFlowData.getTextAbsStr(): String {
        return this.energy_flow_data?.data?.absStringOrDash ?: "--"
    }

}

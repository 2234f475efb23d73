/*
 * Bundles a charging-pile flag, charging-pile data and an energy-flow list. All three are nullable
 * but must be passed to the constructor.
 */
package com.priberel.libhomeplus.bean

import androidx.annotation.Keep

@Keep
data class PsEnergyGraphData(
    /**
     * 是否有充电桩
     */
    var has_charging_pile: Int?,
    /**
     * 充电桩数据
     */
    var charging_pile_data: ChargingPileData?,
    /**
     * 电站能流图列表
     */
    var energy_flow_data_list: List<EnergyFlowData>?
)

/*
 * Pairs a nullable flow label with nullable nested flow data; both stay reassignable.
 */
package com.priberel.libhomeplus.bean

data class EnergyFlowData(
    var energy_flow: String?,
    var energy_flow_data: EnergyFlowDataInner?
)

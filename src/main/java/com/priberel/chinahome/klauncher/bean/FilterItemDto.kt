/*
 * Holds one list of filter options per category. Every list defaults to empty but stays nullable,
 * so readers must still check for null.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep
import com.priberel.libhomeplus.bean.fault.FaultTypeBean

@Keep
data class FilterItemDto(
    val connect_type_list: List<ConnectType>? = emptyList(),
    val investment_type_list: List<InvestmentType>? = emptyList(),
    val design_capacity_list: List<DesignCapacity>? = emptyList(),
    val ps_type_list: List<PsType>? = emptyList(),
    val share_type_list: List<ShareType>? = emptyList(),
    val all_fault_type_name: List<FaultTypeBean.FaultBean>? = emptyList()
)

/*
 * Charge details for one ps_id: electrical and self-use default and interval charges, their units,
 * recalculation time and account, where only ps_id is non-null.
 */
package com.priberel.libcreateplant.priceconfig.bean

data class ChargeMessageDetail(
    val electrical_default_charge: String?,
    val electrical_interval_time_charge: String?,
    val power_unit: String?,
    val price_unit: String?,
    val ps_id: Int,
    val recalculate_complete_time: String?,
    val self_use_default_charge: String?,
    val self_use_interval_time_charge: String?,
    val user_account: String?
)

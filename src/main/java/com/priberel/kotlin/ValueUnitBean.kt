package com.priberel.kotlin

import com.elmelin.util.resource.ResourceUtils

/**
 * A value with its unit as the service sends them ({"value": "12.5", "unit": "kW"}). [string] is
 * the value in the app locale followed by the unit, [absString] the same without a minus sign;
 * both are "--" when there is no value.
 */
class ValueUnit {
    var value: String? = null
    var unit: String? = null

    val string: String
        get() = if (value.isNullOrEmpty()) "--" else ResourceUtils.formatNumber(value) + (unit ?: "")

    val absString: String
        get() = if (value.isNullOrEmpty()) "--" else ResourceUtils.formatNumber(value!!.trim().removePrefix("-")) + (unit ?: "")

    /** The value in the app locale, then its unit set off by a space; "--" when there is no value. */
    fun showValueLowUnit(): String =
        if (value.isNullOrEmpty()) "--" else ResourceUtils.formatNumber(value) + if (unit.isNullOrEmpty()) "" else " $unit"
}

fun ValueUnit?.toDisplayString(): String = getStringOrDash()

val ValueUnit?.absStringOrDash: String
    get() = getAbsStringOrDash()

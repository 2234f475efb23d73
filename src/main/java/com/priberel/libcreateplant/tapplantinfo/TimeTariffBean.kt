/*
 * Serializable tariff row of price, unit, unit code and time slot, with two integer type codes.
 */
package com.priberel.libcreateplant.tapplantinfo

import java.io.Serializable

data class TimeTariffBean(
    var tafiff: String?,
    var unit: String?,
    var unitCode: String?,
    var timeSolt: String = "",
) : Serializable {
    companion object {
        const val TIME_OF_USE = 0
        const val OTHER_TIME = 1
    }
}

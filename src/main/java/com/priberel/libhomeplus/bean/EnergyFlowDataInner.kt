/*
 * Holds two nullable ValueUnit values, data and data_virgin, each reassignable after construction.
 */
package com.priberel.libhomeplus.bean

import com.priberel.kotlin.ValueUnit

data class EnergyFlowDataInner(
    var data:ValueUnit?,
    var data_virgin:ValueUnit?
)

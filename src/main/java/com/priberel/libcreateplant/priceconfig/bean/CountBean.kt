/*
 * Mutable result holding a code, a count and a nullable allow_recalculate_time.
 */
package com.priberel.libcreateplant.priceconfig.bean

data class CountBean(
    var code: Int ,
    var count : Int ,
    var allow_recalculate_time: String?

)

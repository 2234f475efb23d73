/*
 * Carries a string payload with an integer type; both remain reassignable.
 */
package com.priberel.libcreateplant.priceconfig.bean

data class TimeUseEvent(var data: String, var type: Int)

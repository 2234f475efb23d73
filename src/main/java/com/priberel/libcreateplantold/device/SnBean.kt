/*
 * One listed serial number with its check state; mode sets its order when the list is sorted.
 */
package com.priberel.libcreateplantold.device

data class SnBean(
    var sn: String,
    var mode: Int
) {
    companion object {
        const val READY_SUBMIT = 1
        const val TEST_REPEAT = 0 //重复
    }
}

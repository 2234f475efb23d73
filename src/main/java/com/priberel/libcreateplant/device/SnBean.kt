/*
 * Pairs a serial number with its check state, one of two mode constants.
 */
package com.priberel.libcreateplant.device

data class SnBean(var sn: String, var mode: Int) {

    companion object {
        /*sn的状态；0代表sn重复添加；1代表SN可以去完成下一步操作*/
        const val TEST_REPEAT = 0
        const val READY_SUBMIT = 1
    }
}

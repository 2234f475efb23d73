package com.priberel.chinahome.klauncher.ui.view

import com.priberel.libhomeplus.bean.fault.FaultTypeBean

/**
 * Clears the checked state of every fault type in the four filter groups.
 */
object FaultFilterResetter {
    fun reset(bean: FaultTypeBean) {
        (bean.fault + bean.alarm + bean.prompt + bean.advice).forEach { it.isCheck = false }
    }
}

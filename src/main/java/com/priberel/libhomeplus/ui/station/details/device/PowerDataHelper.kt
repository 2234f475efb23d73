package com.priberel.libhomeplus.ui.station.details.device

import com.priberel.libhomeplus.bean.PowerInfoBean

/**
 * Picks the slots of an energy series that hold data: a slot past the last one the cloud returned
 * is marked empty, and a slot without a record carries "--".
 */
class PowerDataHelper {
    companion object {
        /** The slots whose yield (dataY1) is a number. */
        fun filterValidData(list: List<PowerInfoBean>): List<PowerInfoBean> =
            list.filter { !it.isEmptyData && isNumber(it.dataY1) }

        /** The storage slots with a number in any of yield, charge or discharge. */
        fun filterValidStorageData(list: List<PowerInfoBean>): List<PowerInfoBean> =
            list.filter { !it.isEmptyData && (isNumber(it.p13112) || isNumber(it.p13028) || isNumber(it.p13029)) }

        private fun isNumber(value: String?): Boolean = value?.toDoubleOrNull() != null
    }
}

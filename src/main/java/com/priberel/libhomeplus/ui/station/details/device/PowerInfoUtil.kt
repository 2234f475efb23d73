/*
 * Trims a list of PowerInfoBean so that trailing entries with no data are dropped. takeUsefulList
 * checks dataY1–dataY3, and takeUsefulListSt checks p13112, p13028 and p13029. Each scans
 * backwards from the end and keeps everything up to the last entry that has data.
 */
package com.priberel.libhomeplus.ui.station.details.device

import com.priberel.libhomeplus.bean.PowerInfoBean
import com.elmelin.util.common.StringUtils

object PowerInfoUtil {
    //只展示有数据的部分
    fun takeUsefulList(list: List<PowerInfoBean>): List<PowerInfoBean> {
        var aim = emptyList<PowerInfoBean>()
        if (list.isNotEmpty()) {
            val lastIndex = list.listIterator(list.size)
            while (lastIndex.hasPrevious()) {
                val infoBean = lastIndex.previous()
                if (!StringUtils.isEmpty(infoBean.dataY1) || !StringUtils.isEmpty(infoBean.dataY2) || !StringUtils.isEmpty(
                        infoBean.dataY3
                    )
                ) {
                    // After previous(), nextIndex() is the index of the entry just returned. For a
                    // list of 5 whose last entry with data is at index 2, this gives take(3).
                    val nextIndex = lastIndex.nextIndex()
                    aim = list.take(nextIndex + 1)
                    break
                }
            }
        }
        // The result is empty when the input is empty or when no entry has any of the checked
        // fields set.
        return aim
    }

    fun takeUsefulListSt(list: List<PowerInfoBean>): List<PowerInfoBean> {
        var aim = emptyList<PowerInfoBean>()
        if (list.isNotEmpty()) {
            val lastIndex = list.listIterator(list.size)
            while (lastIndex.hasPrevious()) {
                val infoBean = lastIndex.previous()
                if (!StringUtils.isEmpty(infoBean.p13112) || !StringUtils.isEmpty(infoBean.p13028) || !StringUtils.isEmpty(
                        infoBean.p13029
                    )
                ) {
                    val nextIndex = lastIndex.nextIndex()
                    aim = list.take(nextIndex + 1)
                    break
                }
            }
        }
        return aim
    }

}

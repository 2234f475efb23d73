/*
 * Holds a nullable code with lists of real-time data and subscribed points, and @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household

import androidx.annotation.Keep
import com.priberel.libbase.bean.RealTimeDataBean
import com.priberel.libbase.mqtt.api.DataSubscribeBean

@Keep
data class ChartHistoryBean(
    var code: String?,
    var second_data_list: List<RealTimeDataBean>?,
    var second_data_all_point_list: List<DataSubscribeBean.PointBean>?
) {
}

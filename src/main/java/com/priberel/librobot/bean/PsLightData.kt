/*
 * Holds one power station's display data: name, address, actual and design capacity, coordinates
 * as strings, pictures and country id, all nullable.
 */
package com.priberel.librobot.bean

import com.priberel.libhomeplus.bean.BaseKpiBean
import com.priberel.libhomeplus.bean.PowerStationBean

data class PsLightData (
    val station_name : String?, // 电站名字
    val station_address : String?,
    val station_capacity : BaseKpiBean?,
    val station_design_capacity : BaseKpiBean?,
    val latitude : String?, // [经纬度]
    val longitude : String?,
    val images : List<PowerStationBean.PictureInfo?>?,
    val ps_country_id : String?
)

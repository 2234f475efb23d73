/*
 * Keys and integer codes shared by the station creation flow, either passed as extras or compared
 * as flags.
 */
package com.priberel.libcreatestation.constant

import androidx.annotation.Keep

/**
 * 创建电站约定
 */
@Keep
object CreateStationConstant {

    //从电站管理的设备列表添加的电站
    const val STATION_DEVICE_LIST_ADD = 2
    /**
     * Mode code; together with 2 and 4 around it, the three modes are distinct powers of two.
     */
    const val CREATE_STATION = 1

    //修改关联场景设备的SN
    const val AMEND_JOINING_DEVICE_SN = 4

    //如果设备是文件夹，当前为文件夹的名称
    const val KEY_SG_NAME = "sgName"

    /**
     * The return-source codes below are distinct powers of two (1 to 16), so several can share one
     * bit mask without overlapping.
     */
    const val BACK_FROM_WINET_SMART_CONFIG = 1

    const val BACK_FROM_WINET_DIRECT = 2

    const val BACK_FROM_ENET = 4

    const val BACK_FROM_WIFI = 8

    const val BACK_FROM_CLOUD_ADDRESS = 16

    //电站名称
    const val KEY_PS_NAME = "key_ps_name"

    //电站ID
    const val KEY_PS_ID = "key_ps_id"

    //分享的Key
    const val KEY_PS_KEY = "key_ps_key"

    //设备的sn
    const val KEY_DEVICE_SN = "sn"

    //设备的uuid
    const val KEY_UUID = "key_uuid"

    //设备名称
    const val KEY_DEVICE_NAME = "key_device_name"

    //设备能力
    const val KEY_ability = "key_ability"

    const val KEY_DEVICE_CONNECTED_WIFI = "key_device_connected_wifi"

    const val KEY_FROM_WHERE = "from_where"

    /**
     * 是本地还是远程创建的电站
     */
    const val FROM_LOCAL = 1
    const val FROM_REMOTE = 0

    const val KEY_DEVICE_DIRECTORY_ID = "key_device_directory_id"

    const val KRY_HELPER_FAQ:String ="key_helper_fag"
}

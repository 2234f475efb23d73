/*
 * Holds one device record as a mutable bean, with nearly every field nullable, and derives three
 * flags from its string fields. hasSecondLevelFlag needs both a code in function_enum and a value
 * in is_second. isInit and isNotInit each compare is_init with one fixed string.
 */
package com.priberel.libhomeplus.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.priberel.libhomeplus.bean.device.PointDataBean
import com.priberel.libhomeplus.bean.device.PsTimezoneInfoBean

/**
 * Kept from removal and renaming during code shrinking, so the class stays as written.
 */
@Keep
class PageListBean {
    var device_code: Int? = null
    var device_status: Int? = null
    var device_name: String? = null
    var device_type: Int? = null
    var ps_id: Int? = null
    var device_model: String? = null
    var sn: String? = null
    var point_data: List<PointDataBean>? = null
    var points: List<String>? = null
    var psTimezoneInfo: PsTimezoneInfoBean? = null
    var directory_id:Int? = null
    var type_name:String? = null
    var device_type_name:String? = null
    var device_area:String? = null
    var data_flag:Int? = null
    var device_area_name:String? = null
    var chnnl_id:Int? = null
    var unit_name:String? = null
    var connect_state:Int? = null
    var ps_key:String? = null
    var device_model_id:String? = null
    var rel_state:Int? = null
    var command_status:Int? = null

    var p24: String? = null


    var connect_url_suffix:String? = null

    var factory_name:String? = null

    // 逆变器型号类型
    var inverter_model_type: Int = 0
    var device_id:Int? = null
    // 是否支持二级能源设备
    var is_support_second_level: Int = 0
    var is_second: Int? = null
    // 是否支持参数配置
    var is_support_paramset: Int = 0
    var parent_device_sn:String? = null
    var parent_device_type:String? = null

    var is_has_the_ability: Int? = null
    var device_pro_sn: String? = null
    var node_timestamps: String? = null

    var device_model_code: String? = null

    var sub_device_count_list: ArrayList<SubDeviceCountListBean>? = null

    var owner_dev_fault_status: String? = null
    var installer_dev_fault_status: String? = null

    var charging_pile_status: String? = null

    var fault_status: String? = null

    var function_enum: String? = null

    var is_g2point5_module: Int? = null

    // 是否有高级功能包
    var is_has_function_enum: Int? = null

    // 设备是否有初始化
    var is_init: String? = null

    var is_resume_commissioning_device: String? = null

    var data_flag_detail: String? = null

    // 是否支持替换
    var is_support_device_replace: Int? = null

    //逆变器是否支持一键补网
    var is_one_click_supplement:Int?=null

    /**
     * 是否包含二级联动功能码  45
     */
    fun hasSecondLevelFlag(): Boolean{
        // Gives false when function_enum is null, empty or lacks the substring 45. Otherwise it
        // gives true only when is_second equals 2. The !! is reached only after isEmpty has ruled
        // out null. The check is a plain substring test, so "145" also passes. For example,
        // "12,45" with is_second 2 gives true, and with is_second null gives false.
        return if (TextUtils.isEmpty(function_enum)
            || function_enum!!.contains("45").not()
            ) false else is_second == 2
    }

    fun isInit(): Boolean {
        // True only for exactly "1". A null is_init gives false.
        return "1" == this.is_init
    }

    fun isNotInit(): Boolean {
        // This is not the negation of isInit. A null, or any value other than "0" or "1", makes
        // both false.
        return "0" == this.is_init
    }

    var uuid_index_code:String? = null
    var uuid:String? = null
    var posx:String? = null
    var posy:String? = null

}

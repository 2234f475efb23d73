/*
 * Holds the detail of one power station as mutable properties that fastjson fills from JSON, with
 * @JSONField mapping keys whose names differ from the property names. The server's raw string and
 * integer flags are stored as received. Small getters and methods turn those flags into booleans,
 * each by comparing against one exact value. Nested beans describe the station's storage and
 * household inverters and share a common base class whose isPv flag tells the two kinds apart.
 * Nothing needs to be called in any particular order, and every field keeps its default null, zero
 * or true until it is set.
 */
package com.priberel.chinahome.station.overview.bean

import com.alibaba.fastjson.annotation.JSONField
import com.priberel.kotlin.ValueUnit
import com.priberel.libhomeplus.bean.InverterBaseData
import com.priberel.libhomeplus.bean.PsEnergyGraphData

/**
 * The class is open and all its vars are public, so a JSON object without a given key leaves that
 * property at its declared default.
 */
open class DomesticPsDetailBean{

    /**
     * 本电站系统构成
     *
     * 0 无设备或系统未构成
     *1 电站含光伏系统
     * 2 电站含有储能系统
     * 3 电站含有新能源汽车系统
     * 4电站含有光伏系统、新能源汽车系统
     * 5 电站含有储能系统、新能源汽车系统
     * 6 电站含有光伏系统、储能系统
     * 7 电站含有光伏系统、储能系统、新能源汽车系统
     *
     * Signify device type or site system composition
     * 1. Photovoltaic equipment
     * 2. Photovoltaic system + energy storage system + electric vehicle charging and discharging device
     * 3. Electric vehicle charging and discharging device
     *
     */
    var ps_device_type: String? = null

    /**
     * Only isAccess reads this flag, and it treats the string "3" as true.
     */
    var valid_flag: String? = null


    // 拼着展示用的
    var ps_ps_key: String? = null

    var ps_name: String? = null

    var ps_type: Int = 0

    /**
     * 0 离线 1 在线
     */
    var ps_state: String? = null

    /**
     * fastjson binds the JSON key share_type to this property because its Kotlin name does not
     * match that key.
     */
    @JSONField(name = "share_type")
    var ps_share_type: String? = null

    var ps_fault_status: String? = null

    var curr_power: ValueUnit? = null
    var today_energy: ValueUnit? = null // 今日发电量
    var today_energy_virgin: ValueUnit? = null
    var total_energy: ValueUnit? = null //  总发电量
    var connect_type: String? = null //  入网类型 1 上网  2 自发自用

    var original_design_capacity: Double? = null

    var design_capacity: ValueUnit? = null

    var meter_reduce_total: ValueUnit? = null // 减排量(电表)

    var today_income: ValueUnit? = null // 今日收益
    var total_income: ValueUnit? = null // 累计收益
    var co2_reduce_total: ValueUnit? = null
    var so2_reduce_total: ValueUnit? = null
    var tree_reduce_total: ValueUnit? = null
    var coal_reduce_total: ValueUnit? = null

    // 24小时能源曲线
    @get:JvmName("getPsEnergyGraphData")
    @set:JvmName("setPsEnergyGraphData")
    var ps_energy_graph_data: PsEnergyGraphData? = null

    var warn_count: List<String>? = null
    var error_count: List<String>? = null
    var off_count: List<String>? = null
    var accessing_count: List<String>? = null

    var has_ammeter: Int = 0 // 是否有交流电表 0 没有，1 有

    /**
     * The JSON key is_have_es_inverter fills this property, and the JvmName annotations fix the
     * Java accessor names as getIsHaveEsInverTer and setIsHaveEsInverTer.
     */
    @JSONField(name = "is_have_es_inverter")
    @get:JvmName("getIsHaveEsInverTer")
    @set:JvmName("setIsHaveEsInverTer")
    var isHaveEsInverTer: Int = 0 // 是否有储能变频器 0 没有，1 有

    var storage_inverter_data: List<StorageInverterDataBean>? = null
    var household_inverter_data: List<HouseholdInverterDataBean>? = null

    var household_inverter_base_data: List<InverterBaseData>? = null
    var storage_inverter_base_data: List<InverterBaseData>? = null

    /**
     * isPsOffLine checks only for 0, so a station in state 1 (poor) still counts as not offline.
     */
    var ps_health_status: Int = 0 // 0 1 2 3 电站健康状态 0 离线， 1 差， 2 中， 3 好
    var user_capacity_status: Int? = 0 // 电站户用容量设置状态

    var user_administrative_division_status: Int? = 0 // 电站户用行政区域编码状态

    var load_power_map: ValueUnit? = null
    var pv_power_map: ValueUnit? = null
    var zfzy_map: ValueUnit? = null
    var zfzy_map_virgin: ValueUnit? = null
    var zjzz_map: ValueUnit? = null//直接自耗点
    var zjzz_map_virgin: ValueUnit? = null//直接自耗点

    var p83088_map: ValueUnit? = null // 今日发电量

    var p83089_map: ValueUnit? = null // 今日用电量

    var p83118_map: ValueUnit? = null

    var p83119_map: ValueUnit? = null
    var p83119_map_virgin: ValueUnit? = null

    var p83120_map: ValueUnit? = null
    var p83120_map_virgin: ValueUnit? = null

    var p83122: String? = null

    var p83102_map: ValueUnit? = null
    var p83102_percent: String? = null

    var charging_discharging_power_map: ValueUnit? = null

    var battery_level_percent: String? = null

    var power_grid_power_map: ValueUnit? = null

    var negative_load_msg: String? = null

    var is_transform_system: String? = null

    var pr_scale: String? = null

    var moble_tel: String? = null

    @JSONField(name = "power_charge_setted")
    var powerChargeSetted: Int = 0

    /**
     * The key robot_num_sweep_capacity holds a nested object that is read into RobotValue. Both of
     * its counts stay 0 when the object omits them.
     */
    @JSONField(name = "robot_num_sweep_capacity")
    var robotValue: RobotValue? = null

    class RobotValue {
        var num: Int = 0
        var sweep_capacity: Int = 0

    }

    var data_last_update_time: String? = null

    var data_lasted_time: String? = null

    var overview_chart_index_color_rel: Map<String, String>? = null

    // 上级国家ID
    @JSONField(name = "ps_country_id")
    open var psCountryId: String? = null


    /**
     * 电站地理位置(汉字)
     */
    @JSONField(name = "ps_location")
    var psLocation: String? = null

    /**
     * WGS84经度
     */
    @JSONField(name = "wgs_longitude")
    var wgsLongitude: String? = null

    /**
     * WGS84纬度
     */
    @JSONField(name = "wgs_latitude")
    var wgsLatitude: String? = null

    /**
     * 火星（GCJ-02）经度
     */
    @JSONField(name = "gcj_longitude")
    var gcjLongitude: String? = null

    /**
     * 火星（GCJ-02）纬度
     */
    @JSONField(name = "gcj_latitude")
    var gcjLatitude: String? = null

    /**
     * 储能电站总使用电量（包含累计充、放电量）
     */
    @JSONField(name = "p83124_map")
    var storageTotalUsedPower: ValueUnit? = null

    /**
     * This flag starts as true.
     */
    var isPvPs: Boolean = true


    /**
     * connect_type is compared to exact strings: "1" makes isAllToGrid true and "2" makes
     * isPartToGrid true. Null or any other value makes both false.
     */
    val isAllToGrid: Boolean
        get() = "1" == connect_type


    val isPartToGrid: Boolean
        get() = "2" == connect_type


    /**
     * Only the string "1" counts as online, so a null ps_state reads as offline without throwing.
     */
    val isOnLine: Boolean
        get() = "1" == ps_state


    val isAccess: Boolean
        get() = "3" == valid_flag

    val isTransformSystem: Boolean
        get() = "1" == is_transform_system


    /**
     * Load is shown when either device is present. For example, has_ammeter = 0 and
     * isHaveEsInverTer = 1 still give true.
     */
    fun showLoad(): Boolean {
        return hasAmmeter() || hasEsInverter()
    }

    // 健康状态为 0 即视为电站离线
    fun isPsOffLine(): Boolean {
        return ps_health_status ==0
    }


    /**
     * Only the exact value 1 counts here; 0, 2 or any other number gives false.
     */
    fun hasEsInverter(): Boolean {
        return 1 == isHaveEsInverTer
    }

    fun hasAmmeter(): Boolean {
        return 1 == has_ammeter
    }

    fun PsDetailBean() {}

    /**
     * This is the base for the storage and household inverter beans. Its fields are the ones both
     * lists share, and the subclasses add their own signal fields.
     */
    open class InverterDataBean {
        var inverter_sn: String? = null
        var device_name: String? = null  //设备的设备名称(枚举类型)
        var device_code: String? = null //  设备编码
        var communication_dev_sn: String? = null  // 通讯设备序列号
        var device_model_code: String? = null  // 设备型号编码
        /**
         * Filled by deserialization through its public setter.
         */
        var device_type: String? = null

        /**
         * isDevOffline treats every value except 1 as offline, for example 0 or 2. Because the
         * default is 1, an inverter whose JSON lacks dev_status counts as online.
         */
        var dev_status: Int = 1   //出现 1 ，这个逆变器就是在线 ,出现 0和2 其它数字，逆变器就是离线中.
        var uuid: String? = null  //逆变器点uuid

        fun isDevOffline(): Boolean {
            return 1 != dev_status
        }

        var energy_flow: List<String>? = null
        var qdgl_kwgl_map: ValueUnit? = null // 启动功率
        var fzgl_map: ValueUnit? = null // 负载功率
        var cdgl_fdgl_map: ValueUnit? = null // 充电/放电功率

        /**
         * The base class and HouseholdInverterDataBean keep true here, and StorageInverterDataBean
         * overrides it to false.
         */
        open val isPv: Boolean
            get() = true

        var isSwitched: Boolean = false
    }

    // 储能逆变器
    class StorageInverterDataBean : InverterDataBean() {
        var p13141: String? = null// 母线 B类型连续工作指令
        var p13142: String? = null// 母线类型连续工作指令
        var p13011_map: ValueUnit? = null// 有功功率设置 交流侧

        var dev_fault_status: Int = 0


        var p13003_map: ValueUnit? = null // 当日充电量
        var p13003_map_virgin: ValueUnit? = null // 当日充电量
        var p13115_map: ValueUnit? = null // 当日放电量
        var p13115_map_virgin: ValueUnit? = null // 当日放电量
        var p13119_map: ValueUnit? = null //累计充电量
        var p13119_map_virgin: ValueUnit? = null //累计充电量
        var p13121_map: ValueUnit? = null//累计放电量
        var p13121_map_virgin: ValueUnit? = null//累计放电量
        var p13126_map: ValueUnit? = null//电池组温度
        var p13126_map_virgin: ValueUnit? = null//电池组温度
        var p13149_map: ValueUnit? = null//电网电压 峰值 直流侧
        var p13149_map_virgin: ValueUnit? = null//电网电压 峰值 直流侧
        var p13150_map: ValueUnit? = null//电网电压 谷值 直流侧
        var p13150_map_virgin: ValueUnit? = null//电网电压 谷值 直流侧

        var drm_status: String? = null
        var drm_status_name: String? = null

        var update_time: String? = null // 更新时间

        var ps_key: String? = null

        /**
         * Returning false lets code that holds a general InverterDataBean tell a storage inverter
         * apart without a type check.
         */
        override val isPv: Boolean
            get() = false

    }

    // 家用逆变器
    class HouseholdInverterDataBean : InverterDataBean() {

        var p14_map: ValueUnit? = null // 功率因数
        var p14_map_virgin: ValueUnit? = null // 功率因数
        var p24_map: ValueUnit? = null // 功率因数

        var p8074_map: ValueUnit? = null // 当日充电量
        var p8074_map_virgin: ValueUnit? = null // 当日充电量
        var p8075_map: ValueUnit? = null // 当日放电量
        var p8075_map_virgin: ValueUnit? = null // 当日放电量
        var p8079_map: ValueUnit? = null //累计充电量
        var p8079_map_virgin: ValueUnit? = null //累计充电量

        /**
         * These three fields describe the AC meter linked to this household inverter, and they are
         * read alongside the inverter's own has_ammeter flag.
         */
        var ameter_device_type: String? = null // 电表设备类型
        var ameter_uuid: String? = null
        var ameter_ps_key: String? = null

        var dev_fault_status: Int = 0

        /**
         * Unlike the outer Int has_ammeter, this one is a String, so hasAmmeter below compares it
         * against the text "1".
         */
        var has_ammeter: String? = null // 关联电表状态 1 有，0 没有

        var drm_status: String? = null
        var drm_status_name: String? = null

        var ps_key: String? = null

        /**
         * Only the exact text "1" gives true; null, "0" or a string such as "1.0" all give false.
         */
        fun hasAmmeter(): Boolean {
            return "1" == has_ammeter
        }

    }
}

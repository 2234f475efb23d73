/*
 * Extends DomesticPsDetailBean with fastjson-mapped micro-grid station data. It holds today's and
 * total grid, consumption and battery energy as ValueUnit values, plus a list of Ems entries.
 * ON_NET, OFF_NET and ON_OFF_NET are the string codes for the three grid modes.
 */
package com.priberel.chinahome.station.overview.bean

import com.alibaba.fastjson.annotation.JSONField
import com.priberel.kotlin.ValueUnit

class MicroDomesticPsDetailBean : DomesticPsDetailBean() {

    companion object {
        /**
         * 并网模式
         */
        const val ON_NET = "0"

        /**
         * 离网模式
         */
        const val OFF_NET = "1"

        /**
         * 并离网模式
         */
        const val ON_OFF_NET = "2"
    }

    @JSONField(name = "energy_scheme")
    var energyScheme: String? = null
    /**
     * Parsed as an Int but read back as decimal text, so 5 becomes "5" and a missing value stays
     * null.
     */
    @JSONField(name = "self_consumption_offset_reminder")
    private var offsetReminder: Int? = null

    fun getOffsetReminder(): String? {
        return offsetReminder?.toString()
    }

    fun setOffsetReminder(offsetReminder: Int?) {
        this.offsetReminder = offsetReminder
    }

    /**
     * Null when the payload has no energy_management_system_list key.
     */
    @JSONField(name = "energy_management_system_list")
    var emsList: List<Ems>? = null


    // 当日电表电表益网电量
    @JSONField(name = "p83197_map")
    var todayGridGet: ValueUnit? = null

    // 当日电表电表上网电量
    @JSONField(name = "p83195_map")
    var todayGridFeed: ValueUnit? = null

    // 当日消纳电量
    @JSONField(name = "p83055_map")
    var todayUsedPower: ValueUnit? = null


    // 当日蓄电池充电能量
    @JSONField(name = "p83049_map")
    var todayBatteryCharge: ValueUnit? = null

    // 当日蓄电池放电能量
    @JSONField(name = "p83051_map")
    var todayBatteryDischarge: ValueUnit? = null


    /**
     * Total counterpart of todayGridGet.
     */
    @JSONField(name = "p83196_map")
    var totalGridGet: ValueUnit? = null

    // 总电表上网电量
    @JSONField(name = "p83194_map")
    var totalGridFeed: ValueUnit? = null

    // 总消纳电量
    @JSONField(name = "p83054_map")
    var totalUsedPower: ValueUnit? = null

    // 总蓄电池充电能量
    @JSONField(name = "p83225_map")
    var totalBatteryCharge: ValueUnit? = null

    // 总蓄电池放电能量
    @JSONField(name = "p83226_map")
    var totalBatteryDischarge: ValueUnit? = null


    /**
     * Overridden here so this subclass binds the country id to the ps_country_id key.
     */
    @JSONField(name = "ps_country_id")
    override var psCountryId: String? = null


    /**
     * Holds one energy management system entry: its own and its meter's ps keys and device types,
     * power flow readings for load, PCS, PV, meter, battery and DC/DC, the grid type, the running
     * status code and name, and a list of energy-flow entries.
     */
    class Ems {

        @JSONField(name = "ems_ameter_ps_key")
        var ammeterPsKey: String? = null

        @JSONField(name = "ps_key")
        var emsPsKey: String? = null

        // 设备类型
        @JSONField(name = "device_type")
        var emsDeviceType: String? = null

        @JSONField(name = "ameter_device_type")
        var ammeterDeviceType: String? = null


        /**
         * Private, with a hand-written getter and setter, unlike the other fields.
         */
        @JSONField(name = "p24311")
        private var emsStatusCode: String? = null

        @JSONField(name = "p24007")
        var flowLoad: ValueUnit? = null

        @JSONField(name = "p24001")
        var flowPCS: ValueUnit? = null


        @JSONField(name = "p24004")
        var flowPV: ValueUnit? = null

        @JSONField(name = "p8018")
        var flowAmmeter: ValueUnit? = null

        @JSONField(name = "p24320")
        var microNetType: String? = null // 并网 离网

        /**
         * Kept as plain text, while the other flow readings are ValueUnit values.
         */
        @JSONField(name = "p24356")
        var flowBattery: String? = null

        @JSONField(name = "p24361")
        var flowDCDC: ValueUnit? = null

        @JSONField(name = "p24311_value_name")
        var emsStatusName: String? = null // 运行状态

        fun getEmsStatusCode(): String? {
            return emsStatusCode
        }

        /**
         * Returns this so calls can be chained after setting the code.
         */
        fun setEmsStatusCode(emsStatusCode: String?): Ems {
            this.emsStatusCode = emsStatusCode
            return this
        }

        // 能量流向
        @JSONField(name = "energy_flow")
        var energyFlow: List<String>? = null
    }
}

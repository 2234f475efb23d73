/*
 * Tariff edit data: fastjson maps unitCode and unitName to the param_income_unit keys, while the
 * two nullable string maps keep their property names.
 */
package com.priberel.libcreateplant.priceconfig.bean

import com.alibaba.fastjson.annotation.JSONField

import java.util.HashMap

data class EditTariffBean(
    @JSONField(name = "param_income_unit")
    var unitCode: String?,

    @JSONField(name = "param_income_unit_name")
    var unitName: String?,

    var powerElectricalChargeMap: HashMap<String, String>?,
    var powerSelfUseTimesChargeMap: HashMap<String, String>?
)

/*
 * Holds a unit entry read by fastjson; @JSONField maps snake_case keys to properties, and missing
 * string keys default to empty.
 */
package com.priberel.libhomeplus.bean.more

import com.alibaba.fastjson.annotation.JSONField

data class UnitBean(
    @JSONField(name = "target_unit")
    var targetUnit: String = "",
    @JSONField(name = "is_basic_unit")
    var isBasicUnit: Boolean = false,
    @JSONField(name = "unit_name")
    var unitName: String = "",
    @JSONField(name = "unit_conver_id")
    var unitConverId: String = "",
    @JSONField(name = "unit_type")
    var unitType: String = ""
) {
    /**
     * Returns only targetUnit instead of the data-class form, so the result is empty when that key
     * was absent.
     */
    override fun toString(): String {
        return targetUnit
    }
}

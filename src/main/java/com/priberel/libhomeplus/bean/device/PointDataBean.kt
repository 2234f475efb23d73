/*
 * Holds one device data point as nullable fields plus a private raw value. setValue passes
 * incoming text through StringUtils before storing it. getValue turns that stored text into a
 * display string, and getValueAndUnit adds either a placeholder or the unit to that result. For
 * three specific point ids, integer values are swapped for localized labels looked up through
 * ResourceUtils.
 */
package com.priberel.libhomeplus.bean.device

import com.elmelin.util.common.StringUtils
import com.elmelin.util.i18n.ResourceUtils
import java.text.MessageFormat

class PointDataBean {

    var code_id: Int? = null
    var code_id_order_id: String? = null
    var code_name: String? = null
    var dev_point_last_update_time: String? = null
    var is_platform_default_unit: Int? = null
    var is_show: Int? = null
    var order_id: Int? = null
    var order_num: Int? = null
    var original_value: String? = null
    var point_group_id: Int? = null
    var point_group_id_order_id: String? = null
    var point_group_name: String? = null
    var point_id: Int? = null
    var point_name: String? = null
    var point_sign: String? = null
    var relate: String? = null
    var time_stamp: String? = null
    var unit: String? = null
    var val_is_fixd: String? = null
    var valid_size: Int? = null

    /**
     * Written only by setValue, so it holds text already passed through getFriendlyString, or
     * stays null if setValue is never called.
     */
    private var rawValue: String? = null

    fun getValue(): String {
        val valueInt: Int
        try {
            // A null rawValue makes !! throw, and a non-integer such as "3.5" makes toInt throw.
            // The catch handles both, so such values are never mapped to labels.
            valueInt = rawValue!!.toInt()
        } catch (e: Exception) {
            return StringUtils.getFriendlyString(rawValue)
        }
        // Comparing strings means a null point_id gives null and matches none of the three
        // branches. Levels 0 to 12 map to labels, and any other integer, such as 13, drops to the
        // fallback below.
        if ("2011" == point_id?.toString()) {//风力等级
            when (valueInt) {
                0 -> return ResourceUtils.getString("I18N_COMMON_CALM")
                1 -> return ResourceUtils.getString("I18N_COMMON_LIGHT_AIR")
                2 -> return ResourceUtils.getString("I18N_COMMON_BREEZE")
                3 -> return ResourceUtils.getString("I18N_COMMON_GENTLE_BREEZE")
                4 -> return ResourceUtils.getString("I18N_COMMON_SOFT_BREEZE")
                5 -> return ResourceUtils.getString("I18N_COMMON_COOL_BREEZE")
                6 -> return ResourceUtils.getString("I18N_COMMON_STRONG_BREEZE")
                7 -> return ResourceUtils.getString("I18N_COMMON_STRONG_WIND")
                8 -> return ResourceUtils.getString("I18N_COMMON_COMMON_GALE")
                9 -> return ResourceUtils.getString("I18N_COMMON_STRONG_GALE")
                10 -> return ResourceUtils.getString("I18N_COMMON_WHOLE_GALE")
                11 -> return ResourceUtils.getString("I18N_COMMON_STORM")
                12 -> return ResourceUtils.getString("I18N_COMMON_TYPHOON")
            }
        }
        else if ("2013" == point_id?.toString()) {//风向
            // Codes 0 to 15 each pick one compass label. For example, 4 returns the
            // I18N_COMMON_EAST text.
            when (valueInt) {
                0 -> return ResourceUtils.getString("I18N_COMMON_WIND_DIRECTION1")
                1 -> return ResourceUtils.getString("I18N_COMMON_NORTH_NORTHEAST")
                2 -> return ResourceUtils.getString("I18N_COMMON_NORTHEAST")
                3 -> return ResourceUtils.getString("I18N_COMMON_EAST_NORTHEAST")
                4 -> return ResourceUtils.getString("I18N_COMMON_EAST")
                5 -> return ResourceUtils.getString("I18N_COMMON_EAST_SOUTHEAST")
                6 -> return ResourceUtils.getString("I18N_COMMON_SOUTHEAST")
                7 -> return ResourceUtils.getString("I18N_COMMON_SOUTH_SOUTHEAST")
                8 -> return ResourceUtils.getString("I18N_COMMON_SOUTH")
                9 -> return ResourceUtils.getString("I18N_COMMON_SOUTH_SOUTHWEST")
                10 -> return ResourceUtils.getString("I18N_COMMON_SOUTHWEST")
                11 -> return ResourceUtils.getString("I18N_COMMON_WEST_SOUTHWEST")
                12 -> return ResourceUtils.getString("I18N_COMMON_WEST")
                13 -> return ResourceUtils.getString("I18N_COMMON_WEST_NORTHWEST")
                14 -> return ResourceUtils.getString("I18N_COMMON_NORTHWEST")
                15 -> return ResourceUtils.getString("I18N_COMMON_NORTH_NORTHWEST")
            }
        } else if ("39006" == point_id?.toString()) {
            // Only 0 and 1 have labels here, so 2 falls through to the plain value.
            if (valueInt == 0) {
                return ResourceUtils.getString("I18N_COMMON_DIRECTION_POSITIVE")
            } else if (valueInt == 1) {
                return ResourceUtils.getString("I18N_COMMON_DIRECTION_REVERSE")
            }
        }

        // This fallback is shared by unknown point ids and out-of-range codes.
        return StringUtils.getFriendlyString(rawValue)

    }

    fun setValue(value: String?) {
        rawValue = StringUtils.getFriendlyString(value)
    }

    /**
     * getValue is evaluated up to three times. An empty result gives "--". Otherwise the formatted
     * value is returned alone when unit is null, or joined to unit with a single space.
     */
    fun getValueAndUnit(): String {
        return if (StringUtils.isEmpty(getValue())) "--" else if (unit == null) ResourceUtils.formatValue(getValue()) else MessageFormat.format("{0} {1}", ResourceUtils.formatValue(getValue()), unit)
    }
}

/*
 * Maps the integer battery codes 1 and 2 to enum constants that carry a unit label and a localized
 * description, and offers static lookups from a raw code to the constant, its unit or its
 * description. Each lookup scans values() in order and returns null or an empty string when no
 * constant has the code.
 */
package com.priberel.libcreateplantold.tapplantinfo

import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils

enum class BatteryType(val typeInt: Int, val typeUnit: String) {
    /**
     * This kWh label is resolved once, when the enum class is first loaded, so it does not follow
     * a later change of resource strings.
     */
    LI(1, ResourceUtils.getString(R.string.I18N_COMMON_KWH)),
    LEAD_ACID(2, "Ah");

    /**
     * The getter recomputes the text from typeInt on every read, and the stored field only keeps
     * the last result.
     */
    var typeDesc: String = ""
        private set
        get() {
            when (typeInt) {
                1 -> {
                    field = ResourceUtils.getString(R.string.I18N_COMMON_LITHIUM_BATTERY)
                }
                2 -> {
                    field = ResourceUtils.getString(R.string.I18N_COMMON_LEAD_ACID_BATTERY)
                }
            }
            return field
        }

    companion object {
        fun getType(value: Int): BatteryType? {
            for (type in BatteryType.values()) {
                if (type.typeInt == value) {
                    return type
                }
            }
            return null
        }

        fun getUnit(value: Int): String? {
            for (type in BatteryType.values()) {
                if (type.typeInt == value) {
                    return type.typeUnit
                }
            }
            return null
        }

        /**
         * An unknown code such as 3 gives an empty string, not null.
         */
        fun getDesc(value: Int): String {
            for (type in BatteryType.values()) {
                if (type.typeInt == value) {
                    if (value == 1) {
                        return ResourceUtils.getString(R.string.I18N_COMMON_LITHIUM_BATTERY)
                    } else if (value == 2) {
                        return ResourceUtils.getString(R.string.I18N_COMMON_LEAD_ACID_BATTERY)
                    }
                }
            }
            return ""
        }
    }
}

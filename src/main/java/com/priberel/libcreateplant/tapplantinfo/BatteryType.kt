/*
 * Maps integer battery type codes to enum entries, unit labels and localized descriptions. Only
 * codes 1 and 2 are known. Each lookup scans all entries in order. For any other code, getType and
 * getUnit return null and getDesc returns an empty string.
 */
package com.priberel.libcreateplant.tapplantinfo

import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import java.util.Objects

enum class BatteryType(val typeInt: Int, val typeUnit: String) {
    /**
     * The kWh label is read once, when the enum is first initialized; if the lookup returns null,
     * requireNonNull throws NullPointerException with the given message.
     */
    LI(1, Objects.requireNonNull<String>(ResourceUtils.getString(R.string.I18N_COMMON_KWH), "getString(R.string.I18N_COMMON_KWH) must not be null")),
    LEAD_ACID(2, "Ah");

    /**
     * Recomputed from typeInt on every read, so it follows the current resource strings; the
     * backing field only keeps the last result and cannot be set from outside.
     */
    var typeDesc: String = ""
        get() {
            when (typeInt) {
                1 -> field = ResourceUtils.getString(R.string.I18N_COMMON_LITHIUM_BATTERY)
                2 -> field = ResourceUtils.getString(R.string.I18N_COMMON_LEAD_ACID_BATTERY)
            }
            return field
        }
        private set

    companion object {
        fun getType(value: Int): BatteryType? {
            for (type in values()) {
                if (type.typeInt == value) {
                    return type
                }
            }
            return null
        }

        /**
         * For example, getUnit(2) gives "Ah" and getUnit(3) gives null.
         */
        fun getUnit(value: Int): String? {
            for (type in values()) {
                if (type.typeInt == value) {
                    return type.typeUnit
                }
            }
            return null
        }

        /**
         * Matches the typeDesc getter: 1 gives the lithium string, 2 the lead-acid string, and an
         * unknown code such as 5 falls through the loop to "".
         */
        fun getDesc(value: Int): String {
            for (type in values()) {
                if (type.typeInt == value) {
                    return if (value == 1)
                        ResourceUtils.getString(R.string.I18N_COMMON_LITHIUM_BATTERY)
                    else if (value == 2)
                        ResourceUtils.getString(R.string.I18N_COMMON_LEAD_ACID_BATTERY)
                    else
                        ""
                }
            }
            return ""
        }
    }
}

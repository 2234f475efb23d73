/*
 * Validates that an entered number lies within minValue and maxValue, inclusive at both ends.
 */
package com.priberel.libcreateplant.utils

import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.exedittext.validation.METValidator

class ValueRangeValidator(
    private val maxValue: Double,
    private val minValue: Double,
    error: String = I18nUtil.getString("I18N_COMMON_DIALOG_INPUT_BEYOND") + "\n[0.0001, 99999999.9999]"
) : METValidator(error) {

    var error: String = error

    override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
        // Blank input passes, so an empty field is not flagged.
        if (text.toString().trim().isNullOrEmpty()) return true
        // Text that I18nUtil cannot normalize into a parsable double fails.
        val value = I18nUtil.getStandardNum(text.toString())?.toDoubleOrNull() ?: return false
        return (value >= minValue
                && value <= maxValue)
    }
}

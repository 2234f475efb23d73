/*
 * Checks that input has no more than digitsLenght characters after the last locale decimal point,
 * and input without that point always passes. For example, with a limit of 3, "1.2345" has four
 * digits and fails.
 */
package com.priberel.libcreateplant.utils

import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.exedittext.validation.METValidator

class DigitsLenghtValidator(
    private val digitsLenght: Int,
    var error: String = I18nUtil.getString("I18N_DEVICEFORMULA_GAIN_VALUE_BITS_MORE3")
) : METValidator(error) {
    override fun isValid(charSequence: CharSequence, isEmpty: Boolean): Boolean {
        val point = I18nUtil.getDecimalPoint()
        val indexOf = charSequence.lastIndexOf(point)
        if (indexOf != -1) {
            val size = charSequence.length - charSequence.lastIndexOf(point) - 1
            return size <= digitsLenght
        }
        return true
    }

}

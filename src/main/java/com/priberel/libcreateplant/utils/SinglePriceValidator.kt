/*
 * Validates a price field: blank input passes, and anything else must satisfy
 * I18nUtil.isInputValueRight.
 */
package com.priberel.libcreateplant.utils

import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.exedittext.validation.METValidator

class SinglePriceValidator(errorMsg: String) : METValidator(errorMsg) {

    override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
        return text.isBlank() || I18nUtil.isInputValueRight(text.toString())
    }
}

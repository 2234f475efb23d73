/*
 * Adds EditText helpers for prices. setPriceText clears the field for null or empty input;
 * otherwise it rounds to at most four fraction digits, drops trailing zeros and writes the number
 * in locale form. setCommonFilter only sets the input filters.
 */
package com.priberel.libcreateplant.utils

import android.text.InputFilter
import android.widget.EditText

import com.elmelin.util.i18n.I18nUtil

import java.math.BigDecimal
import java.text.DecimalFormat

fun EditText.setPriceText(price: String?,isEditable:Boolean = false) {
    if (price.isNullOrEmpty()) {
        setText("")
    } else {
        val decimalFormat = DecimalFormat("#.####")
        // For example, "12.50000" becomes "12.5" and "3.14159" becomes "3.1416"; text that is not
        // a number makes BigDecimal throw.
        val result = decimalFormat.format(BigDecimal(price))
        // When getStandardNum returns null, the field keeps its previous text.
        I18nUtil.getStandardNum(result)?.let {standardNum->
            if(isEditable){
                setText(I18nUtil.getLocaleNum(standardNum))
            }else{
                setText(I18nUtil.format2Local(standardNum))
            }
        }
    }
}

fun EditText.setCommonFilter(filters:Array<InputFilter>){
    setFilters(filters)
}

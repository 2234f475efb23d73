/*
 * Shows a numeric price string on a TextView in local format, and clears the text when the string
 * is null or empty.
 */
package com.priberel.libcreateplant.utils

import android.widget.TextView
import com.elmelin.util.i18n.I18nUtil
import java.math.BigDecimal
import java.text.DecimalFormat

//设置TextView 显示本地化格式的价格，最多保留4位小数
fun TextView.setPriceText(price: String?) {
    if (price.isNullOrEmpty()) {
        this.setText("")
    } else {
        // Rounds to at most four decimals and drops trailing zeros, so "12.345670" becomes
        // "12.3457"; BigDecimal throws on non-numeric input.
        val df = DecimalFormat("#.####")
        val decimal = BigDecimal(price)
        val result = df.format(decimal)
        this.setText(
            I18nUtil.format2Local(
                I18nUtil.getStandardNum(
                    result
                )
            )
        )
    }
}

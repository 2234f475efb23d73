package com.priberel.libcreateplant.util

import android.widget.TextView

/**
 * Shows a tariff price in its text view; a missing price shows nothing.
 */
object PriceTextBinder {
    @JvmStatic
    fun bindPrice(textView: TextView, price: String?) {
        textView.text = price ?: ""
    }
}

/*
 * Data-binding adapter for the price attribute; a null or empty price leaves the TextView's
 * current text unchanged.
 */
package com.priberel.libcreateplant.utils

import android.text.TextUtils
import android.widget.TextView
import androidx.databinding.BindingAdapter

@BindingAdapter(value = ["price"],requireAll = false)
fun setTextViewPrice(tv: TextView?, price:String?){
    if(!TextUtils.isEmpty(price)){
        tv!!.setPriceText(price)
    }
}

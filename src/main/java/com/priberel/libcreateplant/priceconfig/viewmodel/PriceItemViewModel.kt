/*
 * Wraps one PriceItemBean in an ObservableField so layouts can observe it; init fills the field
 * from the constructor bean.
 */
package com.priberel.libcreateplant.priceconfig.viewmodel

import androidx.databinding.ObservableField

import com.priberel.libcreateplant.priceconfig.bean.PriceItemBean

class PriceItemViewModel(
    val itemBean: PriceItemBean
) {

    var item: ObservableField<PriceItemBean> = ObservableField<PriceItemBean>()

    init {
        item.set(itemBean)
    }
}

/*
 * Row holder for a searchable price-unit list: it finds the text and icon views once when
 * constructed, then setData shows the bean's name and shows the icon only for a selected bean.
 */
package com.priberel.libcreateplant.priceconfig.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.priberel.libcreateplant.priceconfig.bean.PriceUnitBean
import com.priberel.libhomeplus.R
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

class SearchablePriceViewHolder(parent: ViewGroup, res: Int) : BaseViewHolder<PriceUnitBean>(parent, res) {


    /**
     * The !! makes construction throw if the layout given as res lacks these ids.
     */
    private val itemText: TextView = itemView.findViewById<TextView>(R.id.item_text)!!
    private val selectedIcon: FontIconView = itemView.findViewById<FontIconView>(R.id.icon_selected)!!
override fun setData(data: PriceUnitBean) {
    super.setData(data)
    itemText.text = data.name
    if (data.isSelected) {
        selectedIcon.visibility = View.VISIBLE
    } else {
        selectedIcon.visibility = View.GONE
    }

}
}

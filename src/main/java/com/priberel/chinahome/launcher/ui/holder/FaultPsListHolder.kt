/*
 * Shows one FaultPsListBean as a list row. The row displays ps_name. When select is true it shows
 * the select icon and colours the name with brand_color. Otherwise it hides the icon with GONE and
 * colours the name black.
 */
package com.priberel.chinahome.launcher.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priberel.chinahome.R
import com.priberel.chinahome.launcher.bean.home.FaultPsListBean
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

class FaultPsListHolder(parent: ViewGroup?, layout_id: Int) :
    BaseViewHolder<FaultPsListBean>(parent, layout_id) {
    private val sortNameView: TextView = itemView.findViewById(R.id.tv_sort_name)
    private val selectIcon: FontIconView = itemView.findViewById(R.id.icon_select)

    override fun setData(bean: FaultPsListBean?) {
        super.setData(bean)
        sortNameView.text = bean?.ps_name
        // A null bean fails the select == true check, so it gets a hidden icon, black text and a
        // null name.
        selectIcon.visibility = if (bean?.select == true) View.VISIBLE else View.GONE
        sortNameView.setTextColor(
            if (bean?.select == true) context.resources.getColor(R.color.brand_color)
            else context.resources.getColor(R.color.black)
        )
    }

    override fun setData(bean: FaultPsListBean?, min: Long, max: Long) {
        super.setData(bean, min, max)
    }
}

/*
 * Binds one DeviceModelPage row in a selectable list: the row text is the model code, and a check
 * icon is shown only when ColumnManager's shared selection contains the model id. The three child
 * views are looked up once, when the holder is constructed, and reused on every bind.
 */
package com.priberel.chinahome.klauncher.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberel.chinahome.R
import com.priberel.chinahome.common.manager.ColumnManager
import com.priberel.chinahome.klauncher.bean.DeviceModelPage
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

class SelectDeviceModelHolder(parent: ViewGroup?, res: Int) :
    BaseViewHolder<DeviceModelPage>(parent, res) {
    override fun setData(data: DeviceModelPage?) {
        super.setData(data)
        sortNameView?.let {
            it.text = data?.device_model_code ?: ""
        }
        if (ColumnManager.instance.isSelected(data?.device_model_id ?: "")) {
            selectIconView?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when selection changes.
            selectIconView?.visibility = View.INVISIBLE
        }

    }

    private val sortNameView: TextView? = itemView.findViewById(R.id.tv_sort_name)
    private val selectIconView: FontIconView? = itemView.findViewById(R.id.icon_select)
    private val itemLayout: RelativeLayout? = itemView.findViewById(R.id.item_layout)

}

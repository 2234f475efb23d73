/*
 * Shows the device models held by the ColumnManager singleton, followed by one trailing "add" row.
 * The adapter keeps no list of its own; it reads the count and the models from ColumnManager on
 * each bind. A model row's remove button passes that row's position to onTypeSelected and then
 * rebinds everything. The add row passes -1 to onTypeSelected and then opens the device type
 * selection screen through ARouter.
 */
package com.priberel.chinahome.klauncher.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.chinahome.R
import com.priberel.chinahome.common.manager.ColumnManager
import com.priberel.chinahome.klauncher.bean.DeviceModelPage
import com.elmelin.util.resource.ResourceUtils

class DeviceModelFilterAdapter(private val context: Context, private val onTypeSelected: (position: Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_TYPE = 1
        const val TYPE_ADD = 0
    }

    override fun getItemCount(): Int {
        // The extra row is the add button; for example 3 models give 4 rows, positions 0 to 2 for
        // models and 3 for add, while 0 models give only the add row.
        return ColumnManager.getInstance().getDeviceModelCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the add row; every other position maps directly onto the model
        // list.
        if (position == itemCount - 1) {
            return TYPE_ADD
        }

        return TYPE_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add row has nothing that depends on position, so its text is set once in
        // onCreateViewHolder.
        if (holder is DeviceTypeHolder) {
            holder.removeView?.tag = position
            // Each element of the model list is cast to DeviceModelPage before its code is shown.
            val type = ColumnManager.getInstance().getDeviceModelList()[position] as DeviceModelPage
            holder.typeView?.text = type.device_model_code
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_device_model_filter_new, parent, false)
            val holder = DeviceTypeHolder(view)
            holder.removeView?.setOnClickListener {
                // The tag holds the position from the latest bind, so a recycled holder reports
                // the row it currently shows.
                val tag = holder.removeView?.tag as Int
                onTypeSelected.invoke(tag)
                // The adapter removes nothing itself; rebinding re-reads ColumnManager after the
                // callback has returned.
                notifyDataSetChanged()
            }
            return holder
        }

        val view = LayoutInflater.from(context).inflate(R.layout.item_add_device_model, parent, false)
        val holder = AddTypeHolder(view)
        holder.addTypeView?.text = "+" + ResourceUtils.getString(R.string.I18N_COMMON_ADDING_DEVICE_MODEL)
        holder.addTypeView?.setOnClickListener {
            // -1 tells the callback that the add row was tapped rather than a model position.
            onTypeSelected.invoke(-1)
            ARouter.getInstance().build("/chinahome/SelectStationDeviceTypeActivity").navigation(context)
        }
        return holder
    }

    class DeviceTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView: TextView? = itemView.findViewById(R.id.tv_device_type)
        val removeView: TextView? = itemView.findViewById(R.id.tv_remove)
    }

    class AddTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addTypeView: TextView? = itemView.findViewById(R.id.tv_add_type)
    }
}

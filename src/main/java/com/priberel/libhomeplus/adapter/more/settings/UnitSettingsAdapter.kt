/*
 * Lists unit settings, each row showing a unit's name and its target unit, and reports row taps by
 * position to a single listener.
 */
package com.priberel.libhomeplus.adapter.more.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.more.UnitBean

class UnitSettingsAdapter(mList: MutableList<UnitBean>) :
    RecyclerView.Adapter<UnitSettingsAdapter.ViewHolder>() {

    private var itemClickListener: OnItemClickListener2? = null
    /**
     * This is the caller's list itself, not a copy, so changes made through either reference
     * appear here but still need a notify call to redraw.
     */
    private var units: MutableList<UnitBean> = mList

    override fun getItemCount() = units.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time rather than captured from the bind, so the index
            // stays correct after moves; it can be RecyclerView.NO_POSITION (-1) while an update
            // is pending.
            this.itemClickListener?.onItemClick(holder.adapterPosition)
        }

        val unit = units[position]
        holder.bind(unit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_setting_unit_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replaces any earlier listener; taps are ignored until one is set.
     */
    fun setOnItemClickListener(listener: UnitSettingsAdapter.OnItemClickListener2) {
        this.itemClickListener = listener;
    }

    class ViewHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {

        /**
         * Both views are looked up on every bind rather than cached in fields.
         */
        fun bind(unit: UnitBean) {
            itemView.findViewById<TextView>(R.id.tv_title).text = unit.unitName
            itemView.findViewById<TextView>(R.id.tv_text).text = unit.targetUnit
        }
    }

    interface OnItemClickListener2 {
        fun onItemClick(pos: Int)
    }
}

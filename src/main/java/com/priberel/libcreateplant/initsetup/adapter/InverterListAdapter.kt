/*
 * Lists inverters in a RecyclerView, one inflated row per InverterItem, and turns row taps into
 * selection toggles. Each bind draws a check glyph and colour from the item's isSelect, plus its
 * serial and device type. A tap flips isSelect on the shared item and then passes the row position
 * to onItemClick.
 */
package com.priberel.libcreateplant.initsetup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libcreateplant.initsetup.bean.InverterItem
import com.priberel.libhomeplus.R

class InverterListAdapter(private val context: Context) : RecyclerView.Adapter<InverterListAdapter.MyViewHolder>() {
    /**
     * Defaults to a no-op. The adapter never rebinds after a toggle, so a changed glyph shows only
     * once the row is bound again.
     */
    var onItemClick: (Int) -> Unit = {}
    /**
     * A null list gives zero rows; taps change these items in place.
     */
    var items: MutableList<InverterItem>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, so the listener follows the row if items
            // shift after binding.
            items?.get(holder.adapterPosition)?.let {
                it.isSelect = !it.isSelect
            }
            onItemClick(holder.adapterPosition)
        }
        items?.get(holder.adapterPosition)?.let { item ->
            if (item.isSelect) {
                holder.checkBox.text = "\ue70e"
                holder.checkBox.setTextColor(context.resources.getColor(R.color.brand_color))
            } else {
                holder.checkBox.text = "\ue70d"
                holder.checkBox.setTextColor(context.resources.getColor(R.color.disable_color))
            }
            holder.titleView.text = item.sn
            holder.textView.text = item.deviceType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): MyViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.cp_select_inverter_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val textView: TextView = itemView.findViewById(R.id.tvText)
        val checkBox: TextView = itemView.findViewById(R.id.checkBox)
    }
}

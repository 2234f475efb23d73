package com.priberel.libcreateplant.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libhomeplus.R

/**
 * The device SNs of the plant being created. A SN the cloud refused ([SnBean.TEST_REPEAT]) shows in the error
 * colour; a row's delete icon asks [onDelete] to open that row's delete menu (its position in the list view).
 */
class SnListAdapter(private var snList: List<SnBean>, private val onDelete: (Int) -> Unit) :
    RecyclerView.Adapter<SnListAdapter.SnViewHolder>() {

    fun setData(list: List<SnBean>) {
        snList = list
    }

    override fun getItemCount(): Int = snList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnViewHolder =
        SnViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cp_item_device_sn, parent, false))

    override fun onBindViewHolder(holder: SnViewHolder, position: Int) {
        val bean = snList[position]
        holder.snText.text = bean.sn
        holder.snText.setTextColor(ContextCompat.getColor(holder.itemView.context,
            if (bean.mode == SnBean.TEST_REPEAT) R.color.error_color else R.color.text_dark))
    }

    inner class SnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val snText: TextView = itemView.findViewById(R.id.tv_sn)

        init {
            itemView.findViewById<View>(R.id.icon_delete).setOnClickListener { onDelete(adapterPosition) }
        }
    }
}

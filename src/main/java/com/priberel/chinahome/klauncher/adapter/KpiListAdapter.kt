/*
 * Shows a list of KPI strings as one text row per entry. setKpis swaps in a new list and redraws
 * every row.
 */
package com.priberel.chinahome.klauncher.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberel.chinahome.R

open class KpiListAdapter(
    private var context: Context,
    private var kpis : List<String>     // KPI列表
)
    : RecyclerView.Adapter<KpiListAdapter.KpiHolder>() {

    class KpiHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val kpiView: TextView? = itemView.findViewById(R.id.tv_kpi)
    }

    override fun getItemCount(): Int {
        return kpis.size
    }

    override fun onBindViewHolder(holder: KpiHolder, position: Int) {
        // Positions index kpis directly, and getItemCount bounds them to its size.
        holder.kpiView?.text = kpis.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KpiHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_kpi,parent,false)
        return KpiHolder(view)
    }

    /**
     * The list is stored by reference, so later edits the caller makes to it appear after the next
     * redraw.
     */
    fun setKpis(list: List<String>){
        this.kpis = list
        notifyDataSetChanged()
    }

}

/*
 * Shows a list of PriceUnitBean entries in a RecyclerView, where each row shows the name and a
 * check image only when its bean is selected. onCreateViewHolder inflates the row layout,
 * onBindViewHolder passes the bean at that position to ItemViewHolder.bindData, and a tap on the
 * row hands that bean to itemClick. Selection lives in the beans of the mutable data list and the
 * adapter never changes it, so the caller updates isSelected and notifies the adapter.
 */
package com.priberel.libcreateplant.priceconfig.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.priberel.libcreateplant.priceconfig.bean.PriceUnitBean
import com.priberel.libhomeplus.R
import com.elmelin.widget.BaseTitleView

class PriceUnitRecyclerViewAdapter(
    private val mContext: Context,
    var data: ArrayList<PriceUnitBean>,
    private val itemClick: (PriceUnitBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    inner class ItemViewHolder(
        val containerView: View
    ) : RecyclerView.ViewHolder(containerView){
        fun bindData(data: PriceUnitBean) {
            itemView.findViewById<BaseTitleView>(R.id.tvTitle).text = data.name
            // Both branches set visibility because rows are recycled, so a row reused from a
            // selected bean would otherwise keep its image.
            if (data.isSelected) {
                itemView.findViewById<ImageView>(R.id.ivImg).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.ivImg).visibility = View.GONE
            }

            // The listener is set again on each bind, so a tap always reports the bean now shown
            // in this row.
            itemView.findViewById<RelativeLayout>(R.id.rlItem).setOnClickListener {
                itemClick(data)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindData(data[position])
        }
    }

    override fun onCreateViewHolder(view: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.cp_item_price_unit, view, false)
        return ItemViewHolder(itemView)
    }
}

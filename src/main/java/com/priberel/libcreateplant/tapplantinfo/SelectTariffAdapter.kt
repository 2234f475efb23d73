/*
 * Feeds tariff rows to a list view, reusing recycled row views through a holder kept in each
 * view's tag. Each bind fills the unit, the formatted price and the time slot. Taps on the unit
 * area or the time field report the row position to itemClick; the caller owns what happens next.
 */
package com.priberel.libcreateplant.tapplantinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberel.libcreateplant.util.PriceTextBinder
import com.priberel.libhomeplus.R
import com.elmelin.widget.ExEditText

class SelectTariffAdapter(
    val mContext: Context?,
    var data: ArrayList<TimeTariffBean>,
    val itemClick: (
        position: Int,
    ) -> Unit
) : BaseAdapter() {

    fun addData(inData: ArrayList<TimeTariffBean>) {
        // Replaces the whole list reference rather than appending, so later changes to the
        // caller's list show up on the next redraw.
        data = inData
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = null

        val holder: ItemViewHolder

        if (convertView == null) {
            // The row is inflated without a parent, so the layout's root layout params are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.cp_item_select_tariff, null)
            holder = ItemViewHolder(view)
            // The holder is stored in the tag so a recycled convertView can get it back in the
            // else branch below.
            view!!.tag = holder
        } else {
            view = convertView
            holder = view.tag as ItemViewHolder
        }
        holder.bindData(getItem(position), position)
        return view
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): TimeTariffBean {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // The id equals the position, so ids are not stable when rows are added or removed.
        return (position * 1L)
    }

    inner class ItemViewHolder(val containerView: View) {
        fun bindData(data: TimeTariffBean, position: Int) {
            val tvUnit = containerView.findViewById(R.id.tvUnit) as TextView
            tvUnit.setText(data.unit)
            PriceTextBinder.bindPrice(containerView.findViewById(R.id.tvValue),data.tafiff)
            val etTime = containerView.findViewById(R.id.etTime) as ExEditText
            etTime.setText(data.timeSolt)
            // Listeners are set on every bind so that a recycled row reports its current position,
            // not the one it was first bound to.
            containerView.findViewById<RelativeLayout>(R.id.rlUnit).setOnClickListener {
                itemClick.invoke(position)
            }
            etTime.setOnClickListener {
                itemClick.invoke(position)
            }

        }
    }
}

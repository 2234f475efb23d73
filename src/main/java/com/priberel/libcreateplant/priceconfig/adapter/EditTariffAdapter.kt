/*
 * Shows TimeTariffBean rows through a BaseAdapter: getView inflates cp_item_edit_tariff only when
 * no recycled view is passed in, keeps an ItemViewHolder in the view's tag, and binds the unit,
 * tariff and time slot. Tapping the unit area or the time text sends the row position back through
 * itemClick. addData swaps in a whole new list and asks the list to redraw.
 */
package com.priberel.libcreateplant.priceconfig.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.priberel.libcreateplant.tapplantinfo.TimeTariffBean
import com.priberel.libcreateplant.utils.setPriceText
import com.priberel.libhomeplus.R

import android.widget.TextView

@SuppressLint("SetTextI18n")
class EditTariffAdapter(
    val mContext: Context?,
    var data: ArrayList<TimeTariffBean>,
    val itemClick:(position:Int)->Unit
) : BaseAdapter() {

    override fun getItem(position: Int): TimeTariffBean {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun addData(inData: ArrayList<TimeTariffBean>) {
        // The list reference is replaced, not appended to, so callers must pass the full list they
        // want shown.
        data = inData
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The holder is created only on inflate, so any convertView this adapter gets back already
        // carries an ItemViewHolder in its tag.
        val itemView = convertView ?: let {
            LayoutInflater.from(mContext).inflate(
                R.layout.cp_item_edit_tariff,
                null
            ).apply {
                tag = ItemViewHolder(this)
            }
        }

        (itemView.tag as ItemViewHolder).bindData(getItem(position),position)

        return itemView
    }

    inner class ItemViewHolder(val containerView: View) {
        private val tvUnit = containerView.findViewById<TextView>(R.id.tvUnit)
        private val tvValue = containerView.findViewById<TextView>(R.id.tvValue)
        private val tvTime = containerView.findViewById<TextView>(R.id.tvTime)
        private val rlUnit = containerView.findViewById<View>(R.id.rlUnit)

        fun bindData(data: TimeTariffBean, position: Int) {
            tvUnit.text = data.unit

            tvValue.setPriceText(data.tafiff)

            tvTime.text = data.timeSolt

            // Listeners are set again on every bind so that a recycled view reports its current
            // position, not the one it was first built for.
            rlUnit.setOnClickListener {
                itemClick.invoke(position)
            }

            tvTime.setOnClickListener {
                itemClick.invoke(position)
            }
        }
    }


}

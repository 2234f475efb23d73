/*
 * Shows DesignCapacity entries as single-choice chips where at most one is highlighted, tracked by
 * its position in selectedPosition. A tap selects a chip and reports its min_value and max_value
 * to OnRangeSelectListener, each as a string divided by 1000. Tapping the selected chip again
 * clears it and reports two empty strings. clearSelection and resetSelection drop the highlight
 * without calling the listener. setCapacityList swaps the data but leaves selectedPosition
 * unchanged.
 */
package com.priberel.chinahome.klauncher.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.chinahome.R
import com.priberel.chinahome.klauncher.bean.DesignCapacity
import com.priberel.libbase.ui.KeyboardUtil

class CapacityRangeAdapter(private val context: Context) :
    RecyclerView.Adapter<CapacityRangeAdapter.CapacityHolder>() {

    interface OnRangeSelectListener {
        fun onRangeSelected(minCp: String?, maxCp: String?)
    }

    /**
     * -1 means no chip is selected; any other value is an index into capacityList.
     */
    private var selectedPosition = -1   // 选中的项目
    private var capacityList = ArrayList<DesignCapacity>()   // 规模列表
    private var rangeListener: OnRangeSelectListener? = null

    override fun getItemCount(): Int {
        return capacityList.size
    }

    override fun onBindViewHolder(holder: CapacityHolder, position: Int) {
        // The click listener is created once per holder in onCreateViewHolder, so the current
        // position is kept in the tag for it to read after the holder is recycled.
        holder.nameView?.tag = position

        val designCapacity = capacityList[position]

        holder.nameView?.text = designCapacity.code_name

        // The selected chip gets the brand color and a highlighted background; all others get the
        // gray style.
        if (selectedPosition == position) { //选中
            holder.nameView?.setTextColor(context.resources.getColor(R.color.brand_color))
            holder.nameView?.background =
                context.resources.getDrawable(R.drawable.bg_filter_white_brand)
        } else {//未选中
            holder.nameView?.setTextColor(context.resources.getColor(R.color.color_6f6d6d))
            holder.nameView?.background =
                context.resources.getDrawable(R.drawable.bg_gray_corner_6)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapacityHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_filter_ps_type, parent, false)
        val holder = CapacityHolder(view)
        holder.nameView?.setOnClickListener {
            KeyboardUtil.hideShowKeyboard(context, view)
            val tag = holder.nameView?.tag as Int
            // A tap on the chip that is already selected toggles it off, so the listener receives
            // ("", "").
            if (selectedPosition == tag) {
                selectedPosition = -1
                rangeListener?.onRangeSelected("", "")
                // Rebinding every row is what clears the highlight on the chip that was selected
                // before.
                notifyDataSetChanged()
            } else {
                selectedPosition = tag
                var minValue = ""
                var maxValue = ""
                // An empty or null bound stays "", so an open-ended range reports "" for that
                // side.
                if (!TextUtils.isEmpty(capacityList[selectedPosition].min_value)) {
                    // Integer division truncates, for example "25000" gives "25" and "1500" gives
                    // "1".
                    minValue = (capacityList[selectedPosition].min_value?.toInt()!! / 1000).toString()
                }

                if (!TextUtils.isEmpty(capacityList[selectedPosition].max_value)) {
                    maxValue = (capacityList[selectedPosition].max_value?.toInt()!! / 1000).toString()
                }
                rangeListener?.onRangeSelected(minValue, maxValue)
                notifyDataSetChanged()
            }
        }
        return holder
    }

    fun setCapacityList(designCapacities: ArrayList<DesignCapacity>?) {
        // A null list becomes an empty list, so getItemCount returns 0 rather than failing.
        capacityList = designCapacities ?: ArrayList()
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Does the same as clearSelection.
     */
    fun resetSelection() {
        clearSelection()
    }

    fun setRangeListener(listener: OnRangeSelectListener) {
        rangeListener = listener
    }

    class CapacityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tv_filter_name)
    }
}

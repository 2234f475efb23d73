/*
 * Displays code/name pairs as toggleable filter chips and keeps the set of selected code values.
 * Each bound chip carries its code value in its tag. A click runs the plain click callback, then
 * toggles that value in the selection and hands the whole selection to the listener. Finally it
 * redraws every row, so the highlight styles always follow the selection.
 */
package com.priberel.chinahome.klauncher.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberel.chinahome.R
import com.priberel.chinahome.klauncher.bean.PairCodeValue

class FilterItemAdapter<T : PairCodeValue?>(private var context: Context, private val clickCallback: Function0<Unit>) : RecyclerView.Adapter<FilterItemAdapter.FilterHolder>() {

    /**
     * Stays null until setItems is called; getItemCount then reports 0 rows.
     */
    private var items : List<T> ?= null

    interface FilterChangeListener{
        fun onSelectionChanged(values: ArrayList<String>)
    }
    private var selectionListener : FilterChangeListener?= null
    /**
     * Holds code values rather than positions, and setItems does not clear it, so a value stays
     * selected across new item lists whenever the same code appears again.
     */
    private var selectedValues: ArrayList<String> = ArrayList()

    class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val nameView: TextView? = itemView.findViewById(R.id.tv_filter_name)
    }

    /**
     * Only redraws; the selection listener is not told about the cleared selection.
     */
    fun clearSelection(){
        selectedValues.clear()
        notifyDataSetChanged()
    }

    fun setSelectionListener(callback: FilterChangeListener){
        this.selectionListener = callback
    }

    private fun handleItemClick(holder: FilterHolder){
        this.clickCallback.invoke()

        // 被点击的项的值
        val item = holder.nameView?.tag as String

        // Toggle example: with ["A"] selected, clicking "A" leaves [], and clicking "B" next gives
        // ["B"].
        if( selectedValues.contains(item) ){
            selectedValues.remove(item)
        } else{
            selectedValues.add(item)
        }
        // The listener gets this adapter's own list instance, so later toggles change the list it
        // received.
        selectionListener?.onSelectionChanged(selectedValues)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size?:0
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        // The tag carries code_value so handleItemClick can read the value back at click time
        // without a position.
        holder.nameView?.tag = items?.get(position)?.code_value
        holder.nameView?.text = items?.get(position)?.code_name

        val item : String? = items?.get(position)?.code_value
        if( selectedValues.contains(item) ){
            holder.nameView?.setTextColor(context.resources.getColor(R.color.brand_color))
            holder.nameView?.background = context.resources.getDrawable(R.drawable.bg_filter_white_brand)
        } else {
            holder.nameView?.setTextColor(context.resources.getColor(R.color.color_6f6d6d))
            holder.nameView?.background = context.resources.getDrawable(R.drawable.bg_gray_corner_6)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_filter_ps_type, parent, false)
        val holder = FilterHolder(view)
        // Bound once per holder; because the handler reads the tag when clicked, a recycled holder
        // reports whatever item it currently shows.
        holder.nameView?.setOnClickListener({handleItemClick(holder)})
        return holder
    }

    /**
     * A null argument becomes an empty list, which clears all rows.
     */
    fun setItems(items : ArrayList<T>?){
        if(items != null){
            this.items = items
        }else{
            this.items = ArrayList()
        }
        notifyDataSetChanged()
    }

}

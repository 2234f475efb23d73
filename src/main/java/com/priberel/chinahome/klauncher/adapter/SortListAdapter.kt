/*
 * Renders sort options as a single-choice list and remembers the current option's index. Each
 * row's layout tag holds its position. A click makes that position current, passes the column's
 * type, key and name to the listener, and redraws so only that row shows the brand color and check
 * icon. The getters read the same index and return empty strings when it is out of range.
 * setColumns resets the index to the first option.
 */
package com.priberel.chinahome.klauncher.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberel.chinahome.R
import com.priberel.chinahome.klauncher.bean.SortColumn
import com.priberel.isolarui.widget.FontIconView

open class SortListAdapter @JvmOverloads constructor(
    private var context: Context,
    private var sortIndex: Int = 0,             // 排序项的索引
    private var columns: ArrayList<SortColumn>?,   // 排序项的列表
    private var sortListener: SortChangeListener?       // 事件回调
)
    : RecyclerView.Adapter<SortListAdapter.SortHolder>() {

    interface SortChangeListener{
        fun onSortChanged(sort_type: Int,sort_column: String, sortColumnName: String)
    }

    class SortHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val nameView: TextView? = itemView.findViewById(R.id.tv_sort_name)
        val iconView: FontIconView? = itemView.findViewById(R.id.icon_select)
        val itemLayout: RelativeLayout? = itemView.findViewById(R.id.item_layout)
    }


    private fun handleSortClick(holder: SortHolder){
        // The tag is set in onBindViewHolder, so this is the row's bound position at click time.
        val index = holder.itemLayout?.tag as Int
        sortIndex = index

        // Missing values are sent as -1 for the type and "" for the key and name.
        sortListener?.onSortChanged(
            columns?.get(index)?.sort_type?:-1,
            columns?.get(index)?.sort_column?:"",
            columns?.get(index)?.sort_column_name?:""
        )
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return columns?.size?:0
    }

    fun getSortColumn(): String{
        // The range check covers a null or shorter list; for example, an empty list with sortIndex
        // 0 returns "".
        if(columns != null && columns!!.size > sortIndex && sortIndex >= 0){
            return this.columns?.get(sortIndex)?.sort_column?:""
        }
        return ""
    }

    fun getSortColumnName(): String{
        if(columns != null && columns!!.size > sortIndex && sortIndex >= 0){
            return this.columns?.get(sortIndex)?.sort_column_name?:""
        }
        return ""
    }

    fun getSortType(): String{
        var sortType = -1
        if(columns != null && columns!!.size > sortIndex && sortIndex >= 0){
            sortType = this.columns?.get(sortIndex)?.sort_type?:-1
        }
        // A sort_type of 1 gives "1"; a missing column and a stored -1 both give "".
        return if(sortType != -1) sortType.toString() else ""
    }

    override fun onBindViewHolder(holder: SortHolder, position: Int) {
        holder.itemLayout?.setTag(position)

        holder.nameView?.text = columns?.get(position)?.sort_column_name

        // Only the row at sortIndex is highlighted, and every other row is reset to black with its
        // icon hidden.
        if( sortIndex == position ){
            holder.nameView?.setTextColor(context.resources.getColor(R.color.brand_color))
            holder.iconView?.visibility = View.VISIBLE
        } else {
            holder.nameView?.setTextColor(context.resources.getColor(R.color.black))
            holder.iconView?.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_popup_sort,parent,false)
        val holder = SortHolder(view)
        holder.itemLayout?.setOnClickListener{handleSortClick(holder)}
        return holder
    }

    fun setColumns(list : List<SortColumn>?){
        // The existing list is filled in place; if columns was null at construction, nothing is
        // stored and the count stays 0.
        columns?.clear()
        if(list != null){
            columns?.addAll(list)
        }
        // Goes back to the first option without calling the sort listener.
        this.sortIndex = 0
        notifyDataSetChanged()
    }

}

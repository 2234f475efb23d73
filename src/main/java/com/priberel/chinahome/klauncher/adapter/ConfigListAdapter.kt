/*
 * Lists FillConfig entries by columns_name and marks the entry at selectedIndex with brand color
 * and a visible check icon. On construction, init moves selectedIndex to the last entry whose
 * fill_id equals the stored preference "key_config_fillid"; if none matches, the passed index (0
 * by default) is kept. A tap selects that entry and sends its fill id, columns name and first sort
 * column to OnSortChangeListener. Only when a sort column exists does it also hand the entry's
 * column_list to ColumnManager. The three getters read the currently selected entry and return -1,
 * an empty list or "" when the list is null or the index is out of range.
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
import com.priberel.chinahome.common.manager.ColumnManager
import com.priberel.chinahome.klauncher.bean.FillConfig
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.common.PreferenceHelper

/**
 * 排序列表展示
 */
open class ConfigListAdapter(private val context: Context,
                             private var selectedIndex: Int = 0,
                             private val configList: ArrayList<FillConfig>?,
                             private val sortListener: OnSortChangeListener?) :
    androidx.recyclerview.widget.RecyclerView.Adapter<ConfigListAdapter.SortHolder>() {

    /**
     * sortType is -1 and the two sort column strings are "" when the chosen config has no sort
     * column.
     */
    interface OnSortChangeListener {
        fun onSortChanged(fillId: Int, columnsName: String, sortType: Int, sortColumn: String, sortColumnName: String)
    }

    fun getSelectedFillId(): Int {
        // Guards against a null list and against an index left out of range by the constructor
        // argument.
        if (configList == null || selectedIndex < 0 || configList.size <= selectedIndex) {
            return -1
        }
        return configList[selectedIndex].fill_id ?: -1
    }

    fun getColumnNames(): ArrayList<String> {
        val list = ArrayList<String>()
        if (configList == null || selectedIndex < 0 || configList.size <= selectedIndex) {
            return list
        }

        configList[selectedIndex].column_list?.forEach {
            // A null column becomes "", so the result has one element for each entry of
            // column_list.
            list.add(it.column ?: "")
        }
        return list
    }

    fun getSelectedColumnsName(): String {
        if (configList == null || selectedIndex < 0 || configList.size <= selectedIndex) {
            return ""
        }
        return configList[selectedIndex].columns_name ?: ""
    }

    /**
     * Omits the starting index, so it defaults to 0 before init applies the stored fill id.
     */
    constructor(context: Context,
                configList: ArrayList<FillConfig>?,
                sortListener: OnSortChangeListener?) : this(context, 0, configList, sortListener)

    /**
     * forEachIndexed does not stop at the first match, so if several configs share the stored
     * fill_id, the last one wins.
     */
    init {
        val fillId = PreferenceHelper.getInstance().getInt("key_config_fillid", -1)
        configList?.forEachIndexed { index, fillConfig ->
            if (fillConfig.fill_id == fillId) {
                selectedIndex = index
            }
        }
    }

    override fun onBindViewHolder(holder: SortHolder, position: Int) {
        // The click listener set in onCreateViewHolder reads this tag to learn which row was
        // tapped.
        holder.itemLayout?.tag = position
        holder.nameView?.text = configList?.get(position)?.columns_name

        if (selectedIndex == position) {
            holder.nameView?.setTextColor(context.resources.getColor(R.color.brand_color))
            holder.selectIcon?.visibility = View.VISIBLE
        } else {
            holder.nameView?.setTextColor(context.resources.getColor(R.color.black))
            holder.selectIcon?.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_popup_sort, parent, false)
        val holder = SortHolder(view)
        holder.itemLayout?.setOnClickListener {
            val position = holder.itemLayout?.tag as Int
            // Set before the listener runs, so the getters called from inside onSortChanged
            // already return the tapped entry.
            selectedIndex = position

            val itemSortColumn = configList?.get(position)
            val configSortColumnList = itemSortColumn?.sort_column_list
            // In this fallback branch ColumnManager is not updated, so the column list it holds
            // stays as it was.
            if (itemSortColumn == null || configSortColumnList == null || configSortColumnList.isEmpty()) {
                sortListener?.onSortChanged(itemSortColumn?.fill_id ?: -1, itemSortColumn?.columns_name ?: "", -1, "", "")
            } else {
                // Only the first sort column is used, for example [(type 1, "power"), (type 0,
                // "name")] reports type 1 and "power".
                val currentSortColumn = configSortColumnList[0]
                sortListener?.onSortChanged(itemSortColumn.fill_id ?: -1, itemSortColumn.columns_name ?: "", currentSortColumn.sort_type ?: -1, currentSortColumn.sort_column ?: "", currentSortColumn.sort_column_name
                        ?: "")
                ColumnManager.getInstance().setColumnList(itemSortColumn.column_list)
            }
            // Rebinds every row so the check icon moves from the old selection to the new one.
            notifyDataSetChanged()
        }
        return holder
    }

    override fun getItemCount(): Int {
        return configList?.size ?: 0
    }

    class SortHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tv_sort_name)
        val selectIcon: FontIconView? = itemView.findViewById(R.id.icon_select)
        val itemLayout: RelativeLayout? = itemView.findViewById(R.id.item_layout)
    }
}

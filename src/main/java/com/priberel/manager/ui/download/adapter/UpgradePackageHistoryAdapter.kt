/*
 * Shows the upgrade-package history as a RecyclerView list with three row kinds, chosen in
 * getItemViewType and built in onCreateViewHolder from the same codes: 0 for the empty state, 1
 * for a package item and 2 for a header. A null or empty list still gives one row, an empty-state
 * view whose click calls onRetryListener. An entry whose file_name is null becomes a header
 * showing its hint. Every other entry is an item row that shows its name and model, tints its
 * select icon by the select flag, and reports its position to onItemClickListener when tapped.
 */
package com.priberel.manager.ui.download.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.isolarui.widget.EmptyErrorView
import com.priberel.manager.R
import com.priberel.manager.ui.download.bean.UpgradePackageInfoBean

/**
 * 升级记录列表
 */
class UpgradePackageHistoryAdapter(
    mContext: Context, mDataList: ArrayList<UpgradePackageInfoBean>?) :
    RecyclerView.Adapter<UpgradePackageHistoryAdapter.BaseViewHolder>() {

    /**
     * Receives the adapter position of a tapped package item row. Only type-1 rows wire this
     * listener, and the default does nothing.
     */
    var onItemClickListener: (position: Int) -> Unit = {}
    /**
     * Called only from the empty-state row. The default does nothing.
     */
    var onRetryListener: () -> Unit = {}
    /**
     * Keeps the list reference passed at construction. Nothing here replaces it, so changes to
     * that list appear only after the caller notifies the adapter.
     */
    private var dataList: List<UpgradePackageInfoBean>? = mDataList
    private var context: Context? = mContext

    private fun onItemClick(position: Int, view: View) {
        onItemClickListener.invoke(position)
    }

    /**
     * 重试
     */
    private fun onRetryClick(view: View) {
        onRetryListener.invoke()
    }

    /**
     * A null or empty list still gives one row so the empty-state view can show. For example, null
     * gives 1 and a three-entry list gives 3.
     */
    override fun getItemCount(): Int = if (dataList != null && dataList!!.isNotEmpty()) dataList!!.size else 1

    /**
     * Codes are 0 for the empty state, 1 for a package item and 2 for a header. onCreateViewHolder
     * branches on these same values.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataList == null || dataList!!.isEmpty()) {
            return 0
        }
        // An entry without a file_name is treated as a header row, whose text comes from its hint
        // instead.
        return if (dataList!![position].file_name == null) {
                2
            } else {
                1
            }
    }

    override fun onBindViewHolder(holder: UpgradePackageHistoryAdapter.BaseViewHolder, position: Int) {
        when (holder) {
            is MyViewHolder -> {
                // The listener reports the position captured when the row was bound.
                holder.itemView.setOnClickListener { onItemClick(position, it) }
                dataList?.get(position)?.let { data ->
                    holder.nameView.text = data.file_name
                    holder.subNameView.text = data.dev_model
                    // Both branches set a colour, so a recycled holder never keeps the previous
                    // entry's tint. Selected entries get color_D2D3D6 and all others
                    // pv_color_white.
                    if (data.select) {
                        holder.selectIconView.setTextColor(context!!.resources.getColor(R.color.color_D2D3D6))
                    } else {
                        holder.selectIconView.setTextColor(context!!.resources.getColor(R.color.pv_color_white))
                    }
                }

            }
            is OtherViewHolder -> {
                holder.itemView.setOnClickListener { onRetryClick(it) }
            }
            is MyDivideViewHolder -> {
                // Header entries must carry a non-null hint. A null hint throws here.
                dataList?.get(position)?.let { holder.nameView.text = it.hint!! }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 0) {
                // The error layout's root is cast to EmptyErrorView and switched to its empty
                // state before being wrapped.
                val view = LayoutInflater.from(context).inflate(R.layout.pv_page_error_layout, parent, false) as EmptyErrorView
                view.showEmpty()
                OtherViewHolder(view)
            } else if (viewType == 1) {
                val view = LayoutInflater.from(context).inflate(R.layout.isolar_upgrade_package_item, parent, false)
                MyViewHolder(view)
            } else {
                // Any code other than 0 or 1, in practice 2 from getItemViewType, builds a header
                // row.
                MyDivideViewHolder(LayoutInflater.from(context).inflate(R.layout.isolar_list_item_header, parent, false))
            }
    }

    /**
     * Ids are just the positions, so they identify rows by place, not by content.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Shared base type, so onCreateViewHolder can return any of the three holders and
     * onBindViewHolder can dispatch on the subtype.
     */
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class MyViewHolder(view: View) : BaseViewHolder(view) {
        val selectIconView: TextView = view.findViewById(R.id.icon_select)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val subNameView: TextView = view.findViewById(R.id.tv_subName)
    }

    class OtherViewHolder(view: View) : BaseViewHolder(view)

    class MyDivideViewHolder(view: View) : BaseViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_name)
    }
}

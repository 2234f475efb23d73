/*
 * Shows grid-connection types as rows with a name, a check icon and a divider, and records which
 * one the user picks. The caller sets items, selectedValue and onItemClick, and setting them does
 * not refresh the list, so a notify call must follow. A tap stores the row's code_value in
 * selectedValue, redraws every row so only matching rows keep the check, and then reports the
 * tapped bean.
 */
package com.priberel.libhomeplus.ui.station.details.gridConnection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.GridConnectionTypeBean

class GridConnectionChooseAdapter : RecyclerView.Adapter<GridConnectionVh>() {

    var selectedValue: String? = null
    var onItemClick: (GridConnectionTypeBean?) -> Unit = {}
    var items: List<GridConnectionTypeBean>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridConnectionVh {
        return GridConnectionVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.hp_item_grid_connection, parent, false)
        )
    }

    override fun onBindViewHolder(holder: GridConnectionVh, position: Int) {
        val bean = items?.get(position)
        holder.nameView.text = items?.get(position)?.code_name
        // Rows match on code_value, so every row with the selected value shows the check, and so
        // does a row whose code_value is null while selectedValue is null.
        if (selectedValue == bean?.code_value) {
            holder.iconView.visibility = View.VISIBLE
        } else {
            holder.iconView.visibility = View.INVISIBLE
        }
        // Only the last row hides its divider; with 4 items, that is position 3.
        if (position == (items?.size ?: 0) - 1) {
            holder.lineView.visibility = View.GONE
        } else {
            holder.lineView.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time because the position from binding can be stale,
            // and NO_POSITION means the row is being removed or is not laid out yet.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val bean = items?.get(holder.adapterPosition)
            selectedValue = bean?.code_value
            // A full refresh clears the check on the row chosen before, and selectedValue is
            // already updated, so onItemClick sees the new choice.
            notifyDataSetChanged()
            onItemClick(
                bean
            )
        }
    }
}

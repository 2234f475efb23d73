/*
 * Holds the name text, the check icon and the divider of one grid-connection row, each looked up
 * once when the holder is built.
 */
package com.priberel.libhomeplus.ui.station.details.gridConnection

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libhomeplus.R

class GridConnectionVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.tvName)
    val iconView: View = itemView.findViewById(R.id.iconView)
    val lineView: View = itemView.findViewById(R.id.lineView)
}

/*
 * Binds scanned networks into a RecyclerView. Each row gets the network name, a selected mark, a
 * lock icon and a signal icon chosen from the RSSI. Row clicks go through the adapter itself,
 * which reads the position stored in the row's tag and passes it to the listener set by
 * setOnItemClickListener.
 */
package com.priberel.manager.ui.tools.wifi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.isolarui.widget.FontIconView
import com.priberel.manager.R
import com.priberel.manager.ui.tools.wifi.bean.WifiListItemBean

/**
 * The networks a `wifi` module sees: name, signal, a lock unless the network is open, and a mark on
 * the one the module is on.
 */
class WifiListAdapter(private val mContext: Context) : RecyclerView.Adapter<WifiListAdapter.ItemViewHolder>(), View.OnClickListener {

    private val mItems = ArrayList<WifiListItemBean>()
    private var mItemClickListener: ((View, Int) -> Unit)? = null

    override fun getItemCount() = mItems.size

    override fun onClick(view: View) {
        val position = view.tag as Int
        // The tag holds the position from the last bind, and a list shortened since then could
        // leave it past the end, so such a click is dropped.
        if (position < mItems.size) {
            mItemClickListener?.invoke(view, position)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mItems[position]
        holder.nameView.text = item.ssid
        holder.selectedIcon.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        // No security string, or one containing OPEN, counts as an open network and hides the
        // lock.
        holder.authImage.visibility = if (item.auth.isNullOrEmpty() || item.auth!!.contains("OPEN")) View.GONE else View.VISIBLE
        // A missing or non-numeric signal reads as -10 and so shows full bars. For example, -55
        // gives three bars and -85 gives one.
        val rssi = item.rssi?.toIntOrNull() ?: -10
        holder.signalImage.setImageResource(
            when {
                rssi >= -40 -> R.drawable.cicon_wifi_4_24px
                rssi >= -60 -> R.drawable.cicon_wifi_3_24px
                rssi >= -80 -> R.drawable.cicon_wifi_2_24px
                else -> R.drawable.cicon_wifi_1_24px
            }
        )
        // One listener serves all rows, and the tag carries each row's position.
        holder.itemView.setOnClickListener(this)
        holder.itemView.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ap_wifi_list, parent, false))
    }

    /**
     * Copies the elements into the adapter's own list, and null leaves it empty. This does not
     * notify the RecyclerView, so a refresh is up to the caller.
     */
    fun setItems(list: Collection<WifiListItemBean>?) {
        mItems.clear()
        if (list != null) {
            mItems.addAll(list)
        }
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        mItemClickListener = listener
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_wifi_name)
        val signalImage: ImageView = itemView.findViewById(R.id.signal)
        val selectedIcon: FontIconView = itemView.findViewById(R.id.iconSelected)
        val authImage: ImageView = itemView.findViewById(R.id.authImage)
    }
}

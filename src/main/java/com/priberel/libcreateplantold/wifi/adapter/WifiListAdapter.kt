/*
 * Shows scanned Wi-Fi networks in a RecyclerView, one row per WifiListItemBean. setItems fills the
 * backing list. onBindViewHolder sets each row's name, selection mark, lock icon and signal image,
 * then tags the row with its position. Row clicks reach onClick, which passes that tagged position
 * to the lambda given through setItemClickListener.
 */
package com.priberel.libcreateplantold.wifi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberel.libcreateplantold.wifi.bean.WifiListItemBean
import com.priberel.libhomeplus.R
import com.priberel.isolarui.widget.FontIconView

class WifiListAdapter(private val mContext: Context) :
    RecyclerView.Adapter<WifiListAdapter.ItemViewHolder>(),
    View.OnClickListener {

    /**
     * Owned by the adapter; setItems copies the caller's elements in rather than keeping the
     * caller's collection.
     */
    private val items: MutableList<WifiListItemBean> = mutableListOf()
    /**
     * setItemClickListener must run before any row is clicked, since onClick reads this lateinit
     * field without a check.
     */
    private lateinit var mItemClickListener: ((v: View, position: Int) -> Unit)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.cp_adapter_wifi_list_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val bean = items.get(position)
        holder.ssidView.text = bean.ssid
        holder.selectedView.visibility = if (bean.isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The lock icon shows for any non-empty auth without "OPEN": "WPA2PSK" shows it, while
        // "OPEN", "" or null hide it.
        if (!TextUtils.isEmpty(bean.auth) && !bean.auth!!.contains("OPEN")) {
            holder.authView.visibility = View.VISIBLE
        } else {
            holder.authView.visibility = View.GONE
        }
        // An unparseable rssi falls back to -10, which is the strong tier; "-55" gives normal and
        // "-70" gives low.
        var rss = -10
        try {
            rss = bean.rssi.toInt()
        } catch (e: NumberFormatException) {
        }
        if (rss >= -40) {
            holder.signalView.setImageResource(R.drawable.wifi_config_wifi_rss_strong)
        } else if (rss >= -60) {
            holder.signalView.setImageResource(R.drawable.wifi_config_wifi_rss_normal)
        } else {
            holder.signalView.setImageResource(R.drawable.wifi_config_wifi_rss_low)
        }
        holder.itemView.setOnClickListener(this)
        holder.itemView.setTag(position)
    }

    override fun onClick(view: View) {
        var position = view.tag as Int
        // Stops a tag left by an earlier, longer list from passing an index past the current end.
        if (position < items.size) {
            mItemClickListener.invoke(view, position)
        }
    }

    /**
     * Null only clears the list. Nothing here notifies the RecyclerView.
     */
    fun setItems(items: Collection<WifiListItemBean>?) {
        if (this.items.size > 0) {
            this.items.clear()
        }
        items?.let {
            this.items.addAll(it)
        }
    }

    fun setItemClickListener(listener: (v: View, position: Int) -> Unit) {
        mItemClickListener = listener
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ssidView: TextView
        val signalView: ImageView
        val selectedView: FontIconView
        val authView: ImageView

        init {
            ssidView = itemView.findViewById(R.id.tv_wifi_name)
            signalView = itemView.findViewById(R.id.plugintoolkit_iv_wifi_img)
            selectedView = itemView.findViewById(R.id.plugintoolkit_iv_wifi_selected)
            authView = itemView.findViewById(R.id.plugintoolkit_iv_wifi_auth)
        }
    }
}

/*
 * Shows a list of WifiBean networks in a RecyclerView, one row per network with its SSID, a linked
 * mark, an auth mark and a signal icon. Each row view keeps its bound position in its tag. A row
 * click reads that tag and passes it to the listener given to setItemClickListener.
 * setWifiDataList swaps the whole list and redraws every row, and findPositionBySsid maps an SSID
 * back to a row index.
 */
package com.priberel.manager.ui.deviceconfig.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libcreatestation.bean.WifiBean
import com.priberel.manager.R

class PhoneWifiListAdapter(private val context: Context, private var wifiDataList: ArrayList<WifiBean>) :
    RecyclerView.Adapter<PhoneWifiListAdapter.WifiListHolder>() {
    private var itemClickListener: OnItemClickListener2? = null
    /**
     * Scans in order and returns the index of the first entry whose ssid matches, so for ssids [a,
     * b, b] and "b" it returns 1; an empty list or empty ssid gives NO_POSITION.
     */
    fun findPositionBySsid(ssid: String): Int {
        if (!wifiDataList.isEmpty() && !TextUtils.isEmpty(ssid)) {
            var i = 0
            for (wifiBean in wifiDataList) {
                if (wifiBean.ssid == ssid) {
                    return i
                }
                ++i
            }
        }
        return RecyclerView.NO_POSITION
    }

    override fun onBindViewHolder(holder: WifiListHolder, position: Int) {
        val wifiData = wifiDataList[position]
        holder.ssidText.text = wifiData.ssid
        // Comparing to true makes a null flag count as false, so the icon is hidden.
        holder.linkedIcon.visibility =
            if (wifiData.isSelected == true) View.VISIBLE else View.GONE
        if (wifiData.auth == true) {
            holder.authIcon.visibility = View.VISIBLE
        } else {
            holder.authIcon.visibility = View.GONE
        }
        // Only levels 1, 2 and 3 pick a bar icon; null, 0, 4 or any other value fall through to
        // the no-internet icon.
        if (wifiData.level != null && wifiData.level == 1) {
            holder.wifiIcon
                .setImageResource(R.drawable.ic_wifi_1)
        } else if (wifiData.level != null && wifiData.level == 2) {
            holder.wifiIcon
                .setImageResource(R.drawable.ic_wifi_2)
        } else if (wifiData.level != null && wifiData.level == 3) {
            holder.wifiIcon
                .setImageResource(R.drawable.ic_wifi_3)
        } else {
            holder.wifiIcon
                .setImageResource(R.drawable.ic_wifi_noinet)
        }
        // Reset on every bind because holders are reused; handleItemClick reads this tag, so a
        // stale value would report the wrong row.
        holder.itemView.tag = position
    }

    override fun getItemCount(): Int {
        return if (wifiDataList == null) 0 else wifiDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.item_wifi_list, parent, false)
        // Set once per created view, not per bind; which row was clicked comes only from the tag.
        v.setOnClickListener { v: View -> handleItemClick(v) }
        return WifiListHolder(v)
    }

    private fun handleItemClick(view: View) {
        if (itemClickListener != null) {
            // The cast relies on onBindViewHolder having stored an Int tag before any click.
            itemClickListener!!.onItemClick(view.tag as Int)
        }
    }

    class WifiListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ssidText: TextView = itemView.findViewById(R.id.tv_ssid)
        val wifiIcon: ImageView = itemView.findViewById(R.id.icon_wifi)
        val authIcon: ImageView = itemView.findViewById(R.id.iv_wifi_auth)
        val linkedIcon: ImageView = itemView.findViewById(R.id.icon_linked)
    }

    /**
     * Stores the given list itself and rebinds every row, not just the changed ones.
     */
    fun setWifiDataList(list: ArrayList<WifiBean>) {
        wifiDataList = list
        notifyDataSetChanged()
    }

    /**
     * Only one listener is held; a later call replaces it, and until one is set clicks do nothing.
     */
    fun setItemClickListener(listener: OnItemClickListener2) {
        itemClickListener = listener
    }

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }
}

/*
 * Shows scanned Wi-Fi networks in a RecyclerView and reports taps. setItems fills the backing
 * list. ItemViewHolder looks up each inflated row's views once, and onBindViewHolder fills in the
 * name, selection mark, lock icon and signal icon, then tags the row with its position. Every row
 * tap comes to this adapter's onClick, which passes the position to the lambda from
 * setOnItemClickListener.
 */
package com.priberel.libcreateplant.wifi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libcreateplant.wifi.bean.WifiListItemBean
import com.priberel.libhomeplus.R
import com.priberel.isolarui.widget.FontIconView

/**
 * @description Wifi列表适配器
 */
class WifiListAdapter(private val mContext: Context) :
    RecyclerView.Adapter<WifiListAdapter.ItemViewHolder>(), View.OnClickListener {

    /**
     * Must be set before any row is tapped; an unset lateinit property throws on access.
     */
    private lateinit var mItemClickListener: (View, Int) -> Unit

    private val mItems = ArrayList<WifiListItemBean>()

    override fun getItemCount() = mItems.size

    /**
     * The tag is the position stored at bind time; positions past the current list size are
     * ignored.
     */
    override fun onClick(view: View) {
        val tag = view.tag as Int
        if (tag < mItems.size) {
            mItemClickListener.invoke(view, tag)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemBean = mItems[position]
        holder.wifiName.text = itemBean.ssid
        holder.selectedIcon.visibility = if (itemBean.isSelected) View.VISIBLE else View.GONE
        // Only a non-empty auth without "OPEN" shows the lock, e.g. "WPA2-PSK" shows it, "OPEN" or
        // null hides it.
        if (!TextUtils.isEmpty(itemBean.auth)) {
            if (!itemBean.auth!!.contains("OPEN")) {
                //有加密
                holder.authImage.visibility = View.VISIBLE
            } else {
                holder.authImage.visibility = View.GONE
            }
        } else {
            holder.authImage.visibility = View.GONE
        }

        // A non-numeric rssi such as "abc" becomes -10, so it gets the strong icon.
        val rss = try {
            Integer.parseInt(itemBean.rssi)
        } catch (e: NumberFormatException) {
            -10
        }

        // -40 and above is strong, -60 to -41 normal, below that low; e.g. -55 gives normal and
        // -75 gives low.
        if (rss >= -40) {
            holder.signalImage.setImageResource(R.drawable.wifi_config_wifi_rss_strong)
        } else if (rss >= -60) {
            holder.signalImage.setImageResource(R.drawable.wifi_config_wifi_rss_normal)
        } else {
            holder.signalImage.setImageResource(R.drawable.wifi_config_wifi_rss_low)
        }

        // Tag and listener are reset on every bind because holders are recycled across positions.
        holder.itemView.setOnClickListener(this)
        holder.itemView.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(this.mContext)
        val itemView = inflater.inflate(R.layout.cp_adapter_wifi_list_item, parent, false)
        return ItemViewHolder(itemView)
    }

    /**
     * Replaces the contents, and null leaves the list empty; the caller must notify the adapter
     * afterwards.
     */
    fun setItems(collection: Collection<WifiListItemBean>?) {
        if (mItems.size > 0) {
            mItems.clear()
        }
        collection?.let { mItems.addAll(it) }
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.mItemClickListener = listener
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wifiName: TextView
        val signalImage: ImageView
        val selectedIcon: FontIconView
        val authImage: ImageView

        init {
            wifiName = itemView.findViewById(R.id.tv_wifi_name)
            signalImage = itemView.findViewById(R.id.plugintoolkit_iv_wifi_img)
            selectedIcon = itemView.findViewById(R.id.plugintoolkit_iv_wifi_selected)
            authImage = itemView.findViewById(R.id.plugintoolkit_iv_wifi_auth)
        }
    }

}

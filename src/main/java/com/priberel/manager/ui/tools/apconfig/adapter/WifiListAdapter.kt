/*
 * Shows a list of WifiListItemBean rows in a RecyclerView, each with its SSID, a selected mark, a
 * lock icon and a signal-strength icon. setItems replaces the backing list but does not notify
 * observers, so the caller must refresh the view. The adapter itself is the click listener for
 * every row and passes the tapped position to the lambda set through setOnItemClickListener.
 */
package com.priberel.manager.ui.tools.apconfig.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberel.libcreatestation.logic.WifiSupport
import com.priberel.manager.R
import com.priberel.manager.ui.tools.apconfig.bean.WifiListItemBean
import com.priberel.isolarui.widget.FontIconView

class WifiListAdapter(private val mContext: Context) : RecyclerView.Adapter<WifiListAdapter.ItemViewHolder>(),
    View.OnClickListener {

    private val mItems: ArrayList<WifiListItemBean> = ArrayList()

    /**
     * Must be set through setOnItemClickListener before any row is tapped, or onClick throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItemClickListener: (View, Int) -> Unit

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onClick(view: View) {
        val pos = view.tag as Int
        // The tag holds the position stored at bind time, and this check ignores it if the list
        // has since shrunk below it.
        if (pos < mItems.size) {
            mItemClickListener.invoke(view, pos)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mItems[position]
        holder.nameView.text = item.ssid
        if (item.isSelected) {
            holder.selectedIcon.visibility = View.VISIBLE
        } else {
            holder.selectedIcon.visibility = View.GONE
        }
        // The lock icon is hidden only when auth is exactly "0"; null, empty or any other value
        // shows it.
        if (TextUtils.isEmpty(item.auth) or ("0" != item.auth)) {
            holder.authImage.visibility = View.VISIBLE
        } else {
            holder.authImage.visibility = View.GONE
        }
        // Unparsable signal strength falls back to -10
        val rssi = try {
            item.rssi.toInt()
        } catch (e: NumberFormatException) {
            -10
        }
        // Levels 1, 2 and 3 select icons 4, 3 and 2, and any other level selects icon 1.
        when (WifiSupport.getSignalLevel(rssi)) {
            1 -> {
                holder.signalImage.setImageResource(R.drawable.cicon_wifi_4_24px)
            }
            2 -> {
                holder.signalImage.setImageResource(R.drawable.cicon_wifi_3_24px)
            }
            3 -> {
                holder.signalImage.setImageResource(R.drawable.cicon_wifi_2_24px)
            }
            else -> {
                holder.signalImage.setImageResource(R.drawable.cicon_wifi_1_24px)
            }
        }
        // One shared listener serves all rows, and the tag set below tells onClick which row was
        // tapped.
        holder.itemView.setOnClickListener(this)
        holder.itemView.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ap_wifi_list, parent, false)
        return ItemViewHolder(itemView)
    }

    fun setItems(list: Collection<WifiListItemBean>?) {
        // A null list leaves the adapter empty.
        if (mItems.size > 0) {
            mItems.clear()
        }
        if (list != null) {
            mItems.addAll(list)
        }
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.mItemClickListener = listener
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_wifi_name)
        val signalImage: ImageView = itemView.findViewById(R.id.signal)
        val selectedIcon: FontIconView = itemView.findViewById(R.id.iconSelected)
        val authImage: ImageView = itemView.findViewById(R.id.authImage)
    }

}

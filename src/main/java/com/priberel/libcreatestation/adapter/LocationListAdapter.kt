/*
 * Lists map points of interest in a RecyclerView, optionally preceded by one tip row that offers
 * to get nearby places. Each row's item layout carries a tag holding its index into the POI list,
 * or -1 for the tip row, and the click listener set once per holder reads that tag to pass the
 * matching POI to the selection callback. updateData swaps the list, keyword and tip flag together
 * and redraws every row, so the item count and the tag mapping always rest on the same state.
 */
package com.priberel.libcreatestation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libbase.bean.AMapPoi
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import lib.core.base.utils.TextHighlightUtils

/**
 * 地址列表适配器封装
 */
class LocationListAdapter(private val context: Context, private var locationInfos: List<AMapPoi>?, private var keyword: String?, private var showLocationTip: Boolean, private var selectCallback: ((locationInfo: AMapPoi?) -> Unit)?) : RecyclerView.Adapter<LocationListAdapter.LocationListHolder>() {
    override fun getItemCount(): Int {
        // The tip row adds one to the count; with a null list and the tip on, the count is 1 and
        // only the tip row is shown.
        if (showLocationTip) {
            return 1 + (locationInfos?.size ?: 0)
        }
        return locationInfos?.size ?: 0
    }

    override fun onBindViewHolder(holder: LocationListHolder, position: Int) {
        var locationInfo: AMapPoi? = null
        if (showLocationTip) {
            if (position == 0) {
                // The tip row uses only the address line for its text, so the title is hidden.
                holder.titleView?.visibility = View.GONE
                holder.addressView?.text = ResourceUtils.getString(R.string.I18N_COMMON_GET_NEARBY_PLACE)
                // 提示项不触发选择回调
                holder.itemLayout?.tag = -1
            } else {
                // With the tip shown, adapter position 3 maps to list index 2, and that index is
                // what the click handler later reads from the tag.
                holder.itemLayout?.tag = position - 1
                locationInfo = locationInfos?.get(position - 1)
            }
        } else {
            holder.itemLayout?.tag = position
            locationInfo = locationInfos?.get(position)
        }
        // For the tip row locationInfo stays null, so the title stays hidden and the address keeps
        // the tip text.
        locationInfo?.let {
            holder.titleView?.visibility = View.VISIBLE
            // The name is coloured with the brand colour over the range that matchKeyword finds
            // for the current keyword.
            val spannableString = TextHighlightUtils.highlight(context, it.name, TextHighlightUtils.matchKeyword(it.name, keyword), R.color.brand_color)
            holder.titleView?.text = spannableString
            holder.addressView?.text = it.address
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationListHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_location_list, parent, false)
        val holder = LocationListHolder(rootView)
        // The listener is attached once per holder and reads the tag at click time, so it follows
        // whichever row the holder was last bound to.
        holder.itemLayout?.setOnClickListener {
            val selectPosition = holder.itemLayout?.tag as Int
            selectCallback?.let {
                // A negative tag marks the tip row, which never reaches the callback.
                if (selectPosition >= 0) {
                    it(locationInfos?.get(selectPosition))
                }
            }
        }
        return holder
    }

    class LocationListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout? = itemView.findViewById(R.id.item_layout)
        val titleView:TextView? = itemView.findViewById(R.id.title)
        val addressView: TextView?= itemView.findViewById(R.id.address_text)
    }

    fun updateData(locationInfos: List<AMapPoi>?, keyword: String?, showLocationTip: Boolean) {
        this.locationInfos = locationInfos
        this.keyword = keyword
        this.showLocationTip = showLocationTip
        notifyDataSetChanged()
    }

}

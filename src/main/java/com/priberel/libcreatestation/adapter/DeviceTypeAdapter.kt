/*
 * Shows a fixed list of selectable device types, choosing at construction one of three parallel
 * sets of names, images, ids and hint icons: one when URLConstant.isUrlCnOrUserDefined() is true,
 * otherwise one chosen by chargingType. Every set ends with a catch-all entry whose id is
 * "100000", and its hint-icon array holds one entry fewer, so that last row has no hint icon.
 * Tapping a row stores its position in selectPos and reports its id, hint icon and name to the
 * listener. indexOfId, getImageResource and setSelectedById map an outside id back onto these
 * positions.
 */
package com.priberel.libcreatestation.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberel.libbase.constants.URLConstant
import com.priberel.libhomeplus.R
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.common.DensityUtil
import com.elmelin.util.common.LogUtil
import com.elmelin.util.resource.ResourceUtils

class DeviceTypeAdapter(
    private val context: Context,
    private val orientation: Int,
    private val chargingType: Boolean
) : RecyclerView.Adapter<DeviceTypeAdapter.DeviceTypeHolder>() {
    /**
     * Names, deviceTypeImages and deviceIds are read at the same position, so within each branch
     * the three arrays must keep equal length and order.
     */
    private val mDeviceTypeNames: Array<String> =
        if (URLConstant.isUrlCnOrUserDefined()) {
            arrayOf("EyeS4", "EyeM4", "Logger1000", ResourceUtils.getString(R.string.I18N_COMMON_OTHERS))
        }
        else if (chargingType)
            arrayOf("WiNet-S", "WiFi", "EyeM4", "Logger1000", "600", ResourceUtils.getString(R.string.I18N_COMMON_OTHERS))
        else {
            arrayOf(
                "WiNet-S", "WiFi", "EyeM4", "Logger1000", ResourceUtils.getString(
                    R.string.I18N_COMMON_OTHERS
                )
            )
        }

    private val deviceTypeImages: Array<Int> = if (URLConstant.isUrlCnOrUserDefined()) {
        arrayOf(
            R.drawable.device_eyes4_3x,
            R.drawable.device_eyem4_3x,
            R.drawable.device_logger1000,
            R.drawable.device_others
        )
    }
    else if (chargingType)
        arrayOf(
            R.drawable.device_winet_s,
            R.drawable.device_wifi,
            R.drawable.device_eyem4_3x, R.drawable.device_logger1000,
            R.drawable.device_logger1000,
            R.drawable.device_others
        )
    else {
        arrayOf(
            R.drawable.device_winet_s,
            R.drawable.device_wifi,
            R.drawable.device_eyem4_3x,
            R.drawable.device_logger1000,
            R.drawable.device_others
        )
    }
    /**
     * Ids are compared as strings, and the final "100000" entry is the index that unknown ids fall
     * back to in indexOfId.
     */
    private val deviceIds: Array<String> = if (URLConstant.isUrlCnOrUserDefined()) {
        arrayOf("874", "319", "307", "100000")
    }
    else if (chargingType)
        arrayOf(
            "757",
            "246",
            "319",
            "307",
            "1501796062475620354",
            "100000"
        )
    else {
        arrayOf(
            "757",
            "246",
            "319",
            "307",
            "100000"
        )
    }

    /**
     * Hint icons cover every entry except the last, so an index equal to this array's size marks
     * the catch-all row in getImageResource and in the click handler.
     */
    private val deviceIconResIds: Array<Int> =
        if (URLConstant.isUrlCnOrUserDefined())
            arrayOf(
                R.drawable.eyes4_sn_where,
                R.drawable.eyem4_sn_where,
                R.drawable.logger1000_sn_where
            )
        else if (chargingType)
            arrayOf(
                R.drawable.winet_sn_where,
                R.drawable.wifi_sn_where,
                R.drawable.eyem4_sn_where,
                R.drawable.logger1000_sn_where,
                R.drawable.logger1000_sn_where
            )
        else {
            arrayOf(
                R.drawable.winet_sn_where, R.drawable.wifi_sn_where, R.drawable.eyem4_sn_where,
                R.drawable.logger1000_sn_where
            )
        }

    /**
     * Read once at construction and used only to size horizontal rows.
     */
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels
    /**
     * -1 means no row shows the selection marker.
     */
    private var selectPos: Int = -1
    private var listener: OnDeviceTypeSelectedListener? = null

    override fun getItemCount(): Int {
        return mDeviceTypeNames.size
    }

    /**
     * Maps an id to a row position by trying an exact match, then the aliases, then the catch-all
     * last index. For example, in the default set "999" is neither listed nor an alias, so this
     * returns 4.
     */
    fun indexOfId(id: String?): Int {
        LogUtil.d("hahaha", "id:$id")
        if (deviceIds.contains(id)) {
            return deviceIds.indexOf(id)
        }
        // "247" resolves to the "246" row and "889" to the "307" row; where the target is absent
        // from the current set, such as "246" in the first set, indexOf gives -1.
        if (TextUtils.equals(id, "247"))
            return deviceIds.indexOf("246")
        if (TextUtils.equals(id, "889"))
            return deviceIds.indexOf("307")
        // Null, empty or the literal text "null" in any case gives -1 rather than the catch-all.
        return if ("null".equals(id ?: "", ignoreCase = true) || TextUtils.isEmpty(id)) -1 else deviceIds.size - 1
    }

    /**
     * Returns the hint icon, 0 for the catch-all row, or -1 when nothing matches. For example, in
     * the first set an unknown id maps to index 3, which equals the icon array's size of 3, so
     * this returns 0.
     */
    fun getImageResource(id: String?): Int {
        val indexOfId = indexOfId(id)
        if (indexOfId == deviceIconResIds.size) {
            return 0
        }
        return if (indexOfId >= 0 && indexOfId < deviceIconResIds.size) {
            deviceIconResIds[indexOfId]
        } else -1
    }

    /**
     * The tag carries the position to the click listener set in onCreateViewHolder, because
     * holders are reused across positions.
     */
    override fun onBindViewHolder(holder: DeviceTypeHolder, position: Int) {
        holder.itemRoot?.tag = position
        holder.deviceImage?.setImageResource(deviceTypeImages[position])
        holder.typeText?.text = mDeviceTypeNames[position]
        if (selectPos == position) {
            holder.selectedIcon?.visibility = View.VISIBLE
        } else {
            holder.selectedIcon?.visibility = View.INVISIBLE
        }
        // In the horizontal layout the last, catch-all row shows only text; the else branch
        // restores the image on recycled holders.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            if (position == mDeviceTypeNames.size - 1) {
                holder.deviceImage?.visibility = View.GONE
            }else {
                holder.deviceImage?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DeviceTypeHolder {
        val itemView = if (orientation == LinearLayoutManager.HORIZONTAL){
            LayoutInflater.from(context).inflate(R.layout.item_select_device_type_horizontal,viewGroup,false)
        }else{
            LayoutInflater.from(context).inflate(R.layout.item_select_device_type_ver, viewGroup, false)
        }
        // Sizes horizontal rows so about two and a half fit across the screen minus 70dp, with
        // height at 0.7 of width. For example, at 1080px wide with 70dp as 210px, (1080 - 210) /
        // 2.5 gives 348px wide and 243px high.
        if (screenWidth > 0 && orientation == LinearLayoutManager.HORIZONTAL) {
            val layoutParams = itemView.layoutParams
            val width = (screenWidth - DensityUtil.dpToPx(70f)) / 2.5f
            layoutParams.width = width.toInt()
            layoutParams.height = (width * 0.7).toInt()
            itemView.layoutParams = layoutParams
        }
        val holder = DeviceTypeHolder(itemView)
        // Set once per holder; the position comes from the view tag at click time.
        holder.itemRoot?.setOnClickListener { v -> //选中状态切换
            val tag = v.tag as Int
            selectPos = tag
            // Rows with a hint icon report it, while the catch-all row reports 0 and a fixed name
            // instead of its array name.
            if (tag < deviceIconResIds.size) {
                if (listener != null) {
                    listener!!.onDeviceTypeSelected(deviceIds[tag], deviceIconResIds[tag], mDeviceTypeNames[selectPos])
                }
            }else{
                if (listener != null) {
                    listener!!.onDeviceTypeSelected(deviceIds[tag],0, "\u5176\u4ed6")
                }
            }
            // A full refresh redraws the marker on both the previously and the newly selected row.
            notifyDataSetChanged()
        }
        return holder;
    }

    fun setOnDeviceTypeSelectedListener(listener: OnDeviceTypeSelectedListener) {
        this.listener = listener
    }

    /**
     * An unmatched id sets selectPos to -1, and only an in-range index triggers a redraw of that
     * row.
     */
    fun setSelectedById(id: String?) {
        var index = indexOfId(id)
        selectPos = index
        if (index >= 0 && index < deviceIds.size) {
            notifyItemChanged(index)
        }
    }

    /**
     * A layout lacking one of these ids leaves that field null, and binding then skips it.
     */
    class DeviceTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRoot: CardView? = itemView.findViewById(R.id.item_root)
        val deviceImage: ImageView? = itemView.findViewById(R.id.img_device)
        val selectedIcon: FontIconView? = itemView.findViewById(R.id.iv_selected)
        val typeText: TextView? = itemView.findViewById(R.id.tv_type)
    }

    /**
     * resId is a hint-icon resource, or 0 for the catch-all row.
     */
    interface OnDeviceTypeSelectedListener {
        // TODO:返回 deviceId deviceResId
        fun onDeviceTypeSelected(id: String, resId: Int, deviceTypeName: String)
    }
}

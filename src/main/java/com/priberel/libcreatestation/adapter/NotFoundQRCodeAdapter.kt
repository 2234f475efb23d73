/*
 * Shows a fixed list of six device QR code pictures, each with a type label. The rows are drawn
 * from two parallel arrays indexed by the same adapter position, and no data can be changed after
 * construction.
 */
package com.priberel.libcreatestation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils

/**
 * 扫码失败 二维码列表适配器
 */
class NotFoundQRCodeAdapter(private val context: Context) : RecyclerView.Adapter<NotFoundQRCodeAdapter.NotFoundQRCodeHolder>() {

    /**
     * Labels pair by index with iconIds; the last entry is a localized text for other device
     * types, read once when the adapter is built.
     */
    private val labels =
        arrayOf("WiNet-S", "WiFi", "EyeS4", "EyeM4", "Logger1000", ResourceUtils.getString(R.string.I18N_COMMON_OTHERS))

    private val iconIds = arrayOf(
        R.drawable.winet_s_qrcode,
        R.drawable.wifi_qrcode,
        R.drawable.eyes4_qrcode,
        R.drawable.eyem4_qrcode,
        R.drawable.logger1000_qrcode,
        R.drawable.others_qrcode
    )

    /**
     * The count comes from iconIds, so labels needs at least as many entries, or binding a row
     * runs past the end of labels.
     */
    override fun getItemCount(): Int {
        return iconIds.size
    }

    override fun onBindViewHolder(holder: NotFoundQRCodeHolder, position: Int) {
        // 显示图片
        holder.iconView?.setImageResource(iconIds.get(position))
        // Position 0 shows the first drawable together with the first label, and so on down both
        // arrays.
        holder.typeView?.setText(labels.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotFoundQRCodeHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_device_qrcode_ver, parent, false)
        return NotFoundQRCodeHolder(rootView)
    }

    class NotFoundQRCodeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView? = itemView.findViewById(R.id.img_device)
        val typeView: TextView? = itemView.findViewById(R.id.tv_type)
    }

}

/*
 * Builds one legend chip per SubDeviceCountListBean for ChinaChartLegendLayout, with a device-type
 * icon, the type name and the count in brackets. A new view is inflated on each call, so colours
 * change only for the offline case and never need resetting. The status passed to bindLegends
 * applies to every chip at once.
 */
package com.priberel.libhomeplus.ui.station.details.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.SubDeviceCountListBean
import com.priberel.libhomeplus.common.DeviceTypeIcons
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.common.StringUtils
import com.elmelin.util.resource.ResourceUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class LegendTagAdapter(values: ArrayList<SubDeviceCountListBean>?, private val layout: ChinaChartLegendLayout, private val status: Int?) : TagAdapter<SubDeviceCountListBean>(values) {
    override fun getView(parent: FlowLayout, position: Int, legend: SubDeviceCountListBean): View {
        // The chip is inflated with parentView as the root but not attached, and the layout params
        // are replaced below anyway.
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.item_tablayout_list_sub_device, layout.parentView, false)
        view.findViewById<FontIconView>(R.id.icon_sub_device).text = DeviceTypeIcons.icon(legend.device_type)
        view.findViewById<TextView>(R.id.tab_text).text = legend.type_name
        // For a count of 3, this joins the left-bracket string, "3" and the right-bracket string.
        view.findViewById<TextView>(R.id.tab_size).text =
            ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + legend.count + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)
        // status is turned into text first, so null gives "null"; a status of 0 matches the first
        // test and greys the icon, name and count with offline_color.
        if ("0" == status.toString() || StringUtils.isZeroString(status.toString())) {
            view.findViewById<FontIconView>(R.id.icon_sub_device).setTextColor(layout.context.resources.getColor(R.color.offline_color))
            view.findViewById<TextView>(R.id.tab_text).setTextColor(layout.context.resources.getColor(R.color.offline_color))
            view.findViewById<TextView>(R.id.tab_size).setTextColor(layout.context.resources.getColor(R.color.offline_color))
        }
        // Fixed 2dp margins on each side, converted to pixels, space the chips apart in the flow.
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        lp.setMargins(
            TagFlowLayout.dip2px(layout.context,2F),
            TagFlowLayout.dip2px(layout.context,2F),
            TagFlowLayout.dip2px(layout.context,2F),
            TagFlowLayout.dip2px(layout.context,2F)
        )
        view.layoutParams = lp
        return view
    }


    /**
     * Tapping a chip does not change how it looks.
     */
    override fun onSelected(position: Int, view: View) {

    }

    override fun unSelected(position: Int, view: View) {

    }
}

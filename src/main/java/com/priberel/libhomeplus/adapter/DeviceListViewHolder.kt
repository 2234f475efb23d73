/*
 * Fills one device row of a list from a PageListBean and routes its clicks. The constructor looks
 * up the child views once, builds the offline dialog and saves every TextView's layout colours
 * into its tag. setData then rebinds the same views for each item, so it resets visibilities first
 * and sets every section explicitly. Offline rows repaint text through setTextColorRecursive, and
 * online rows put the saved colours back through restoreTextColorRecursive. The more, area-tips
 * and sub-device views report adapterPosition to ActionCallback, while the copy icon writes a
 * serial to the clipboard. The device-type "51" block runs last and overrides earlier choices.
 */
package com.priberel.libhomeplus.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.priberel.isolarui.widget.FontIconView
import com.priberel.libbase.bean.AuthorityPo
import com.priberel.libbase.constants.SungrowConstants
import com.priberel.libbase.utils.ClipboardUtils
import com.priberel.libbase.utils.FeatureSwitch
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.PageListBean
import com.priberel.libhomeplus.bean.device.PointDataBean
import com.priberel.libhomeplus.helper.ChargingStatusUtils
import com.priberel.libhomeplus.ui.station.details.views.ChinaChartLegendLayout
import com.priberel.libhomeplus.util.PointHelper
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CircleImageView
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder
import java.text.MessageFormat

/**
 * Row holder for PageListBean items. privileges feed every authority check in setData, callBack
 * receives the row's click positions, and parent and viewType go straight to BaseViewHolder.
 */
class DeviceListViewHolder(
    privileges: List<AuthorityPo>,
    parent: ViewGroup,
    viewType: Int,
    callBack: ActionCallback
) : BaseViewHolder<PageListBean>(parent, viewType) {
    /**
     * 权限列表
     */
    private var privilegeList: List<AuthorityPo> = listOf()

    /**
     * Assigned once in init from callBack. Every listener calls it with ?. and passes
     * adapterPosition as read at click time.
     */
    private var actionCallback: ActionCallback? = null
    private var statusImage: CircleImageView? = null
    private var lineView: View? = null
    /**
     * Shown only when the bound item's hasSecondLevelFlag() is true, and hidden otherwise.
     */
    private var showTenSecondsIcon: View? = null
    private var deviceNameText: TextView? = null
    private var typeNameText: TextView? = null
    private var proSnText: TextView? = null
    private var relationTypeText: TextView? = null
    private var pointName1Text: TextView? = null
    private var commSnText: TextView? = null
    /**
     * Bound with sub_device_count_list and device_status, but only when that list is non-empty.
     */
    private var chartLegend: ChinaChartLegendLayout? = null
    private var subDeviceLayout: LinearLayout? = null
    private var pointValue1Text: TextView? = null
    private var pointLayout1: LinearLayout? = null
    private var pointName2Text: TextView? = null
    private var pointValue2Text: TextView? = null
    private var pointLayout2: LinearLayout? = null
    /**
     * Holds the related serial line. It is hidden at the start of every bind and reopened only by
     * the device-type branches or by the type "51" block.
     */
    private var commDeviceLayout: LinearLayout? = null
    private var initTipsText: TextView? = null
    /**
     * Clickable area shown together with initTipsText, only for uninitialized rows that pass the
     * showArea check. Its clicks go to onAreaTipsClick.
     */
    private var areaTips: View? = null
    private var pointImage1: ImageView? = null
    private var divideView: View? = null
    private var pointImage2: ImageView? = null
    private var moreIcon: View? = null
    private var infoIcon: View? = null
    private var snCopyIcon: FontIconView? = null
    /**
     * Shown only in the type "51" block, where it takes the place of statusImage and is tinted by
     * charging_pile_status.
     */
    private var chargingIcon: FontIconView? = null
    private var subDeviceLine: View? = null
    /**
     * Built once per holder in init and shown from infoIcon on offline rows, so no dialog is
     * created per bind.
     */
    private var offlineDialog: CommonDialog? = null


    /**
     * Click sink for the row. Each method receives adapterPosition as read when the click happens,
     * not the item itself.
     */
    interface ActionCallback {
        fun onMoreClick(position: Int)

        fun onSubDeviceClick(position: Int)

        fun onAreaTipsClick(position: Int)
    }

    /**
     * Walks the tree depth-first and sets one colour on every TextView; the view with id show10s
     * is skipped together with all its children. A view that is neither a TextView nor a ViewGroup
     * fails the cast below, and the swallowed exception ends that branch, so image views are
     * passed over silently.
     */
    private fun setTextColorRecursive(view: View, color: Int) {
        if (R.id.show10s == view.id)
            return
        // 如果是 TextView，设置文本颜色
        if (view is TextView) {
            view.setTextColor(color)
            return
        }
        // 如果是 ViewGroup，递归遍历子 View
        try {
            val viewGroup = view as ViewGroup
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                setTextColorRecursive(child, color)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 递归遍历所有 View，恢复文本颜色
     */
    private fun restoreTextColorRecursive(view: View) {
        // 如果是 TextView，恢复文本颜色
        if (view is TextView) {
            val textView = view as TextView
            if (textView.tag != null) {
                textView.setTextColor(textView.tag as ColorStateList)
            }
            return
        }
        // 如果是 ViewGroup，递归遍历子 View
        try {
            val viewGroup = view as ViewGroup
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                restoreTextColorRecursive(child)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 保存所有 TextView 的原始颜色
     */
    private fun saveTextColorRecursive(view: View) {
        if (view is TextView) {
            val textView = view as TextView
            textView.setTag(textView.textColors) // 保存原始颜色
            return
        }
        try {
            val viewGroup = view as ViewGroup
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                saveTextColorRecursive(child)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Order matters here. Views are looked up and the dialog is built first, and the colour save
     * runs last, before any setData call can recolour the text.
     */
    init {
        this.privilegeList = privileges
        this.actionCallback = callBack
        statusImage = itemView.findViewById(R.id.img_status)
        lineView = itemView.findViewById(R.id.line)
        showTenSecondsIcon = itemView.findViewById(R.id.iv_icon_show10s)
        deviceNameText = itemView.findViewById(R.id.tv_device_name)
        typeNameText = itemView.findViewById(R.id.tv_type_name)
        proSnText = itemView.findViewById(R.id.tv_device_pro_sn)
        relationTypeText = itemView.findViewById(R.id.tv_relation_device_type)
        pointName1Text = itemView.findViewById(R.id.tv_point_name_1)
        commSnText = itemView.findViewById(R.id.tv_comm_device_sn)
        chartLegend = itemView.findViewById(R.id.chart_legend)
        subDeviceLayout = itemView.findViewById(R.id.ll_sub_device)
        pointValue1Text = itemView.findViewById(R.id.tv_point_val_1)
        pointLayout1 = itemView.findViewById(R.id.ll_point_1)
        pointName2Text = itemView.findViewById(R.id.tv_point_name_2)
        pointValue2Text = itemView.findViewById(R.id.tv_point_val_2)
        pointLayout2 = itemView.findViewById(R.id.ll_point_2)
        commDeviceLayout = itemView.findViewById(R.id.ll_comm_device)
        initTipsText = itemView.findViewById(R.id.tv_init_tips)
        areaTips = itemView.findViewById(R.id.area_tips)
        pointImage1 = itemView.findViewById(R.id.img_point_1)
        divideView = itemView.findViewById(R.id.view_divide)
        pointImage2 = itemView.findViewById(R.id.img_point_2)
        moreIcon = itemView.findViewById(R.id.iv_icon_more)
        infoIcon = itemView.findViewById(R.id.iv_icon_info)
        snCopyIcon = itemView.findViewById(R.id.icon_sn_copy)
        chargingIcon = itemView.findViewById(R.id.iv_charging)

        subDeviceLine = itemView.findViewById(R.id.line_sub_device)

        // Message-only dialog with its title hidden and a single close button; it is reused for
        // every offline bind of this holder.
        offlineDialog = CommonDialog.Builder(context)
            .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE_DESCRIPTION))
            .setTitleHidden()
            .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
            .create()

        saveTextColorRecursive(this.itemView)
    }

    /**
     * A null item returns without touching any view, so the row keeps whatever the previous bind
     * set.
     */
    override fun setData(item: PageListBean?) {
        item?.let {
            // Holders are reused, so these defaults undo the type "51" block of an earlier bind:
            // charging icon off, status dot on, related serial line off.
            chargingIcon?.visibility = View.GONE
            statusImage?.visibility = View.VISIBLE
            commDeviceLayout!!.visibility = View.GONE
            typeNameText!!.text = it.type_name
            // Example: device_pro_sn "A123" shows as "S/N", the localised colon and "A123". An
            // empty value hides the line instead of leaving old text.
            if (StringUtils.isNotEmpty(it.device_pro_sn)) {
                proSnText?.visibility = View.VISIBLE
                proSnText!!.text =
                    "S/N" + ResourceUtils.getI18n("I18N_COMMON_COLON") + it.device_pro_sn
            } else {
                proSnText?.visibility = View.GONE
            }
            deviceNameText!!.text = it.device_name
            val deviceStatus = it.device_status
            // device_type is compared through toString(), so the checks hold whether the bean
            // stores it as text or as a number. Types "1", "14", "50" and "51" show the row's own
            // sn, passed through formatSn, under the communicate-SN label.
            val isSun = "1" == it.device_type.toString()
            if (isSun || "14" == it.device_type.toString() || "50" == it.device_type.toString() || "51" == it.device_type.toString()) {
                commDeviceLayout!!.visibility = View.VISIBLE
                relationTypeText!!.text =
                    ResourceUtils.getI18n("I18N_COMMON_RELATED_COMMUNICATE_SN")
                commSnText!!.text =
                    "S/N" + ResourceUtils.getI18n("I18N_COMMON_COLON") + StringUtils.formatSn(it.sn)
            } else if ("7" == it.device_type.toString() || "43" == it.device_type.toString() || "46" == it.device_type.toString()) {
                // parent_device_type is parsed with Integer.parseInt, so a non-numeric value
                // throws NumberFormatException out of setData. Parents 1 and 14 use the
                // inverter-related label, and 22 and 9 use the communicate label. Any other
                // parent, or null, leaves the line hidden from the reset above.
                val parentDeviceType = if (it.parent_device_type != null) Integer.parseInt(
                    it.parent_device_type.toString()
                ) else null
                if (parentDeviceType == 1 || parentDeviceType == 14) {
                    commDeviceLayout!!.visibility = View.VISIBLE
                    relationTypeText!!.text =
                        ResourceUtils.getI18n("I18N_COMMON_INVERTER_RELATED_SN")
                    commSnText!!.text =
                        "S/N" + ResourceUtils.getI18n("I18N_COMMON_COLON") + StringUtils.formatSn(it.parent_device_sn)
                } else if (parentDeviceType == 22 || parentDeviceType == 9) {
                    commDeviceLayout!!.visibility = View.VISIBLE
                    relationTypeText!!.text =
                        ResourceUtils.getI18n("I18N_COMMON_RELATED_COMMUNICATE_SN")
                    commSnText!!.text =
                        "S/N" + ResourceUtils.getI18n("I18N_COMMON_COLON") + StringUtils.formatSn(it.parent_device_sn)
                }
            }

            // The listener is set again on every bind. It reads adapterPosition only when tapped,
            // so it follows the holder's current position.
            areaTips!!.setOnClickListener { v: View? ->
                actionCallback?.onAreaTipsClick(
                    adapterPosition
                )
            }

            // Inverter and communication devices keep the more icon if any one of the three
            // authority codes is held; all other devices need "801101104103102". The icon is made
            // visible first and then hidden here when the authority is missing.
            moreIcon!!.visibility = View.VISIBLE
            if (SungrowConstants.DEVICE_TYPE_STRING.isInverter(it.device_type.toString()) ||
                SungrowConstants.DEVICE_TYPE_STRING.isCommunication(it.device_type.toString())
            ) {
                if (!FeatureSwitch.hasAuthority(
                        privilegeList,
                        "801101104103107"
                    )
                    && !FeatureSwitch.hasAuthority(
                        privilegeList,
                        "801101104103102"
                    )
                    && !FeatureSwitch.hasAuthority(
                        privilegeList,
                        "801101104103103"
                    )
                ) {
                    moreIcon!!.visibility = View.GONE
                }
            } else {
                if (!FeatureSwitch.hasAuthority(
                        privilegeList,
                        "801101104103102"
                    )
                ) {
                    moreIcon!!.visibility = View.GONE
                }
            }

            // The listener is set whether or not the icon stays visible; a GONE view receives no
            // taps.
            moreIcon!!.setOnClickListener { v: View? ->
                actionCallback?.onMoreClick(
                    adapterPosition
                )
            }

            // The copy icon shows when sn is non-empty or parent_device_sn is non-null. On tap,
            // parent_device_sn is copied whenever it is non-null, otherwise sn is, and nothing is
            // copied unless actionCallback is set. The lambda captures this bind's item, and the
            // next bind replaces it.
            if (StringUtils.isNotEmpty(it.sn) || it.parent_device_sn != null) {
                snCopyIcon?.visibility = View.VISIBLE
            } else {
                snCopyIcon?.visibility = View.GONE
            }
            snCopyIcon!!.setOnClickListener { view: View? ->
                if (actionCallback != null) {
                    if (it.parent_device_sn == null) {
                        ClipboardUtils.copyText(view!!.context, it.sn)
                    } else {
                        ClipboardUtils.copyText(view!!.context, it.parent_device_sn)
                    }
                }
            }

            // A device counts as offline when device_status prints as "0" or as an empty string;
            // the same test is repeated for both image points below. Offline rows recolour all
            // text except the show10s subtree and expose the info icon that opens offlineDialog.
            if ("0" == deviceStatus.toString() || StringUtils.isEmptyString(deviceStatus.toString())) {
                //离线
                statusImage!!.setImageDrawable(
                    ColorDrawable(
                        context.resources.getColor(
                            R.color.offline_color
                        )
                    )
                )
                setTextColorRecursive(itemView, context.resources.getColor(R.color.offline_color)) // 统一修改颜色
                infoIcon!!.visibility = View.VISIBLE
                infoIcon!!.setOnClickListener { offlineDialog?.show() }
            } else {
                infoIcon!!.visibility = View.GONE
                // Online rows put back the colours saved in init, undoing any earlier offline bind
                // of this holder.
                restoreTextColorRecursive(itemView)
                // fault_status "1" and "2" each pick their own colour resource. Any other value,
                // null included, falls through to color_1cc40a.
                when (it.fault_status) {
                    "1" -> statusImage!!.setImageDrawable(
                        ColorDrawable(
                            context.resources.getColor(
                                R.color.color_f44336,
                            )
                        )
                    )

                    "2" -> statusImage!!.setImageDrawable(
                        ColorDrawable(
                            context.resources.getColor(
                                R.color.color_f7931e,
                            )
                        )
                    )

                    else -> statusImage!!.setImageDrawable(
                        ColorDrawable(
                            context.resources.getColor(
                                R.color.color_1cc40a,
                            )
                        )
                    )
                }
            }

            if (it.hasSecondLevelFlag()) {
                showTenSecondsIcon!!.visibility = View.VISIBLE
            } else {
                showTenSecondsIcon!!.visibility = View.GONE
            }

            // The uninitialized tip needs device type "1" or "14", authority "801101104102105" and
            // isNotInit together; otherwise both tip views are hidden.
            val showArea = (TextUtils.equals(
                it.device_type.toString(),
                "1"
            ) || TextUtils.equals(
                it.device_type.toString(),
                "14"
            )) && FeatureSwitch.hasAuthority(
                privilegeList,
                "801101104102105"
            )
            if (it.isNotInit && showArea) {
                areaTips!!.visibility = View.VISIBLE
                initTipsText!!.visibility = View.VISIBLE
                // This is set after the offline recolour above, so the tip keeps brand_color even
                // on offline rows. MessageFormat builds the text as a leading space, the localised
                // text, then " > ".
                initTipsText!!.setTextColor(context.resources.getColor(R.color.brand_color))
                initTipsText!!.text =
                    MessageFormat.format(
                        " {0} > ",
                        ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED)
                    )
            } else {
                areaTips!!.visibility = View.GONE
                initTipsText!!.visibility = View.GONE
            }

            // Point readings: the first entry drives pointLayout1 and the second drives
            // pointLayout2. An empty list hides both, and a null first entry hides only the first.
            if (CollectionUtils.isEmpty(it.point_data)) {
                pointLayout1!!.visibility = View.GONE
                pointLayout2!!.visibility = View.GONE
            } else {
                if (it.point_data!![0] != null) {
                    //第一个 点位
                    pointLayout1!!.visibility = View.VISIBLE
                    pointName1Text!!.text = it.point_data?.getOrNull(0)?.point_name
                    // Image points hide the value text and let Glide load a URL that PointHelper
                    // builds from the point id, the value and the offline test.
                    if (PointHelper.isImagePoint(
                            it.point_data?.getOrNull(0)?.point_id.toString()
                        )
                    ) {
                        pointValue1Text!!.visibility = View.GONE
                        pointImage1!!.visibility = View.VISIBLE
                        Glide.with(pointImage1!!).load(
                            PointHelper.buildImageUrl(
                                it.point_data?.getOrNull(0)?.point_id.toString(),
                                it.point_data?.getOrNull(0)?.value,
                                "0" == deviceStatus.toString() || StringUtils.isEmptyString(
                                    deviceStatus.toString()
                                )
                            )
                        ).into(pointImage1!!).toString()
                    } else {
                        pointValue1Text!!.visibility = View.VISIBLE
                        pointImage1!!.visibility = View.GONE
                        // Point id "23008" shows the bare value; every other non-image point shows
                        // valueAndUnit.
                        if (TextUtils.equals("23008", it.point_data?.getOrNull(0)?.point_id.toString())) {
                            pointValue1Text!!.text = it.point_data!![0].value
                        } else {
                            //处理点位直接带上单位
                            pointValue1Text!!.text = it.point_data!![0].valueAndUnit
                        }
                    }

                    //充电桩自己处理
                    if ("51" == it.device_type.toString()) {
                        // For type "51" the first value is rebuilt with a kW unit. For example,
                        // value "7.2" becomes "7.2", a space and the I18N_COMMON_KW string, while
                        // an empty value or "--" is shown unchanged.
                        pointName1Text!!.text = it.point_data?.getOrNull(0)?.point_name
                        if (it.point_data!![0].value.isNotEmpty() && "--" != it.point_data!![0].value) {
                            pointValue1Text!!.text =
                                it.point_data!![0].value + " " + ResourceUtils.getString(
                                    R.string.I18N_COMMON_KW
                                )
                        } else {
                            pointValue1Text!!.text = it.point_data!![0].value
                        }
                    }
                } else {
                    pointLayout1!!.visibility = View.GONE
                }
                // The second point needs at least two entries and a non-null second entry.
                // Otherwise its layout is hidden and divideView is shown.
                if (it.point_data?.size!! >= 2 && it.point_data?.get(1) != null) {
                    pointLayout2!!.visibility = View.VISIBLE
                    pointName2Text!!.text = it.point_data!![1].point_name
                    if (PointHelper.isImagePoint(it.point_data!![1].point_id.toString())) {
                        pointValue2Text!!.visibility = View.GONE
                        pointImage2!!.visibility = View.VISIBLE
                        Glide.with(pointImage2!!).load(
                            PointHelper.buildImageUrl(
                                it.point_data!![1].point_id.toString(),
                                it.point_data!![1].value,
                                "0" == deviceStatus.toString() || StringUtils.isEmptyString(deviceStatus.toString())
                            )
                        ).into(pointImage2!!)
                    } else {
                        pointValue2Text!!.visibility = View.VISIBLE
                        pointImage2!!.visibility = View.GONE
                        if ("23008" == it.point_data!![1].point_id.toString()) {
                            pointValue2Text!!.text = it.point_data!![1].value
                        } else {
                            //处理点位直接带上单位
                            pointValue2Text!!.text = it.point_data!![1].valueAndUnit
                        }
                    }
                    //充电桩自己处理
                    if ("51" == it.device_type.toString()) {
                        // Same rule as the first point, but with I18N_COMMON_KWH: "12" becomes
                        // "12", a space and that string, and an empty value or "--" stays as it
                        // is.
                        pointName2Text!!.text = it.point_data!![1].point_name
                        if (it.point_data!![1].value.isNotEmpty() && "--" != it.point_data!![1].value) {
                            pointValue2Text!!.text =
                                it.point_data!![1].value + " " + ResourceUtils.getString(
                                    R.string.I18N_COMMON_KWH
                                )
                        } else {
                            pointValue2Text!!.text = it.point_data!![1].value
                        }
                    }
                } else {
                    pointLayout2!!.visibility = View.GONE
                    divideView!!.visibility = View.VISIBLE
                }
            }

            // The sub-device legend is bound with the list and the raw device_status. The click
            // listener is added only when the list has entries, and the layout is hidden
            // otherwise.
            if (CollectionUtils.isEmpty(it.sub_device_count_list)) {
                subDeviceLine!!.visibility = View.GONE
                subDeviceLayout!!.visibility = View.GONE
            } else {
                subDeviceLine!!.visibility = View.VISIBLE
                subDeviceLayout!!.visibility = View.VISIBLE
                chartLegend!!.bindLegends(it.sub_device_count_list, deviceStatus)
                subDeviceLayout!!.setOnClickListener { v: View? ->
                    actionCallback?.onSubDeviceClick(
                        adapterPosition
                    )
                }
            }

            //处理充电桩状态
            if ("51" == it.device_type.toString()) {
                commDeviceLayout?.visibility = View.VISIBLE
                infoIcon?.visibility = View.GONE
                snCopyIcon?.visibility = View.VISIBLE
                statusImage?.visibility = View.GONE
                chargingIcon?.visibility = View.VISIBLE
                proSnText?.visibility = View.GONE
                typeNameText?.text = ChargingStatusUtils.getStatusText(it.charging_pile_status)
                // Colour follows charging_pile_status: null or empty uses offline_color, "3" to
                // "6" use color_1cc40a, "9" uses color_f44336 and any other value uses
                // color_888888. The text and the icon always get the same colour.
                if (it.charging_pile_status == null || it.charging_pile_status?.isEmpty()!!) {
                    //未知
                    typeNameText?.setTextColor(context.resources.getColor(R.color.offline_color))
                    chargingIcon?.setTextColor(context.resources.getColor(R.color.offline_color))
                } else if ("3" == it.charging_pile_status || "4" == it.charging_pile_status || "5" == it.charging_pile_status || "6" == it.charging_pile_status) {
                    typeNameText?.setTextColor(context.resources.getColor(R.color.color_1cc40a))
                    chargingIcon?.setTextColor(context.resources.getColor(R.color.color_1cc40a))
                } else if ("9" == it.charging_pile_status) {
                    typeNameText?.setTextColor(context.resources.getColor(R.color.color_f44336))
                    chargingIcon?.setTextColor(context.resources.getColor(R.color.color_f44336))
                } else {
                    typeNameText?.setTextColor(context.resources.getColor(R.color.color_888888))
                    chargingIcon?.setTextColor(context.resources.getColor(R.color.color_888888))
                }

            }
        }
    }

}

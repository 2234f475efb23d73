/*
 * Binds one sub-device row from a PageListBean: the device and type names, a status dot colored by
 * online and fault state, and up to two data points. When a device counts as offline, every text
 * in the row is tinted with the offline color. Before tinting, each TextView's original
 * ColorStateList is stored in its tag, so a later online binding of the same recycled holder can
 * restore it. Each point is shown either as an icon that Glide loads from a model chosen by
 * PointHelper, or as text.
 */
package com.priberel.libhomeplus.adapter.device

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.PageListBean
import com.priberel.libhomeplus.util.PointHelper
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.widget.CircleImageView
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

open class SubDeviceListViewHolder protected constructor() : BaseViewHolder<PageListBean>(null) {

    /**
     * Gets a click listener on every bind that reports this holder's adapter position.
     */
    private var clickArea: View? = null
    private var statusIcon: CircleImageView? = null
    private var deviceNameView: TextView? = null
    private var typeNameView: TextView? = null
    private var pointNameView: TextView? = null
    private var pointValueView: TextView? = null
    /**
     * Hidden when the bean has fewer than two points.
     */
    private var divider: View? = null
    private var firstPointLayout: LinearLayout? = null
    private var secondPointNameView: TextView? = null
    private var secondPointValueView: TextView? = null
    private var firstPointIcon: ImageView? = null
    private var secondPointIcon: ImageView? = null
    private var secondPointLayout: LinearLayout? = null
    private var listener: OnItemClickListener2? = null

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    /**
     * Walks the view tree depth first and tints every TextView with the given color; a ViewGroup
     * is only descended into, never tinted.
     */
    private fun setTextColorRecursively(
        v: View,
        color: Int
    ) {
        // The view with id show10s is skipped together with all its children, because the
        // recursion never reaches below it.
        if (R.id.show10s != v.id) {
            try {
                if (v is TextView) {
                    // Only the first tint saves the colors, so repeated offline binds keep the
                    // original colors rather than the offline color.
                    if (null == v.tag) {
                        v.tag = v.textColors
                    }
                    v.setTextColor(color)
                } else if (v is ViewGroup) {
                    val count = v.childCount
                    for (i in 0 until count) {
                        setTextColorRecursively(v.getChildAt(i), color)
                    }
                }
            } catch (ignored: Exception) {

            }
        }
    }

    // A text view's tag holds its original colors.
    private fun restoreTextColors(
        v: View
    ) {
        // TextViews that were never tinted have no tag and keep their current color.
        if (v is TextView) {
            if (null != v.tag) {
                v.setTextColor((v.tag as ColorStateList))
            }
        } else if (v is ViewGroup) {
            try {
                val count = v.childCount
                for (i in 0 until count) {
                    restoreTextColors(v.getChildAt(i))
                }
            } catch (ignored: Exception) {

            }
        }
    }

    /**
     * A null bean returns early, so the row keeps whatever the previous binding showed.
     */
    override fun setData(data: PageListBean?) {
        if (null == data) {
            return
        }
        typeNameView!!.text = data.type_name
        deviceNameView!!.text = data.device_name
        var faultStatus = data.fault_status
        val deviceStatus = data.device_status
        // The click handler reads adapterPosition only when a click happens, so it reports the
        // row's position at that moment, not at bind time.
        clickArea!!.setOnClickListener { handleItemClick(this) }
        // Offline means the status string is "0" or empty. The same test is repeated below as the
        // offline flag passed to PointHelper.getIconModel.
        if ("0" == (deviceStatus.toString()) || StringUtils.isNullOrEmpty(
                (deviceStatus.toString())
            )
        ) {
            statusIcon!!.setImageDrawable(
                ColorDrawable(context.resources.getColor(R.color.offline_color))
            )
            setTextColorRecursively(
                itemView,
                context.resources.getColor(R.color.offline_color)
            )
        } else {
            // Restoring comes first because a recycled holder may still carry the offline tint
            // from an earlier bean.
            restoreTextColors(itemView)
            // Fault status is compared as a string: "1" gives color_f44336, "2" gives
            // color_f7931e, and any other value, null included, gives color_1cc40a. For an offline
            // device the offline color is used whatever the fault status.
            if ("1" == faultStatus) {
                statusIcon!!.setImageDrawable(
                    ColorDrawable(
                        context.resources.getColor(
                            R.color.color_f44336
                        )
                    )
                )
            } else if ("2" == faultStatus) {
                statusIcon!!.setImageDrawable(
                    ColorDrawable(
                        context.resources.getColor(R.color.color_f7931e)
                    )
                )
            } else {
                statusIcon!!.setImageDrawable(
                    ColorDrawable(
                        context.resources.getColor(R.color.color_1cc40a)
                    )
                )
            }
        }
        // With no points, both point rows are hidden.
        if (CollectionUtils.isEmpty(data.point_data)) {
            firstPointLayout!!.setVisibility(View.GONE)
            secondPointLayout!!.setVisibility(View.GONE)
        } else {
            // A null first entry hides only the first row; the second entry is still checked
            // below.
            if (null != data.point_data!![0]) {
                firstPointLayout!!.setVisibility(View.VISIBLE)
                pointNameView!!.text = data.point_data?.get(0)?.point_name
                val pointId = data.point_data?.get(0)?.point_id
                // PointHelper decides per point id whether the value is drawn as an icon; icon and
                // text views swap visibility so that only one of them shows.
                if (PointHelper.isIconPoint((pointId).toString())) {
                    pointValueView!!.setVisibility(View.GONE)
                    firstPointIcon!!.setVisibility(View.VISIBLE)
                    val request: RequestBuilder<Drawable> = Glide.with(
                        firstPointIcon!!
                    )
                        .load(
                            PointHelper.getIconModel(
                                (pointId).toString(),
                                data.point_data?.get(0)?.value,
                                "0" == (deviceStatus.toString()) || StringUtils.isNullOrEmpty(
                                    (deviceStatus.toString())
                                )
                            )
                        )
                    request.into(
                        (firstPointIcon!!)
                    ).toString()

                } else {
                    pointValueView!!.setVisibility(View.VISIBLE)
                    firstPointIcon!!.setVisibility(View.GONE)
                    // For point id "23008" the raw value is shown without a unit; every other id
                    // uses getValueAndUnit().
                    if (TextUtils.equals("23008", (pointId).toString())) {
                        pointValueView!!.text = data.point_data!![0].value
                    } else {
                        pointValueView!!.text = data.point_data!![0].getValueAndUnit()
                    }
                }
            } else {
                firstPointLayout!!.setVisibility(View.GONE)
            }
            // The second row needs at least two entries and a non-null second one. For example, a
            // list of size 1 hides the second row and the divider.
            if (data.point_data?.size!! >= 2 && null != data.point_data?.get(1)) {
                secondPointLayout!!.setVisibility(View.VISIBLE)
                secondPointNameView!!.text = data.point_data!![1].point_name
                if (PointHelper.isIconPoint((data.point_data!![1].point_id).toString())) {
                    secondPointValueView!!.setVisibility(View.GONE)
                    secondPointIcon!!.setVisibility(View.VISIBLE)
                    val request: RequestBuilder<Drawable> = Glide.with(
                        (secondPointIcon!!)
                    )
                        .load(
                            PointHelper.getIconModel(
                                (data.point_data!![1].point_id).toString(),
                                data.point_data!![1].value,
                                "0" == (deviceStatus.toString()) || StringUtils.isNullOrEmpty(
                                    (deviceStatus.toString())
                                )
                            )
                        )
                    request.into((secondPointIcon!!))
                } else {
                    secondPointValueView!!.setVisibility(View.VISIBLE)
                    secondPointIcon!!.setVisibility(View.GONE)
                    if ("23008" == data.point_data!![1].point_id.toString()) {
                        secondPointValueView!!.text = data.point_data!![1].value
                    } else {
                        secondPointValueView!!.text = data.point_data!![1].getValueAndUnit()
                    }
                }
            } else {
                secondPointLayout!!.setVisibility(View.GONE)
                divider!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private fun handleItemClick(holder: SubDeviceListViewHolder) {
        holder.listener?.onItemClick(holder.adapterPosition)
    }
}

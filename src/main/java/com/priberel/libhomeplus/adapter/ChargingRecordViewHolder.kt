/*
 * Binds one charging record to a list row. The init block looks up four text views once from the
 * row layout. Each later call to setData fills them from the record. Energy is shown with its unit
 * after a localized prefix. The total time is parsed as a number and passed to TimeFormatter, and
 * a missing start or end time is shown as "--".
 */
package com.priberel.libhomeplus.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.charging.ChargingRecordBean
import com.priberel.libhomeplus.util.TimeFormatter
import com.elmelin.util.res.ResourceUtils
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

class ChargingRecordViewHolder(group: ViewGroup) :
    BaseViewHolder<ChargingRecordBean.RecordBean>(
        group,
        R.layout.item_charging_record
    ) {

    private var chargingPowerView: TextView? = null
    private var totalTimeView: TextView? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null

    init {
        chargingPowerView = itemView.findViewById(R.id.tv_charging_power_name)
        totalTimeView = itemView.findViewById(R.id.tv_charging_all_time)
        startTimeView = itemView.findViewById(R.id.tv_charging_start_time)
        endTimeView = itemView.findViewById(R.id.tv_charging_end_time)
    }

    @SuppressLint("SetTextI18n")
    override fun setData(bean: ChargingRecordBean.RecordBean?) {
        super.setData(bean)
        // A null bean skips every assignment, so the views keep whatever text the previous bind
        // left in them.
        bean?.let {
            // The prefix, energy and unit are joined with single spaces: an energy of "12.5" with
            // unit "kWh" gives the prefix followed by " 12.5 kWh".
            chargingPowerView?.text = ResourceUtils.getString(R.string.I18N_COMMON_CHARGE) +
                    ' ' + it.charging_energy +
                    ' ' + it.charging_energy_unit

            if (it.charging_total_time.isNotEmpty()) {
                totalTimeView?.run {
                    // toInt throws on a non-numeric or out-of-range string; only the empty case is
                    // guarded. When empty, the view is cleared below.
                    text = TimeFormatter.format(it.charging_total_time.toInt())
                }
            } else {
                totalTimeView?.text = ""
            }

            // isNullOrEmpty covers both null and "", so either case produces the label followed by
            // "：--".
            val startTime = if (it.charging_start_time.isNullOrEmpty()) {
                "--"
            } else {
                it.charging_start_time
            }

            val endTime = if (it.charging_end_time.isNullOrEmpty()) {
                "--"
            } else {
                it.charging_end_time
            }

            startTimeView?.run {
                text = ResourceUtils.getString(R.string.I18N_COMMON_ORDERSTARTTIM) + "：" + startTime
            }

            endTimeView?.run {
                text = ResourceUtils.getString(R.string.I18N_COMMON_END_TIME) + "：" + endTime
            }
        }
    }
}

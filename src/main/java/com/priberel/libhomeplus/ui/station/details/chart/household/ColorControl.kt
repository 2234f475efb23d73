/*
 * Maps chart series to default color resources and lets a map from point names to color strings
 * override them.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household

import android.graphics.Color
import android.text.TextUtils
import com.priberel.libhomeplus.R

interface ColorControl {
    companion object ColorConstant {
        val COLOR_PV = R.color.color_fd9348
        val COLOR_GRID = R.color.color_1cc40a
        val COLOR_GRID_USE = R.color.color_4ab0fa
        /**
         * FEEDIN and BATTERY_DISCHARGE are aliases, so they always share a resource with grid-use
         * and battery-charge.
         */
        val COLOR_FEEDIN = COLOR_GRID_USE
        val COLOR_BATTERY = R.color.color_2196f3
        val COLOR_BATTERY_CHARGE = R.color.color_7dc34d
        val COLOR_BATTERY_DISCHARGE = COLOR_BATTERY_CHARGE
        val COLOR_LOAD = R.color.color_e3b100
        val COLOR_IRRADIATON = R.color.color_a117E6
        val COLOR_SELF_ZFZY = R.color.color_ff8d4b
        val COLOR_SELF_ZJZZ = R.color.color_07cdcd
        fun getColorByPoint(
            pointName: String,
            colors: Map<String, String>?,
            defaultColor: Int
        ): Int {
            // The keys are scanned for an exact match. For example, {"p83076":"#FF0000"} with
            // "p83076" returns that parsed color, while "p83128" falls through to defaultColor.
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            if (colors != null && colors.isNotEmpty()) {
                for (s in colors.keys) {
                    if (TextUtils.equals(pointName, s)) {
                        return Color.parseColor(colors[pointName])
                    }
                }
            }
            return defaultColor
        }
    }
}

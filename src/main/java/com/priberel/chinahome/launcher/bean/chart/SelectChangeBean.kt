/*
 * Pairs an activity name with a selected index; @Keep stops shrinking from removing or renaming
 * it.
 */
package com.priberel.chinahome.launcher.bean.chart

import androidx.annotation.Keep

@Keep
data class SelectChangeBean(val activityName: String, val index: Int)

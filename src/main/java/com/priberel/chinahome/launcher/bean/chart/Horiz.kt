/*
 * Value holding only an activity name, compared by value.
 */
package com.priberel.chinahome.launcher.bean.chart

data class Horiz(val activityName: String)

/*
 * Wraps a nullable list of FillConfig entries, which starts as a new empty ArrayList.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
data class ConfigSortBean(val fill_config_list :  ArrayList<FillConfig>? = ArrayList())

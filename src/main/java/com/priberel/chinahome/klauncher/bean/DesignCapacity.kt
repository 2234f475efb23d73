/*
 * Holds code_name, max_value and min_value, all nullable strings defaulting to empty.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep

data class DesignCapacity(

    val code_name : String? = "",

    val max_value : String? = "",

    val min_value : String? = ""

)

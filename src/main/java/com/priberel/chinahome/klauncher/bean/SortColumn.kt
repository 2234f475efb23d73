/*
 * Holds one sort choice: a column key, its name and an integer sort type. They default to empty
 * strings and zero.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
data class SortColumn(
    val sort_column: String? = "",
    val sort_column_name: String? = "",
    val sort_type: Int? = 0
)

/*
 * Combines column_list, columns_name, fill_id and sort_column_list. Both lists default to new
 * empty ArrayLists, yet every field may still be null.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
data class FillConfig (

    val column_list : ArrayList<Column>? = ArrayList(),

    val columns_name : String? = "",

    val fill_id : Int? = 0,

    val sort_column_list : ArrayList<SortColumn>? = ArrayList()

)

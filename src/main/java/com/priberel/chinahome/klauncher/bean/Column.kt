/*
 * Pairs two nullable strings, column and column_name, each defaulting to an empty string.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
data class Column(

    val column : String? = "",

    val column_name : String? = ""

)

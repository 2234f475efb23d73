/*
 * Stores a name string and a value string, both nullable and empty by default; it is open so that
 * option types can subclass it.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
open class PairCodeValue(val code_name: String? = "", val code_value: String? = "")

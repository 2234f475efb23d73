/*
 * Reuses the name and value pair unchanged under its own type.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
class PsType(code_name: String? = "", code_value: String? = "") :
    PairCodeValue(code_name, code_value)

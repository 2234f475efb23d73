/*
 * Adds nothing to the inherited pair; it only marks these values as a distinct option type.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
class ShareType(code_name: String? = "", code_value: String? = "") :
    PairCodeValue(code_name, code_value)

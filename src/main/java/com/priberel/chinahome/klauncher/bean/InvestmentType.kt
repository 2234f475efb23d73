/*
 * Subclasses the shared name and value pair without adding anything, so its instances can be told
 * apart by type.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
class InvestmentType(code_name: String? = "", code_value: String? = "") :
    PairCodeValue(code_name, code_value)

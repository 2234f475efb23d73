/*
 * Adds no members of its own and passes both nullable strings, each defaulting to empty, straight
 * to PairCodeValue.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
class ConnectType(code_name: String? ="", code_value: String? = "") : PairCodeValue(code_name, code_value) {

}

/*
 * Null-safe ValueUnit accessors returning "--" for null, otherwise its string or absString.
 */
package com.priberel.kotlin

fun ValueUnit?.getStringOrDash(): String {
    return if (this == null) {
        "--"
    } else {
        this.string
    }
}

fun ValueUnit?.getAbsStringOrDash(): String {
    return if (this == null) {
        "--"
    } else {
        this.absString
    }
}

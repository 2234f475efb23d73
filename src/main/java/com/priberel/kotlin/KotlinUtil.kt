/*
 * Null-safe String helpers that substitute "--" or "", test float parsing, plus Job-to-lifecycle
 * and color-resource shorthands.
 */
package com.priberel.kotlin

import android.content.res.Resources

import androidx.annotation.ColorRes
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.Job

/**
 * Both null and "" give "--"; whitespace-only text such as " " is returned unchanged.
 */
fun String?.nullToDash(): String {
    return if (this == null || this.isEmpty()) {
        "--"
    } else {
        this
    }
}

fun String?.trimKt(): String {
    return if (this == null) {
        ""
    } else {
        this.trim()
    }
}

fun String?.isNotNullAndEmpty(): Boolean {
    return !(this == null || this.isEmpty())
}

/**
 * Any exception from toFloat, as for "abc", yields false; "1e3" returns true.
 */
fun String?.isFloatStr():Boolean {
    if (this == null) {
        return false
    }
    try {
        this.toFloat()
    }catch (e: Exception) {
        return false
    }
    return true
}

fun String?.isNotFloatStr():Boolean {
    return !this.isFloatStr()
}

fun Job.bindLifecycle(owner: LifecycleOwner) =
    apply {
        owner.lifecycle.addObserver(JobLifecycleObserver(this))
    }

fun Resources.getColorKt(@ColorRes id: Int): Int {
    return getColor(id)
}

/*
 * Carries counts by status as read-only strings. Any count not passed to the constructor defaults
 * to an empty string, never null.
 */
package com.priberel.libhomeplus.bean

import androidx.annotation.Keep

@Keep
data class PsStatusCountDto(
    val exception_count: String = "",
    val follow_count: String = "",
    val normal_count: String = "",
    val offline_count: String = "",
    val total_count: String = "",
    val resume_commissioning_count: String = "",
)

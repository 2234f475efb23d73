/*
 * Holds three non-null status strings, kept from shrinking by @Keep, and joins text with count.
 */
package com.priberel.libhomeplus.bean

import androidx.annotation.Keep

@Keep
class NewPsStatusFilterBean(
	var psStatusText: String,
	var psStatusCount: String,
	var psStatus: String
) {
	/**
	 * Puts the count in parentheses after the text, so "Online" and "3" give "Online(3)".
	 */
	fun getShowText(): String {
		return "$psStatusText($psStatusCount)"
	}
}

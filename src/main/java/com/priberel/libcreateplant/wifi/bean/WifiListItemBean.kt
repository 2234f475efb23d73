/*
 * Describes one scanned network; equality uses only ssid, so entries differing in signal, auth or
 * selection compare equal.
 */
package com.priberel.libcreateplant.wifi.bean

data class WifiListItemBean(
	var ssid: String = "",
	var rssi: String = "",
	var auth: String? = "",
	var isSelected: Boolean = false
) {

	override fun equals(other: Any?): Boolean {
		if (other == null) {
			return false
		}
		if (other.javaClass == WifiListItemBean::class.java) {
			return try {
				val obj = other as WifiListItemBean
				val res = obj.ssid == ssid
				return res
			} catch (e: Exception) {
				false
			}
		}
		return false
	}

	/**
	 * Matches equals: equal ssids always give equal hashes.
	 */
	override fun hashCode(): Int {
		return ssid.hashCode() + 217
	}
}

/*
 * Holds one Wi-Fi row; equals and hashCode use only ssid, so items differing only in rssi, auth or
 * selection compare equal.
 */
package com.priberel.manager.ui.tools.apconfig.bean

import androidx.annotation.Keep

@Keep
data class WifiListItemBean(
    var ssid: String = "",
    var rssi: String = "",
    /**
     * 0 无需密码
     */
    var auth: String? = "",
    var encrypt: String = "0",
    var isSelected: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        // An exact class match is required, so subclass instances never compare equal.
        if (other.javaClass == WifiListItemBean::class.java) {
            try {
                return (other as WifiListItemBean).ssid == ssid
            } catch (e: Exception) {
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // This adds the constant 217 to the ssid hash, so equal SSIDs still give equal hashes.
        return ssid.hashCode() + 31 * 7
    }
}

/*
 * Describes one scanned network for the list adapter. Its identity comes from ssid alone, which
 * overrides the data class equality.
 */
package com.priberel.libcreateplantold.wifi.bean

data class WifiListItemBean(
    var ssid: String = "",
    var rssi: String = "",
    var auth: String? = "",
    var isSelected: Boolean = false
) {
    /**
     * Two beans with the same ssid but different rssi, auth or selection compare equal. Subclasses
     * never compare equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null) {
            return false
        }
        var isEqual = false
        if (obj.javaClass == WifiListItemBean::class.java) {
            try {
                isEqual = (obj as WifiListItemBean).ssid == ssid
            } catch (e: Exception) {
            }
        }
        return isEqual
    }

    override fun hashCode(): Int {
        // Hashes only ssid, so the hash agrees with equals.
        return 31 * 7 + ssid.hashCode()
    }

}

/*
 * Holds one Wi-Fi list entry whose equals and hashCode depend on ssid alone, so changes to rssi,
 * auth or isSelected never affect set or map lookups.
 */
package com.priberel.manager.ui.tools.wifi.bean

data class WifiListItemBean(var ssid:String? = null, var rssi:String? = null, var auth:String? = null, var isSelected:Boolean = false){
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        var result = false
        if (other.javaClass == this.javaClass) {
            try {
                if ((other as WifiListItemBean).ssid == this.ssid) {
                    result = true
                }
            } catch (e: Exception) {
            }

        }
        return result
    }

    override fun hashCode(): Int {
        var hash = 7
        // A null ssid hashes to 0, giving 31 * 7 + 0 = 217.
        hash = 31 * hash + this.ssid.hashCode()
        return hash
    }

    override fun toString(): String {
        return "WifiListItemBean(ssid=$ssid, rssi=$rssi, auth=$auth, isSelected=$isSelected)"
    }

}

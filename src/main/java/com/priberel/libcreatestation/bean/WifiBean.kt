/*
 * Holds one Wi-Fi network's details, a selection flag and the password entered for it.
 */
package com.priberel.libcreatestation.bean

class WifiBean (
    var ssid: String? = null,
    var level: Int? = null,
    var capabilities: String? = null,
    var isSelected: Boolean = false,
    var auth: Boolean = true
) {
    var pwd: String = ""
}

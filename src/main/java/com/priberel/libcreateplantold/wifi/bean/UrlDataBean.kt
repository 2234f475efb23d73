/*
 * Holds nullable string settings, all defaulting to null. haveVisitor treats is_have_visitor as a
 * flag, where only the exact string "1" counts as true.
 */
package com.priberel.libcreateplantold.wifi.bean

data class UrlDataBean(
    var api_is_available: String? = null,
    var api_url: String? = null,
    var is_have_visitor: String? = null,
    var visitor_account: String? = null,
    var visitor_password: String? = null,
    var security_url: String? = null,
    var register_url: String? = null
) {

    fun haveVisitor(): Boolean {
        return "1" == this.is_have_visitor
    }

}

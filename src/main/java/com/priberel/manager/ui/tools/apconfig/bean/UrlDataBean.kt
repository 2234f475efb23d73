/*
 * Holds nullable string fields. haveVisitor is true only when is_have_visitor is exactly "1", so
 * null or any other value gives false.
 */
package com.priberel.manager.ui.tools.apconfig.bean

import androidx.annotation.Keep

@Keep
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
        return "1" == is_have_visitor
    }
}

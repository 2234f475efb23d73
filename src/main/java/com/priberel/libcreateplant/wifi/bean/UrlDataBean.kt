/*
 * Holds API availability, endpoint, visitor credentials, security and registration URLs.
 */
package com.priberel.libcreateplant.wifi.bean

data class UrlDataBean(
    var api_is_available: String? = null,
    var api_url: String? = null,
    var is_have_visitor: String? = null,
    //visitor_account 游客账户  visitor_password 游客密码
    var visitor_account: String?=null,
    var visitor_password: String? = null,
    var security_url: String?=null,
    //注册地址
    var register_url: String?= null
) {
    fun haveVisitor(): Boolean {
        // Only the exact string "1" counts; null or any other value gives false.
        return "1" == is_have_visitor
    }
}

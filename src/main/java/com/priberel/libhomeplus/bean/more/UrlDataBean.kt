package com.priberel.libhomeplus.bean.more

import com.priberel.libbase.bean.LanguageBean

/**
 * @param api_is_available 接口是否可用
 * @param api_url 分配的服务器地址
 * @param is_have_visitor 是否有访客账号 1表示有
 * @param visitor_account 访客账号
 * @param visitor_password 访客密码
 * @param security_url 安全声明地址
 * @param register_url 注册协议地址
 * @param cloud_mqtt_domain_name 云mqtt服务器地址
 * @param cloud_mqtt_port 云mqtt服务器地址端口
 * @param cloud_mqtt_username 云mqtt用户名
 * @param cloud_mqtt_password 云mqtt密码
 * @param cloud_mqtt_public_key 加密公钥
 * @param api_version 分配的服务器版本号
 * @param is_use_microservice 服务器是否使用微服务 1表示使用
 * @param support_language_list  支持的语言
 */
data class UrlDataBean(
    var api_is_available: String? = null,
    var api_url: String? = null,
    var is_have_visitor: String? = null,
    var visitor_account: String? = null,
    var visitor_password: String? = null,
    var security_url: String? = null,
    var register_url: String? = null,
    var cloud_mqtt_domain_name: String? = null,
    var cloud_mqtt_port: String? = null,
    var cloud_mqtt_username: String? = null,
    var cloud_mqtt_password: String? = null,
    var cloud_mqtt_public_key: String? = null,
    var api_version: String? = null,
    var is_use_microservice: Int = 0,
    var support_language_list: List<LanguageBean>? = null
) {
    /**
     * 是否有访客
     */
    fun haveVisitor(): Boolean {
        // Compared as a string with the literal first, so a null is_have_visitor gives false; only
        // "1" means a visitor account exists.
        return "1" == is_have_visitor
    }

    /**
     * 是否有使用微服务
     */
    fun haveMicroservice(): Boolean {
        // The default of 0 means a bean built without is_use_microservice reports no microservice;
        // only the value 1 returns true.
        return  1 == is_use_microservice
    }
}

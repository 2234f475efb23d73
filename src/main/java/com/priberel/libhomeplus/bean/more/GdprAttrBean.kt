/*
 * Maps a JSON settings object through fastjson: each @JSONField binds a snake_case key to a
 * property, flags arrive as Int rather than Boolean, and absent keys keep the declared defaults.
 */
package com.priberel.libhomeplus.bean.more

import com.alibaba.fastjson.annotation.JSONField

data class GdprAttrBean(
    @JSONField(name = "is_gdpr")
    var isGdpr: Int = 0,
    @JSONField(name = "is_receive_notice")
    var isReceiveNotice: Int = 0,
    @JSONField(name = "is_share_position")
    var isSharePosition: Int = 0,
    @JSONField(name = "is_receive_ps_offline_email")
    var isReceivePsOfflineEmail: Int = 0,
    @JSONField(name = "ps_offline_send_email_hours")
    var psOfflineSendEmailHours: String = "72",
    @JSONField(name = "smart_push_strategy_config")
    var smartPushConfig: SmartPushConfigBean? = null
)

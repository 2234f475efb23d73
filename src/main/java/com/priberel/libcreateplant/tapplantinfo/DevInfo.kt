/*
 * Holds device entries that fastjson reads from the dev_info key.
 */
package com.priberel.libcreateplant.tapplantinfo

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

data class DevInfo(
    @JSONField(name = "dev_info")
    var devInfo: List<JSONObject>,
)

/*
 * Holds the inverter and WiNet uuids plus a code and message, all nullable.
 */
package com.priberel.libcreatestation.bean

import androidx.annotation.Keep

@Keep
class AbilityBean {
    var es_inverter_uuid: String? = null
    var winet_uuid: String? = null
    var code: String? = null
    var message: String? = null

}

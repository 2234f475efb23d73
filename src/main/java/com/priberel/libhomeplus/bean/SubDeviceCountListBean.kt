/*
 * Serializable holder for a type name, numeric type and count.
 */
package com.priberel.libhomeplus.bean

import java.io.Serializable

class SubDeviceCountListBean : Serializable {
    
    var type_name: String? = null
    var count: Int? = null
    var device_type: Int? = null

}

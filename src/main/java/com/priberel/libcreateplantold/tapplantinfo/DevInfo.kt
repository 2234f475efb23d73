/*
 * JSON holder whose dev_info array is parsed into a list of fastjson objects.
 */
package com.priberel.libcreateplantold.tapplantinfo

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

data class DevInfo(@JSONField(name="dev_info") var devInfo: List<JSONObject>)

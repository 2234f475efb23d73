/*
 * Holds one template file's name, version and download URL, mapped by fastjson from snake_case
 * JSON keys.
 */
package com.priberel.manager.model

import com.alibaba.fastjson.annotation.JSONField

data class TemplateVersionModel(
        @JSONField(name = "file_name") var fileName: String = "",
        @JSONField(name = "file_version") var fileVersion: String = "",
        @JSONField(name = "file_url") var fileUrl: String = ""
)

/*
 * Holds one ROM package entry with its device model and type, target version, file location,
 * signature, size, creator details and validity period. The validity dates are kept both as text
 * and as Long timestamps, and every field has a default, so the class can be created without
 * arguments.
 */
package com.priberel.manager.ui.download

import androidx.annotation.Keep

/**
 * Keeps the class and its field names from being renamed by code shrinking, so name-based mapping
 * still matches.
 */
@Keep
data class RomPackageDownLoadBean(
    public var dev_model: String? = null,
    public var file_name: String? = null,
    public var target_version: String? = null,
    public var file_url: String? = null,
    public var signature: String? = null,
    public var file_size: Long = 0,
    public var valid_start_date: String? = null,
    public var expire_date: String? = null,
    public var valid_start_date_stamp: Long = 0,
    public var expire_date_stamp: Long = 0,
    public var create_time: String? = null,
    public var create_user_id: String? = null,
    public var create_user_name: String? = null,
    public var update_user_name: String? = null,
    public var file_id: Int = 0,
    public var device_type_id: String? = null,
    public var device_model_id: String? = null,
    public var dev_type: String? = null,
    var isDownLoad: Boolean = false //本地下载
)

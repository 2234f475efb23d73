/*
 * Holds one device's record within an update task, with every field a nullable var so absent
 * values stay null; data class equality, copy and toString cover all listed properties.
 */
package com.priberel.libcreateplant.httpUpdate.bean

/**
 * Callers must null-check each value; upgrade_progress is a String, not a number.
 */
data class CpUpdateTaskDetail(
    var command_status: Int?,
    var create_time: String?,
    var detail_id: Int?,
    var device_model: String?,
    var device_model_id: String?,
    var device_name: String?,
    var device_sn: String?,
    var device_type: String?,
    var device_type_name: String?,
    var device_version: String?,
    var fail_reson: String?,
    var fail_reson_code: String?,
    var module_name: String?,
    var module_upgrade_version: String?,
    var module_version: String?,
    var operate_user_id: String?,
    var order_num: Int?,
    var remark: String?,
    var sub_task_id: Int?,
    var upgrade_progress: String?
)

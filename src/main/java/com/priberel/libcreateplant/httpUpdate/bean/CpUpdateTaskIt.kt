/*
 * Holds one device's record within an update task, where command_status is a string code;
 * isSuccess and hasFinished compare it against fixed code sets.
 */
package com.priberel.libcreateplant.httpUpdate.bean

data class CpUpdateTaskIt(
    var command_status: String?,
    var device_model: String?,
    var device_model_id: String?,
    var device_name: String?,
    var device_sn: String?,
    var device_type: String?,
    var device_type_name: String?,
    var device_uuid: String?,
    var sub_task_id: String?,
    var end_time: String?,
    var fail_reson: String?,
    var fail_reson_code: String?,
    var task_id: String?,
    var task_name: String?
) {

    fun isSuccess(): Boolean {
        // Null or any code other than "4" gives false, and the literal on the left keeps a null
        // status from throwing.
        return "4" == command_status
    }

    fun hasFinished(): Boolean {
        // Status "4" counts as both finished and successful, while null or an unlisted code such
        // as "1" gives false.
        val currentStatus = arrayOf("4", "5", "6", "9")
        return currentStatus.contains(command_status)
    }
}

/*
 * Holds task progress details in a nested Info record, which stays null until it is assigned.
 */
package com.priberel.libcreateplant.initsetup.bean

class TaskInfo {
    var task_info: Info? = null

    /**
     * Every count here is a nullable String, so callers must null-check and parse it before doing
     * arithmetic.
     */
    data class Info(
        var task_id: String?,
        var task_name: String?,
        var set_success_num: String?,
        var set_fail_num: String?,
        var set_total_num: String?,
        var set_finish_num: String?,
        var set_overtime_num: String?,
        var set_cancel_num: String?,
        var waiting_do_num: String?,
        var in_execu_num: String?,
        var success_num: String?,
        var fail_num: String?,
        var command_status: String?
    )
}

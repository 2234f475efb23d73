/*
 * Generic pair of task and data lists; only data_list is reassignable.
 */
package com.priberel.librobot.bean

data class RobotDataList<T>  (
    val task_list : List<T?>?,
    var data_list : List<T?>?
)

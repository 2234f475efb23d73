/*
 * Mutable holder for one downloadable file entry: its name, URL, id, size, type, operation and
 * upload metadata, and a download flag.
 */
package com.priberel.manager.ui.download

data class SguDownLoadBean(
var file_name :String? = null,
var url :String? = null,
var isDownLoad :Boolean = false,
var file_id : Int = 0,
var file_size : Long = 0,
var file_type : Int = 0,
var operation : Int = 0,
var operation_time : String? = null,
var operator_id : String? = null,
var operator_name : String? = null,
var system : String? = null,
var upload_time  :String? = null
)

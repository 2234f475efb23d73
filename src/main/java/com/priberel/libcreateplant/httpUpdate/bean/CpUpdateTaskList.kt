/*
 * Wraps one page of update sub-task records with a row count, and either may be null.
 */
package com.priberel.libcreateplant.httpUpdate.bean

data class CpUpdateTaskList(
    var pageList: List<CpUpdateTaskIt>?,
    var rowCount: Int?
) {


}

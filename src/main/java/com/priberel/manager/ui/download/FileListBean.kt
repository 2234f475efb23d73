package com.priberel.manager.ui.download

/**
 * One page of the cloud's firmware files (queryFirmwareFilesPage); rowCount is the number of files
 * in all pages.
 */
class FileListBean {
    var pageList: List<SguDownLoadBean>? = null
    var rowCount = 0
}

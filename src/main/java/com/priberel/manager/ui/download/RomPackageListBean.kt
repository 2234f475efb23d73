/*
 * Carries pageList of RomPackageDownLoadBean entries, null by default, and rowCount, zero by
 * default.
 */
package com.priberel.manager.ui.download

class RomPackageListBean {
    var pageList: List<RomPackageDownLoadBean>? = null
    var rowCount = 0
}

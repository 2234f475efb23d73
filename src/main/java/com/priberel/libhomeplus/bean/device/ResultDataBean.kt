/*
 * Holds a nullable mutable list of PageListBean, plus nullable row count and index.
 */
package com.priberel.libhomeplus.bean.device

import com.priberel.libhomeplus.bean.PageListBean

class ResultDataBean {

    var pageList: MutableList<PageListBean>? = null
    var rowCount: Int? = null
    var rowIndex: Int? = null

}

/*
 * Pairs a display name with router path and URL values.
 */
package com.priberel.libhomeplus.bean.more

data class AboutItemData(var name: String, var routerPath:String, var routerUrl:String) {

}

/*
 * Carries about-screen values; init copies the four constructor arguments into mutable properties,
 * overwriting their declared defaults.
 */
package com.priberel.libhomeplus.bean.more

class AboutData(isShow: Boolean,appName: String?, version: String?, hasNewVersion: Boolean){
    var isShow = false
    var appName:String? = null
    var version:String? = null
    var hasNewVersion = false

    init {
        this.isShow = isShow
        this.appName = appName
        this.version = version
        this.hasNewVersion = hasNewVersion
    }
}

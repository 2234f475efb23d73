/*
 * String key constants, read through the companion object without creating an instance.
 */
package com.priberel.libcreateplant.initsetup.bean

class SetupUiKeys {
    companion object {
        val keyPsId = "psId"
        val keyList = "list"
        val keyBean = "bean"
        val keyTaskId = "taskId"
        val keyParamKey = "paramKey"
    }
}

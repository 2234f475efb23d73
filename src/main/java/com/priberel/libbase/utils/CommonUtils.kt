/*
 * Reports whether the device brand string contains the uppercase text HUAWEI.
 */
package com.priberel.libbase.utils

import android.os.Build

object CommonUtils{

    fun isHuaWei(): Boolean{

        return Build.BRAND.contains("HUAWEI")
    }
}

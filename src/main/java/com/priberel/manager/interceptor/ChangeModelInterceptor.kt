/*
 * Records which home module the current account last navigated to, then lets every route continue.
 * Navigating to the operation home stores 700 and navigating to the manager home stores 600, under
 * a key built from the stored acount value plus "_sys_code". HomePathReplaceService reads the same
 * key to choose the home path.
 */
package com.priberel.manager.interceptor

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.priberel.libbase.utils.PreferenceUtils

/**
 *@Des:切换运维模式首页拦截器
 */
@Interceptor(priority = 4, name = "ChangeModelInterceptor")
class ChangeModelInterceptor : IInterceptor {

    private lateinit var mContext: Context

    override fun init(context: Context) {
        mContext = context
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if ("/operation/HomeActivity" == postcard.path) {
            val spUtil = PreferenceUtils.getInstance()
            spUtil.setString(spUtil.getString("acount") + "_sys_code", "700")
        } else if ("/manager/HomeActivity" == postcard.path) {
            val spUtil = PreferenceUtils.getInstance()
            spUtil.setString(spUtil.getString("acount") + "_sys_code", "600")
        }
        callback.onContinue(postcard)
    }
}

/*
 * Before the login page opens, it asks AsnycAccessCommand about the stored gateway and its
 * AppService address, then rewrites the old API addresses of saved accounts to gateway addresses.
 * Navigation resumes only in the command's onFinish, after the table update, while onSuccess and
 * onFailure do nothing here. Other paths continue at once.
 */
package com.priberel.manager.interceptor

import android.content.Context
import android.database.SQLException

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.constants.URLConstant
import com.priberel.libhomeplus.bean.more.UrlDataBean
import com.priberel.manager.command.AsnycAccessCommand
import com.elmelin.util.common.LogUtil

/**
 * ARouter orders interceptors by ascending priority, so with priority 2 this runs after
 * CloudListInterceptor (priority 1) and reads a gateway that is already resolved.
 */
@Interceptor(priority = 2, name = "ServiceConfigInterceptor")
class ServiceConfigInterceptor : IInterceptor {

    override fun init(context: Context) {

    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if ("/app/LoginActivity" == postcard.path) {
            checkUrl(postcard, callback)
        } else {
            callback.onContinue(postcard)
        }
    }

    private fun checkUrl(postcard: Postcard, callback: InterceptorCallback) {
        val cloudUrl = URLConstant.getAppPriberelUrl()
        AsnycAccessCommand.getInstance().execute(cloudUrl, "$cloudUrl/sungws/AppService", object : AsnycAccessCommand.AccessCallback {
            override fun onFinish() {
                updateAccountTable()
                callback.onContinue(postcard)
            }

            override fun onFailure(errorCode: Int, errorDesc: String) {
            }

            override fun onSuccess(urlDataBean: UrlDataBean) {
            }
        })
    }


    //将已保存账号的旧api地址替换为对应的gateway地址
    private fun updateAccountTable() {
        val application = BaseApplication.getApplication()
        val orm = application.orm
        // Each of the three old API hosts maps to its matching gateway host. The WHERE clause
        // limits the update to rows holding one of those three addresses, so other saved urls are
        // left untouched.
        val sqlUrl = StringBuilder("update account_list_table set url = case url")
                .append(" when ")
                .append("\"https://api.sample-cloud.example\"")
                .append(" then \"")
                .append("https://gateway.sample-cloud.example")
                .append("\" when ")
                .append("\"https://api-hk.sample-cloud.example\"")
                .append(" then \"")
                .append("https://gateway-hk.sample-cloud.example")
                .append("\" when ")
                .append("\"https://api-eu.sample-cloud.example\"")
                .append(" then \"")
                .append("https://gateway-eu.sample-cloud.example")
                .append("\" else url end where url in (")
                .append("\"https://api.sample-cloud.example\"")
                .append(", ")
                .append("\"https://api-hk.sample-cloud.example\"")
                .append(", ")
                .append("\"https://api-eu.sample-cloud.example\"")
                .append(");")

        try {
            val database = orm.writableDatabase
            // A null database skips the update without error.
            database?.execSQL(sqlUrl.toString())
        } catch (e: SQLException) {
            // A failed update is only logged; onContinue still runs in onFinish, so the login page
            // still opens.
            LogUtil.d("update table ", "account_list_table " + e.message)
        }

    }
}

/*
 * Decides whether a navigation to the login page can be replaced by a silent login from saved
 * preferences. When a user id and token are stored, the remember-password flag is on and the
 * last-login-type flag is off, it starts an asynchronous login and holds the route until the
 * result arrives. A successful login interrupts the navigation, and a failed one lets the login
 * page open with the error text. Every other path, and a login path without those saved values,
 * continues at once.
 */
package com.priberel.manager.interceptor

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.bean.LoginUserInfo
import com.priberel.libbase.utils.PreferenceUtils
import com.priberel.libbase.utils.SungrowUtils
import com.priberel.manager.command.AsnycLoginCommand
import com.elmelin.util.common.StringUtils

/**
 *@Des:自动登录具体操作拦截器
 */
@Interceptor(priority = 3, name = "AutoLoginInterceptor")
class AutoLoginInterceptor : IInterceptor {

    var application: BaseApplication = BaseApplication.getApplication()

    override fun init(context: Context) {

    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if ("/app/LoginActivity" == postcard.path) {
            val account = PreferenceUtils.getInstance().getString("login_account_for_show")
            val password = PreferenceUtils.getInstance().getString("pwd")
            val userId = PreferenceUtils.getInstance().getString("user_id")
            val token = PreferenceUtils.getInstance().getString("token")
            val isCheck = PreferenceUtils.getInstance().getBoolean("remeber_pwd")
            val lastLoginState = PreferenceUtils.getInstance().getBoolean("last_login_type")//游客
            // Because this flag must be false to get here, the isVisitor argument passed to
            // autoLogin below is always false.
            if (StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(token)
                    && isCheck && !lastLoginState) {
                SungrowUtils.checkAccount(account)
                autoLogin(postcard, callback, account, password, lastLoginState)
            } else {
                callback.onContinue(postcard)
            }
        } else {
            callback.onContinue(postcard)
        }
    }


    private fun autoLogin(postcard: Postcard, callback: InterceptorCallback, account: String, password: String, isVisitor: Boolean) {

        AsnycLoginCommand.getInstance().execute(application, account, isVisitor, password, 2, object : AsnycLoginCommand.LoginCallback {
            override fun onSuccess(loginUserInfo: LoginUserInfo) {
                // The login page is not opened, and the caller receives this message as the
                // interrupt reason.
                callback.onInterrupt(Throwable("AutoLoginSuccess"))
            }

            override fun onFailure(errorCode: Int, errorDesc: String) {
                // The login page receives the failure text as the errorDesc extra.
                postcard.withString("errorDesc", errorDesc)
                callback.onContinue(postcard)
            }

            override fun onFinish() {
            }
        })
    }
}

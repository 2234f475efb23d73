package com.priberel.manager.interceptor

import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.utils.AuthorityUtils
import com.priberel.libbase.utils.PreferenceUtils

@Route(path = "/service/HomePathReplace")
class HomePathReplaceService : PathReplaceService {
    override fun init(context: Context) {

    }

    override fun forString(path: String): String {
        var forward = path
        if ("/app/HomeActivity" == path) {
            // Every request for the app home resets the hint flag and the home-plus flag before
            // the real target is chosen.
            PreferenceUtils.getInstance().setBoolean("NEED_HINT", true)
            PreferenceUtils.getInstance().setBoolean("is_home_plus_ui", false)
            forward = checkPermissions().ifEmpty { path }
        }
        return forward
    }

    override fun forUri(uri: Uri): Uri {
        return uri
    }


    private fun checkPermissions() :String{
        // Checks run in order: authority 801 goes to home-plus, then visitors, then users without
        // GDPR consent, then the 700/600 authorities.
        if (AuthorityUtils.ifHasAuth("801", false)) {
            PreferenceUtils.getInstance().setBoolean("is_home_plus_ui", true)
            // The China cloud (or an address the user typed in) has its own home-plus home.
            return if (URLConstant.isUrlCnOrUserDefined()) "/chinahome/OldChinaHomePlusMainActivity" else "/homeplus/HomePlusMainActivity"
        }
        val useInfo = BaseApplication.getLoginUserInfo()
        if (useInfo.isVisitor) {
            return  "/operation/HomeActivity"
        }
        if (!BaseApplication.getLoginUserInfo().isAgreeGdpr) {
            // Clearing the token stops the next login from auto-logging in, since
            // AutoLoginInterceptor requires a non-empty token.
            PreferenceUtils.getInstance().setString("token", "")
            return  "/app/LoginActivity"
        }
        val mSPUtil = PreferenceUtils.getInstance()
        // With neither 700 nor 600 authority an empty string is returned and the requested path is kept.
        return if (AuthorityUtils.ifHasAuth("700", false)
                || AuthorityUtils.ifHasAuth("600", false)) {
            val default = mSPUtil.getString(mSPUtil.getString("acount") + "_sys_code")
            // A user of both modules with no stored choice picks one in the first-run guide (Guide3Fragment stores it).
            if (default.isEmpty() && AuthorityUtils.ifHasAuth("700", false) && AuthorityUtils.ifHasAuth("600", false)) "/app/GuideActivity"
            // The stored module (600, see ChangeModelInterceptor) or a manager-only account opens the manager home.
            else if ("600" == default || !AuthorityUtils.ifHasAuth("700", false)) "/manager/HomeActivity" else "/operation/HomeActivity"
        } else {
            ""
        }

    }
}

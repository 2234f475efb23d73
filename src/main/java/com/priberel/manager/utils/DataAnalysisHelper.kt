/*
 * Sends analytics events through DataAnalysisUtils, each carrying a one-field JSONObject whose
 * value is a fixed Chinese label chosen from what the user did or saw. Callers reach the single
 * instance through the companion's instance property, which is created on first access through the
 * nested holder object. Most methods map a localized UI string back to a label by comparing it
 * with I18nUtil lookups, so the caller must pass text in the current language. If filling the
 * object throws a JSONException, the stack trace is printed and that event is not sent.
 */
package com.priberel.manager.utils

import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.utils.DataAnalysisUtils
import com.priberel.manager.R
import com.elmelin.util.i18n.I18nUtil
import org.json.JSONException
import org.json.JSONObject

class DataAnalysisHelper private constructor(){

    private object Instance {
        var instance = DataAnalysisHelper()
    }

    companion object {
        val instance: DataAnalysisHelper
            get() = Instance.instance
    }

    fun startEvent() {
        try {
            val json = JSONObject()
            // The first matching site check decides the label, and a site matched by none of the
            // four checks is labeled as custom.
            json.put(
                "Site",
                if (URLConstant.isUrlCn()) "中国站" else if (URLConstant.isUrlEu()) "欧洲站" else if (URLConstant.isUrlHk()) "国际站" else if (URLConstant.isUrlAU()) "澳洲站" else "自定义"
            )
            DataAnalysisUtils.getInstance().event("Start", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun cancelRegister(isPositive: Boolean) {
        try {
            val json = JSONObject()

            // True records the confirm label and false the cancel label.
            if (isPositive) {
                json.put("Selector", "确定")
            } else {
                json.put("Selector", "取消")
            }
            DataAnalysisUtils.getInstance().event("Register-Cancel", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun settingLogin(position: String) {
        var json = JSONObject()
        var arr = ""
        // A position that matches none of the strings still sends the event, with an empty
        // Selector.
        arr = when (position) {
            I18nUtil.getString(R.string.I18N_COMMON_ACCESS_SITE) -> "接入地址"
            I18nUtil.getString(R.string.I18N_MENU_NAME_10000103) -> "WLAN配置"
            I18nUtil.getString(R.string.I18N_COMMON_FIRMWARE_DOWNLOAD) -> "固件下载"
            I18nUtil.getString("I18N_COMMON_SELECT_LANGUAGE") -> "语言"
            I18nUtil.getString("exd_cancel") -> "取消"
            else -> ""
        }
        try {
            json.put("Selector", arr)
            DataAnalysisUtils.getInstance().event("Login-Settings", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun moreLogin(title: String) {
        var json = JSONObject()
        var arr = ""
        // The comparisons run in order, so the first localized string that equals the title
        // decides the label, and any other title sends an empty Selector.
        arr =
            if (title == I18nUtil.getString("I18N_COMMON_REPOSITORY")) "用户手册" else if (title == I18nUtil.getString("I18N_COMMON_MINE_FAQ")) "常见问题" else if (title == I18nUtil.getString("I18N_COMMON_SERVICE_TERM_TITLE")) "服务条款" else if (title == I18nUtil.getString("I18N_COMMON_PRIVACY_POLICY")) "隐私条款" else if (title == I18nUtil.getString("I18N_COMMON_REPOSITORY")) "隐私条款" else ""
        try {
            json.put("Selector", arr)
            DataAnalysisUtils.getInstance().event("Login-More", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun loginFail(cause: String) {
        var json = JSONObject()
        var arr = ""
        // The codes "0", "1", "2" and the literal gdpr_error are matched directly, and the rest
        // are compared with localized messages. Both "2" and the network-error message give the
        // same no-network label. Any unrecognized cause, such as a raw server message, falls
        // through to the server-error label.
        arr =
            if (cause == "0") "用户名为空" else if (cause == "1") "密码为空" else if (cause == "2") "无网络" else if (cause == I18nUtil.getString("I18N_COMMON_REQUEST_DATA_ERROR")) "数据错误" else if (cause == I18nUtil.getString("I18N_COMMON_NO_PERMISSION_FAULT")) "无权限访问" else if (cause == I18nUtil.getString(R.string.I18N_COMMON_NETWORK_ERROR)) "无网络" else if (cause == "gdpr_error") "GDPR错误" else "服务器错误"
        try {
            json.put("CauseOfFailure", arr)
            DataAnalysisUtils.getInstance().event("Login-LoginFailure", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun rememberMe(checked: Boolean) {
        var json = JSONObject()
        var arr = ""
        arr =
            if (checked) "是" else if (!checked) "否" else ""
        try {
            json.put("RadioBox", arr)
            DataAnalysisUtils.getInstance().event("Login-RememberMe", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 记录所选的本地访问方式
     */
    fun nearLoginMode(mode: String) {
        var json = JSONObject()

        try {
            // The mode string is sent unchanged, unlike the other methods, which turn their input
            // into fixed labels.
            json.put("Selector", mode)
            DataAnalysisUtils.getInstance().event("LocalAccess-How", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/*
 * Sets up cloud access for a server address in two steps: it fetches a server timestamp into
 * EncryptUtil, then requests the cloud service mapping config and applies it. A usable mapping
 * stores the API, security, register and MQTT settings, refreshes UrlList, saves visitor
 * credentials when offered and collects the server's supported languages. Any failure reports a
 * fixed i18n error key. The finish handler then saves the language list and switches locale if the
 * saved one is unsupported, before notifying the caller. One shared instance holds the pending
 * call so that cancel can abort it.
 */
package com.priberel.manager.command

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.bean.LanguageBean
import com.priberel.libbase.constants.MqttConstant
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.constants.UrlList
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.provider.ChangeLanguageService
import com.priberel.libhomeplus.bean.more.AccountBean
import com.priberel.libhomeplus.bean.more.UrlDataBean
import com.priberel.manager.service.DownloadTemplateService
import com.litesuits.orm.db.assit.QueryBuilder
import com.elmelin.config.CheckUpdateModel
import com.elmelin.logutils.LogTag
import com.elmelin.util.common.LogUtil
import com.elmelin.util.http.EncryptUtil
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.HttpCall
import com.elmelin.util.http.JsonResults
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AsnycAccessCommand private constructor() {
    private var call: HttpCall? = null

    interface AccessCallback {
        fun onSuccess(urlDataBean: UrlDataBean)
        fun onFailure(errorCode: Int, errorDesc: String)
        fun onFinish()
    }

    fun execute(address: String, api_url: String, callback: AccessCallback?) {
        MainScope().launch(Dispatchers.IO) {
            // The timestamp fetch is awaited before executeConfigMap, so EncryptUtil's current
            // time is set before the mapping request is built. Exceptions are only logged, so the
            // mapping request still runs.
            val job1: Deferred<Unit> = async {
                //拿时间戳
                try {
                    val call = HttpRequest.getTimestamp(address)
                    val response = call.execute()
                    // A non-200 reply passes a fixed string to setCurrentTime instead of a server
                    // time. An empty result_data leaves the stored time unchanged.
                    if (response.code() != 200) {
                        EncryptUtil.getInstance().setCurrentTime("validTime")
                    } else {
                        val result = JSONObject.parseObject(response.body()).getString("result_data")
                        if (!TextUtils.isEmpty(result)) {
                            EncryptUtil.getInstance().setCurrentTime(result)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    LogUtil.i(LogTag.TEMP, "接口timestamp 报错" + Log.getStackTraceString(e))
                }
            }
            job1.await()
            executeConfigMap(address, api_url, callback)
        }
    }

    internal fun executeConfigMap(address: String, api_url: String, callback: AccessCallback?) {
        call = HttpRequest.getCloudServiceMappingConfig(address, api_url, object : HttpGlobalHandlerCallback<UrlDataBean>() {
            // The anonymous handler keeps this list as state between its callbacks. onSuccess
            // fills it from the server, and onFinish falls back to defaults when it is still
            // empty.
            var languageList: MutableList<LanguageBean> = ArrayList()
            override fun onSuccess(jsonResult: JsonResults<UrlDataBean>) {
                val resultData = jsonResult.result_data
                // The result counts as usable only if it is non-null, the status is ok and
                // api_is_available equals "1". Anything else goes to onFailure with the same key
                // that network errors use.
                if (resultData != null && jsonResult.isStatusOk && "1" == resultData.api_is_available) {
                    URLConstant.setSecurityUrl(resultData.security_url)
                    URLConstant.setRegisterUrl(resultData.register_url)
                    URLConstant.setAppPriberelUrl(resultData.api_url)
                    URLConstant.setApiVersion(resultData.api_version)
                    MqttConstant.getInstance().setMqttDomainName(resultData.cloud_mqtt_domain_name)
                    MqttConstant.getInstance().setMqttDomainPort(resultData.cloud_mqtt_port)
                    MqttConstant.getInstance().setMqttUserName(resultData.cloud_mqtt_username)
                    MqttConstant.getInstance().setMqttPassword(resultData.cloud_mqtt_password)
                    MqttConstant.getInstance().setMqttPublicKey(resultData.cloud_mqtt_public_key)
                    UrlList.update()
                    // Looks up the first stored visitor account for this api_url. If one exists,
                    // its credentials are overwritten and it is saved again, so no second visitor
                    // row is added. Otherwise a new one is created.
                    if (resultData.haveVisitor()) {
                        //有游客模式
                        val queryBuilder = QueryBuilder(AccountBean::class.java)
                        queryBuilder.whereEquals("url", resultData.api_url)
                        queryBuilder.whereAppendAnd()
                        queryBuilder.whereEquals("is_visitor", true)
                        val list_visitor = BaseApplication.getApplication().orm.query(queryBuilder)
                        val accountBean_visitor = if (list_visitor != null && list_visitor.size > 0) {
                            list_visitor[0] as AccountBean
                        } else {
                            AccountBean()
                        }
                        accountBean_visitor.account = resultData.visitor_account
                        accountBean_visitor.password = resultData.visitor_password
                        accountBean_visitor.url = resultData.api_url
                        accountBean_visitor.visitor = true
                        BaseApplication.getApplication().orm.save(accountBean_visitor)
                    }
                    if (resultData.support_language_list == null || resultData.support_language_list!!.isEmpty()) {
                    } else {
                        languageList.addAll(resultData.support_language_list!!)
                    }
                    // The caller hears of success before the update check and the template
                    // download service start.
                    callback?.onSuccess(resultData)
                    //副作用更新最新版本
                    CheckUpdateModel().loadUpdateData(null)
                    //刷新设备参数模板
                    BaseApplication.getApplication().startService(Intent(BaseApplication.getApplication(), DownloadTemplateService::class.java))
                } else {
                    callback?.onFailure(-1, "I18N_COMMON_ACCESS_IN_FAILED")
                }
            }

            override fun onError(errorNetType: ErrorNetType) {
                super.onError(errorNetType)
                callback?.onFailure(-1, "I18N_COMMON_ACCESS_IN_FAILED")
            }

            override fun onFinish() {
                // For a CN URL whose mapping left the security URL empty, a built-in default is
                // set.
                if (URLConstant.isUrlCn() && TextUtils.isEmpty(URLConstant.getSecurityUrl())) {
                    URLConstant.setSecurityUrl("https://www.portal.example/jsp/security/safeCenter.jsp")
                }
                //修改语言
                val service: ChangeLanguageService = ARouter.getInstance().build("/service/ChangeLanguage").navigation() as ChangeLanguageService
                if (languageList.isEmpty()) {
                    //创建默认的
                    for (language in service.getDefaultLangs()) {
                        val bean = LanguageBean()
                        bean.lang = language
                        bean.languageName = service.getNameByLang(language)
                        languageList.add(bean)
                    }
                }
                service.saveLanguageList(languageList)
                // This shadows the collected list and re-reads the list the service now holds, so
                // the checks below use the saved values.
                val languageList = service.languageList
                // If the saved locale is missing from the list, the device default locale's
                // language is tried next. If that is missing too, a hand-built English entry is
                // used.
                if (languageList.find { it.lang == service.savedLocale } == null) {
                    //如果无法支持已经保存的
                    var currentLanguage = languageList.find { it.lang == service.getLangByLocale(Locale.getDefault()) }
                    if (currentLanguage == null) {
                        currentLanguage = LanguageBean()
                        currentLanguage.lang = "_en_US"
                        currentLanguage.languageName = "English"
                    }
                    service.changeLocale(currentLanguage.lang)
                }
                callback?.onFinish()
                // The call is cleared here, so a later cancel does nothing once the request has
                // finished.
                call = null
            }
        })
    }

    fun cancel() {
        // Only the mapping-config call can be cancelled. The timestamp request in execute is not
        // held.
        if (call != null) call!!.cancel()
    }

    companion object {
        private var instance: AsnycAccessCommand? = null
        private var time = 0
        /**
         * Creates the instance lazily on the first call and returns the same one afterwards. Each
         * call also resets time to zero.
         */
        fun getInstance(): AsnycAccessCommand {
            if (instance == null) instance = AsnycAccessCommand()
            time = 0
            return instance!!
        }
    }
}

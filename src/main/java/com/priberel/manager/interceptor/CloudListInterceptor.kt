/*
 * Works out which cloud gateway the app talks to before the login page opens, and may stop that
 * navigation. On a first launch without a custom address, it fetches the cloud list, maps the
 * returned cloud_id to a gateway address, refreshes the URL list and the update check, and marks
 * the app as loaded in onFinish; the route is held until then. After that fetch, or on a later
 * launch before the service protocol is agreed, a gateway equal to the default one interrupts the
 * login route with "url" set to "cn". Navigation to the home-plus main page is interrupted when
 * the logged-in user's isClodStart is set.
 */
package com.priberel.manager.interceptor

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.constants.UrlList
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.PreferenceUtils
import com.elmelin.config.CheckUpdateModel
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults

import org.json.JSONException
import org.json.JSONObject

/**
 *@Des:云服务器列表拦截器
 */

@Interceptor(priority = 1, name = "CloudListInterceptor")
class CloudListInterceptor : IInterceptor {

    override fun init(context: Context) {

    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val isAgree = PreferenceUtils.getInstance().getBoolean("is_agree_service_protocol", false)
        if ("/app/LoginActivity" == postcard.path) {
            if (URLConstant.isFirstLoadApp()) {
                if (URLConstant.isUsedCustomUrl()) {
                    // Marking the app as loaded makes later login navigations skip the cloud-list
                    // fetch.
                    URLConstant.setLoadApp()
                    callback.onContinue(postcard)
                } else {
                    getCloudList(postcard, callback)
                }
            } else {
                if (!isAgree) {
                    // Only a user who has not agreed to the service protocol is stopped here;
                    // after agreement the login page always opens.
                    if (URLConstant.getAppPriberelUrl() == "https://gateway.sample-cloud.example") {
                        postcard.withString("url", "cn")
                        callback.onInterrupt(RuntimeException("IS_CHINA_SERVER"))
                        return
                    }
                    callback.onContinue(postcard)
                } else {
                    callback.onContinue(postcard)
                }
            }
        } else if ("/homeplus/HomePlusMainActivity" == postcard.path) {
            val userInfo = BaseApplication.getLoginUserInfo()
            if (userInfo.isClodStart) {
                postcard.withBoolean("should_interrupt_au", true)
                callback.onInterrupt(RuntimeException("IS_CHINA_SERVER"))
                return
            }
            callback.onContinue(postcard)
        } else {
            callback.onContinue(postcard)
        }
    }

    /**
     * The setting "cloud_local_address" (e.g. http://127.0.0.1:8080) stands for the cloud list and every
     * gateway: the address keeps its path on that host. Unset, the cloud's own addresses are used.
     */
    private fun local(url: String): String {
        val base = PreferenceUtils.getInstance().getString("cloud_local_address", "")
        if (base.isNullOrEmpty()) return url
        // For example, for the cloud-list address, indexOf("://") + 3 points past the scheme, and
        // the next '/' starts "/sungws/AppService", so a base B becomes B plus that path. A
        // gateway address has no '/' after its host, so path is -1 and B is returned alone.
        val path = url.indexOf('/', url.indexOf("://") + 3)
        return base + if (path < 0) "" else url.substring(path)
    }

    private fun getCloudList(postcard: Postcard, callback: InterceptorCallback) {
        val localUrl = local("https://app.sample-cloud.example/sungws/AppService")
        HttpRequest.getCloudList(localUrl, object : HttpGlobalHandlerCallback<String>() {
            override fun onSuccess(jsonResult: JsonResults<String>) {
                try {
                    val obj = jsonResult.result_data?.let { JSONObject(it) }
                    val cloudObj = obj?.optJSONObject("current_cloud")
                    // A response without cloud_id leaves the stored gateway unchanged, so the
                    // final check works from whatever address was already stored.
                    if (cloudObj!!.has("cloud_id")) {
                        val cloud_id = cloudObj.getInt("cloud_id")
                        // Ids 1, 2, 3 and 7 each select their own gateway; any other id falls back
                        // to the same gateway as id 2.
                        when (cloud_id) {
                            1 -> {
                                URLConstant.setAppPriberelUrl(local("https://gateway.sample-cloud.example"))
                            }
                            2 -> {
                                URLConstant.setAppPriberelUrl(local("https://gateway-hk.sample-cloud.example"))
                            }
                            3 -> {
                                URLConstant.setAppPriberelUrl(local("https://gateway-eu.sample-cloud.example"))
                            }
                            7 -> {
                                URLConstant.setAppPriberelUrl(local("https://gateway-au.sample-cloud.example"))
                            }
                            else -> {
                                URLConstant.setAppPriberelUrl(local("https://gateway-hk.sample-cloud.example"))
                            }
                        }
                        // The dependent address lists and the update check are refreshed only
                        // after a new gateway has been stored.
                        UrlList.update()
                        CheckUpdateModel().loadUpdateData(null)
                    }
                } catch (e: JSONException) {

                }

            }


            override fun onError(type: ErrorNetType) {
                super.onError(type)
                // On a network error the default gateway is stored, so the onFinish check then
                // interrupts the login route.
                URLConstant.setAppPriberelUrl("https://gateway.sample-cloud.example")
            }

            override fun onFinish() {
                super.onFinish()
                // Marking the app as loaded here keeps the fetch from repeating on the next login
                // navigation.
                URLConstant.setLoadApp()
                if (URLConstant.getAppPriberelUrl() == "https://gateway.sample-cloud.example") {
                    postcard.withString("url", "cn")
                    callback.onInterrupt(RuntimeException("IS_CHINA_SERVER"))
                    return
                }
                callback.onContinue(postcard)
            }
        })
    }

}

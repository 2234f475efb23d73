/*
 * Background IntentService that refreshes template XML files. It reads the bundled version list
 * from the asset data/local_doc_version.json, then requests the remote template config. For each
 * remote entry whose fileName appears in the bundled list, it compares versions and downloads
 * newer files into filesDir/xmls. After a successful download it records the new version in the
 * "xmls" preferences under "<name>_version", so later runs compare against that value.
 */
package com.priberel.manager.service

import android.app.IntentService
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpMicroRequest
import com.priberel.manager.model.TemplateVersionModel
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.SPUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.http.downLoad.DownloadCallback
import com.elmelin.util.http.downLoad.HttpDownload
import java.io.File
import okio.Okio

class DownloadTemplateService:IntentService("DownloadTemplateService") {



    override fun onHandleIntent(p0: Intent?) {
        // Stays null if the asset is missing or does not parse, and then no entry qualifies for
        // download.
        var currentTemplateList:List<TemplateVersionModel>? = null
        try {
            val localVersionPath = "data/local_doc_version.json"
            val buffer = Okio.buffer(Okio.source(assets.open(localVersionPath)))
            val localContent = buffer.readUtf8()
            currentTemplateList = JSON.parseArray(localContent,TemplateVersionModel::class.java)
        }catch (e: Exception){

        }

        HttpMicroRequest.getTemplateResConfig(object : HttpGlobalHandlerCallback<JSONObject>() {
            override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                // A non-OK status or empty result_data ends the callback with no downloads.
                if (jsonResult.isStatusOk) {

                    val resData: MutableMap<String, Any>? = jsonResult.result_data
                    if (resData != null && !resData.isEmpty()) {
                        // Expects a "template_config_info" object holding a "config" array, and
                        // each element maps onto TemplateVersionModel through its JSONField names.
                        val jsonObject: Any? = jsonResult.result_data.get("template_config_info")
                        jsonObject as JSONObject
                        val list = JSON.parseArray(jsonObject.getJSONArray("config").toJSONString(), TemplateVersionModel::class.java)
                        val filesDir = this@DownloadTemplateService.filesDir
                        // The target folder is created only once some entry actually needs a
                        // download.
                        val file = File("${filesDir.path}/xmls")
                        list.forEach { model->
                            val currentModel = currentTemplateList?.find { it.fileName==model.fileName }
                            // download only when the remote version is newer than both the bundled and the last downloaded one
                            val need = if (null!=currentModel){
                                // The recorded version defaults to "0" when no download has been
                                // stored yet.
                                var currentVersion = SPUtils.getInstance("xmls").getString("${currentModel.fileName}_version","0")
                                var cv = currentModel.fileVersion.toDouble()
                                if (!currentVersion.isNullOrEmpty()){
                                    // Versions are compared as doubles against the larger of the
                                    // bundled and recorded values. For example, bundled 1.2 and
                                    // recorded 1.5 give 1.5, so remote 1.6 downloads and remote
                                    // 1.4 does not.
                                    cv = Math.max(currentVersion!!.toDouble(),cv)
                                }
                                model.fileVersion.toDouble()>cv
                            }else{
                                // Remote files absent from the bundled list are never downloaded.
                                false
                            }
                            if (need){
                                if (!file.exists()){
                                    file.mkdirs()
                                }
                                HttpDownload.downloadFile(model.fileUrl,file.path,object :DownloadCallback{
                                    override fun onSuccess(dest: File?) {
                                        // The key is built from the downloaded file's name, so it
                                        // matches the lookup on the recorded version only when
                                        // that name equals fileName.
                                        SPUtils.getInstance("xmls").put("${dest?.name}_version",model.fileVersion)
                                    }

                                    override fun onStart(dest: File?) {
                                        LogUtil.i("DownloadTemplateService","start download xml ${dest?.name}")
                                    }

                                    override fun progress(cur: Long, total: Long, done: Boolean) {
                                    }

                                    override fun onFailure(e: Throwable?) {

                                    }

                                })
                            }
                        }
                    }
                }
                return
            }

            override fun onError(errorNetType: ErrorNetType?) {
                return
            }

        })
    }
}

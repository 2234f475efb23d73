/*
 * Lets a web page pick one image, compress it and upload it, then answers the page through
 * jsCallBack. The constructor starts the chain by asking for storage permission. On grant it
 * registers on EventBus and opens a single-image selector, with the camera enabled, under request
 * code SELECT_IMG. onEvent takes the selection result, startCompress compresses the picked path,
 * and startUpload sends the compressed file with uploadKey. Permission denial, a cancelled or
 * empty pick, and upload success or failure all end in release, which closes any progress dialog
 * and drops the activity and callback references.
 */
package com.priberel.libjsbridge.plugin

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.priberel.libbase.utils.ImageCompressor
import com.priberel.libbase.utils.NewFileUploadUtil
import com.priberel.libjsbridge.ui.BridgeWebViewActivity
import com.elmelin.libjsbridge.bean.FileReturnBean
import com.elmelin.libjsbridge.webview.CompletionHandler
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.util.permission.PermissionResult
import com.elmelin.widget.imageselector.utils.ImageSelector
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UploadSgImg internal constructor(
    private var webActivity: BridgeWebViewActivity?,
    private val param: Any,
    private var jsCallBack: CompletionHandler<String>?
) {

    /**
     * Request code handed to ImageSelector and matched against the first element of each incoming
     * EventBus pair.
     */
    private val SELECT_IMG = 101
    /**
     * Filled from the "key" entry of param and passed unchanged to NewFileUploadUtil.upload.
     */
    private var uploadKey = ""
    /**
     * Filled from the "isShowLoading" entry of param. When true, onEvent shows the uploading
     * dialog before compression starts, and release later cancels it.
     */
    private var isShowLoading = false

    init {

        OkPermission.getInstance().with(webActivity)
            .requestStorage(object : PermissionCallBack {
                override fun callBack(result: PermissionResult) {
                    if (result.isGet) {
                        // Registration happens only after permission is granted. If it is denied,
                        // nothing is registered and the JS callback is completed with no value.
                        EventBus.getDefault().register(this@UploadSgImg)
                        onUploadImg()
                    } else {
                        jsCallBack?.complete()
                        release()
                    }
                }
            })
    }

    @Subscribe
    fun onEvent(event: Pair<Int, Pair<Int, Intent?>>) {
        // Unregisters on the first SELECT_IMG result of any kind, including cancel. A cancelled
        // or empty pick completes jsCallBack with no value.
        if (SELECT_IMG == event.first) {
            EventBus.getDefault().unregister(this)
        }
        if (event.first == SELECT_IMG) {
            if (event.second.first == Activity.RESULT_OK) {
                // If the activity reference has already been cleared, the event is dropped here
                // without completing jsCallBack.
                if (webActivity == null) {
                    return
                }

                event.second.second?.let {
                    // Only the first path in select_result is used, which matches the
                    // single-selection mode set in onUploadImg.
                    val returnList = it.getStringArrayListExtra("select_result")
                    if (returnList != null && returnList.size > 0) {
                        if (isShowLoading) {
                            webActivity?.run {
                                showProgressDialog(
                                    I18nUtil.getString("I18N_COMMON_FILE_UPLOADING"),
                                    false
                                )
                            }
                        }
                        startCompress(returnList[0])
                        return
                    }
                }
            }
            jsCallBack?.complete()
            release()
        }
    }

    private fun onUploadImg() {

        // param is parsed from its string form into a map, before the activity check runs.
        val map = JSON.parseObject(param.toString(), HashMap::class.java)
        if (webActivity == null) return
        // Both reads share one try block, so a failing Boolean cast on isShowLoading also skips
        // reading key. Any cast failure leaves the field defaults in place.
        try {
            if (map.containsKey("isShowLoading")) {
                isShowLoading = map["isShowLoading"] as Boolean
            }

            if (map.containsKey("key")) {
                uploadKey = map["key"] as String
            }
        } catch (_: Exception) {
        }
        ImageSelector.builder()
            .useCamera(true)
            .setSingle(true)
            .start(webActivity, SELECT_IMG)
    }

    private fun startCompress(path: String) {
        val photos: ArrayList<File> = ArrayList()
        photos.add(File(path))
        ImageCompressor()
            .run {
                setPhotos(photos)
                compress(object : ImageCompressor.OnOutPutsListener {
                    override fun onOutPut(list: List<ImageCompressor.OutPutFile>) {
                        // Only one file is handed to the compressor, so only the first output is
                        // uploaded.
                        startUpload(list[0].file)
                    }
                })
            }
    }

    private fun startUpload(image: File) {

        NewFileUploadUtil.upload(uploadKey, image, object : NewFileUploadUtil.CallBack {
            override fun onSuccess(map: HashMap<String, Any?>) {
                // On success the JS side gets the JSON of a FileReturnBean built from the
                // "file_id" and "url" entries. On failure it gets a completion with no value.
                val fileReturnBean = FileReturnBean()
                fileReturnBean.fileId = map["file_id"] as String
                fileReturnBean.url = map["url"] as String
                if (null != jsCallBack) {
                    jsCallBack!!.complete(JSON.toJSONString(fileReturnBean))
                }
                release()
            }

            override fun onFailed(failed: String) {
                if (null != jsCallBack) {
                    jsCallBack!!.complete()
                }
                release()
            }
        }).bindLifecycle(webActivity)
    }

    /**
     * The null checks make a repeated call harmless. The dialog is only cancelled while the
     * activity is still held, and once both references are null, later completions skip
     * jsCallBack.
     */
    private fun release() {
        if (null != webActivity) {
            webActivity!!.cancelProgressDialog()
        }
        jsCallBack = null
        webActivity = null
    }
}

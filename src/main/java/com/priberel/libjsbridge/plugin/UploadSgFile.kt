/*
 * Lets a web page pick one image, video or file, uploads it, and reports the result to the JS
 * callback as a JSON array holding one map. After storage permission is granted, the instance
 * registers on EventBus and opens a picker chosen by the "type" parameter. Picker results come
 * back as EventBus Pair events keyed by request code. The chosen path goes through startCompress
 * for .png/.jpg/.jpeg files and then to startUpload. appCode is 0 when the file is missing, 1 on
 * success and 2 when the file is too large, while cancel and upload failure complete with no
 * value. Each completion is followed by release.
 */
package com.priberel.libjsbridge.plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.priberel.libbase.utils.ImageCompressor
import com.priberel.libbase.utils.NewFileUploadUtil
import com.priberel.libjsbridge.ui.BridgeWebViewActivity
import com.elmelin.libjsbridge.webview.CompletionHandler
import com.elmelin.util.common.UriUtils
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.util.permission.PermissionResult
import com.elmelin.widget.imageselector.utils.ImageSelector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

class UploadSgFile(
    private var webActivity: BridgeWebViewActivity?,
    private val param: Any,
    private var jsCallBack: CompletionHandler<String>?
) {

    /**
     * Request codes compared against the first element of incoming events; SELECT_FILE is also
     * passed to startActivityForResult.
     */
    private val SELECT_IMG = 7852
    private val SELECT_FILE = 4568
    /**
     * Holds the picked path; onSuccess reads files[0] for appFileName, so the name of the picked
     * file is reported even when a compressed copy was uploaded.
     */
    private var files: ArrayList<String>? = null

    private var uploadKey = ""
    private var type = ""
    private var maxCount = 1
    /**
     * 0 means no size limit; otherwise it is compared with File.length(), which is in bytes.
     */
    private var maxFileSize = 0L
    private var isShowLoading = false

    /**
     * Registration and the picker start only after storage permission is granted. If it is
     * refused, the JS callback is completed with no value.
     */
    init {
        OkPermission.getInstance().with(webActivity).requestStorage(object : PermissionCallBack {
            override fun callBack(result: PermissionResult) {
                if (result.isGet) {
                    // Registering before onUploadFile opens the picker ensures the result event
                    // can be received.
                    EventBus.getDefault().register(this@UploadSgFile)
                    onUploadFile()
                } else {
                    jsCallBack?.complete()
                    release()
                }
            }
        })
    }

    /**
     * Receives events whose first value is a request code and whose second pairs a result code
     * with the returned Intent.
     */
    @Subscribe
    fun onEvent(enventPair: Pair<Int, Pair<Int, Intent?>>) {
        if (SELECT_IMG == enventPair.first || SELECT_FILE == enventPair.first) {
            // Unregisters on the first matching event, so later results never reach this instance.
            EventBus.getDefault().unregister(this@UploadSgFile)
            // A cancelled pick completes the JS callback with no value.
            if (enventPair.second.first != Activity.RESULT_OK) {
                jsCallBack?.complete()
                release()
            }
        }
        // After release sets webActivity to null, this branch is skipped, so a cancelled pick is
        // not processed further.
        if (enventPair.second.first == Activity.RESULT_OK && webActivity != null) {
            when (enventPair.first) {
                SELECT_IMG -> {
                    // The image selector returns paths in the "select_result" extra. An empty
                    // result completes the callback with no value.
                    files = enventPair.second.second?.getStringArrayListExtra("select_result")
                    if (files == null || files!!.size <= 0) {
                        jsCallBack?.complete()
                        release()
                        return
                    }
                    if (isShowLoading) {
                        webActivity?.showProgressDialog(
                            I18nUtil.getString("I18N_COMMON_FILE_UPLOADING"),
                            false
                        )
                    }
                    // The image check uses only the lowercase file extension of the path.
                    if (isImg(files!![0])) {
                        startCompress(files!![0])
                    } else {
                        startUpload(File(files!![0]))
                    }
                }
                SELECT_FILE -> {
                    val intent = enventPair.second.second
                    parseFile(intent)
                }
            }
        }
    }

    private fun parseFile(data: Intent?) {
        val uri: Uri? = data?.data
        // The content Uri is resolved to a file path; if no file exists there, the callback
        // receives appCode 0.
        val path = UriUtils.getPath(webActivity, uri)
        val file = File(path)
        if (!file.exists()) {
            val map = mutableMapOf<String, Any>()
            map["appCode"] = 0
            val jsonArray = JSON.toJSONString(listOf(map))
            jsCallBack?.complete(jsonArray)
            release()
            return
        }
        if (isShowLoading) {
            webActivity?.showProgressDialog(I18nUtil.getString("I18N_COMMON_FILE_UPLOADING"), false)
        }
        // Replaces files so that the success map reports this file's name.
        files = arrayListOf(file.absolutePath)
        if (isImg(file.name)) {
            startCompress(file.absolutePath)
        } else {
            startUpload(file)
        }
    }

    private fun onUploadFile() {
        // param is parsed as JSON from its toString().
        val jsonObject = JSON.parseObject(param.toString(), HashMap::class.java)

        if (webActivity == null) return
        // A failed cast stops reading the keys that remain, but values already read are kept.
        try {
            if (jsonObject.containsKey("isShowLoading")) {
                isShowLoading = jsonObject["isShowLoading"] as Boolean
            }
            if (jsonObject.containsKey("key")) {
                uploadKey = jsonObject["key"] as String
            }
            if (jsonObject.containsKey("type")) {
                type = jsonObject["type"] as String
            }
            if (jsonObject.containsKey("maxCount")) {
                maxCount = jsonObject["maxCount"] as Int
            }
            if (jsonObject.containsKey("maxFileSize")) {
                // Going through toString() accepts maxFileSize sent either as a number or as a
                // string.
                maxFileSize = jsonObject["maxFileSize"].toString().toLong()
            }
        } catch (e: Exception) {
        }
        when {
            type == "image" -> {
                ImageSelector.builder()
                    .useCamera(true)
                    .setSingle(true)
                    .start(webActivity, SELECT_IMG)
            }
            type == "video" -> {
                pickIntent("video/*")
            }
            type.contains("image") && type.contains("video") -> {
                pickIntent("image/*,video/*")
            }
            type == "file" -> {
                pickIntent("*/*")
            }
        }
    }

    /**
     * Asks for a single, local, openable item, and starts only when some activity can handle the
     * intent.
     */
    private fun pickIntent(fileType: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = fileType
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        if (intent.resolveActivity(webActivity!!.packageManager) != null) {
            webActivity!!.startActivityForResult(intent, SELECT_FILE)
        }
    }

    private fun startCompress(path: String) {
        val photoList = ArrayList<File>()
        photoList.add(File(path))
        val imageCompressor = ImageCompressor()
        imageCompressor.photos = photoList
        imageCompressor.compress(object : ImageCompressor.OnOutPutsListener {
            override fun onOutPut(mPhotos: MutableList<ImageCompressor.OutPutFile>) {
                // Only the first compressed output is uploaded.
                startUpload(mPhotos[0].file)
            }
        })
    }

    private fun startUpload(file: File) {
        // An oversized file completes with appCode 2 and is never uploaded.
        if (maxFileSize > 0 && file.length() > maxFileSize) {
            val map = mutableMapOf<String, Any>()
            map["appCode"] = 2
            val jsonArray = JSON.toJSONString(listOf(map))
            jsCallBack?.complete(jsonArray)
            release()
            return
        }
        NewFileUploadUtil.upload(uploadKey, file, object : NewFileUploadUtil.CallBack {
            override fun onSuccess(map: HashMap<String, Any?>) {
                // The upload result map is returned with appCode 1 and the picked file's name
                // added.
                map["appCode"] = 1
                val nameFile = File(files!![0])
                map["appFileName"] = nameFile.name
                val jsonArray = JSON.toJSONString(listOf(map))
                jsCallBack?.complete(jsonArray)
                release()
            }

            override fun onFailed(failed: String) {
                jsCallBack?.complete()
                release()
            }
        }).bindLifecycle(webActivity as AppCompatActivity?)
    }

    /**
     * After this call, any later jsCallBack?.complete calls do nothing, and the activity is no
     * longer referenced.
     */
    private fun release() {
        webActivity?.cancelProgressDialog()
        jsCallBack = null
        webActivity = null
    }

    private fun isImg(path: String): Boolean {
        return path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")
    }
}

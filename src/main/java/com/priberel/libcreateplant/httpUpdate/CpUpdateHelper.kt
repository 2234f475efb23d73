/*
 * Keeps upgrade state for plant creation in a singleton and offers two dialogs and a batch upgrade
 * request. updateCmd turns each CpUpdateBean into one task entry and posts the whole list in a
 * single request on an IO coroutine. It then switches to the main thread and passes the resulting
 * task ids to a callback. The fields are process-wide: a value one screen assigns stays visible to
 * every caller until overwritten, and nothing here resets them.
 */
package com.priberel.libcreateplant.httpUpdate

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.priberel.kotlin.bindLifecycle
import com.priberel.kotlin.nullToDash
import com.priberel.libbase.bean.DeviceListPo
import com.priberel.libbase.net.HttpExecute
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdateBean
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdateResult
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdateTaskIt
import com.priberel.libhomeplus.R
import com.elmelin.util.common.DateUtil
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.ExDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.MessageFormat

object CpUpdateHelper {

    /**
     * 创建电站设备升级
     */
    var updateBeans : List<CpUpdateBean> ? = null

    /**
     * 升级唤醒时使用的参数
     */
    var queryDeviceListParam: HashMap<String, Any> ?= null

    /**
     * Like snCount, psId and taskList below, this is only stored here; no method in this object
     * reads or writes it.
     */
    var deviceList: List<DeviceListPo>? = null

    var snCount : Int = 0

    var psId : String = ""

    var taskList: List<CpUpdateTaskIt>? = null

    /**
     * 展示更新失败的提示
     */
    fun showUpdateFailCloseTip(activity: AppCompatActivity?, reason: String?) {
        if (activity == null) return
        // The reason goes through nullToDash first, so a null reason still leaves text after the
        // label.
        val nullToDash = reason.nullToDash()
        ExDialog.Builder(activity)
            .title("Update Failed")
            .content("Reason：$nullToDash\nIf none of them can be resolved, please contact customer service")
            .positiveText(I18nUtil.getString(R.string.I18N_COMMON_CLOSE))
            .singleAction()
            .positiveColor(activity.resources.getColor(R.color.brand_color))
            .show()
    }

    fun showSkipTip(activity: Activity?, call: () -> Unit) {
        if (activity == null) return
        ExDialog.Builder(activity)
            .content("Skipping update may cause the inverter to be abnormal.")
            .negativeText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE))
            .positiveText(I18nUtil.getString(R.string.I18N_COMMON_TILL_SEARCHING))
            .cancelable(false)
            .negativeColor(activity.resources.getColor(R.color.brand_color))
            .positiveColor(activity.resources.getColor(R.color.brand_color))
            .onAction(object : ExDialog.ActionButtonCallback {
                override fun onClick(dialog: ExDialog, isPositive: Boolean) {
                    // Positive finishes the current screen and opens the result-wait screen from
                    // it. Negative hands control back to the caller's lambda.
                    if (isPositive) {
                        activity.finish()
                        UpdateResultWaitActivity.launch(activity)
                    } else {
                        call()
                    }
                }
            })
            .show()
    }

    /**
     * 设备升级
     */
    fun updateCmd(owner: LifecycleOwner?, list: List<CpUpdateBean>, callBack: ((List<String>?) -> Unit)) {
        if (owner == null) return
        // The request runs in GlobalScope on an IO thread, and the job is tied to owner through
        // bindLifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            var taskIdList: List<String>? = null
                // The task name joins the current date-time, the model name, the type name and a
                // localized label, separated by single spaces.
                val deviceList = list.map { bean ->
                    mapOf(
                        "task_name" to MessageFormat.format(
                            "{0} {1} {2} {3}",
                            DateUtil.getDateTime(),
                            bean.model_name,
                            bean.type_name,
                            I18nUtil.getString(R.string.I18N_COMMON_DEVICE_UPGRADE_REMOTE_UPGRADE)
                        ),
                        "dev_model_id" to bean.dev_model_id,
                        "uuids" to bean.uuid,
                        "file_id" to bean.file_id
                    )
                }

                val param = mapOf("task_list" to deviceList)
                var execute: HttpExecute<CpUpdateResult> = object : HttpExecute<CpUpdateResult>() {}
                execute!!.execute(HttpRequest.dealRemoteUpgradeBatch(param))
                val jsonBean = execute!!.jsonResult
                val result = jsonBean?.result_data
                // Ids are kept only when the call succeeded, the server code is "1" and the list
                // is non-empty. Every other case leaves taskIdList null.
                if (execute!!.isOk && result?.code == "1" && !result?.task_id_list.isNullOrEmpty()) {
                    taskIdList = result?.task_id_list!!
                }
            withContext(Dispatchers.Main) {
                // A toast appears only when the call succeeded but returned no ids. A failed call
                // shows nothing, yet in both cases the callback gets null.
                if (execute.isOk && taskIdList == null) {
                    ToastUtil.showShort(R.string.I18N_COMMON_SUBMIT_ERROR)
                }
                callBack.invoke(taskIdList)
            }
        }.bindLifecycle(owner)
    }
}

package com.priberel.libcreatestation.logic

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.http.JsonResults
import com.elmelin.util.resource.ResourceUtils
import com.priberel.libbase.BaseActivity
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreatestation.constant.CreateStationConstant
import com.priberel.libcreatestation.event.EventRefreshDeviceList
import com.priberel.libhomeplus.R
import org.greenrobot.eventbus.EventBus

/**
 * What follows a scanned device: a new plant started with it (or with none), or the device added
 * to the plant it was scanned for.
 */
class CreateStationLogic(private val activity: Activity) {
    private var sn = ""
    private var directoryId = ""

    fun setDeviceInfo(sn: String?, directoryId: String?) {
        this.sn = sn ?: ""
        this.directoryId = directoryId ?: ""
    }

    /** Opens the new plant's form with the device set here. */
    fun startCreate() {
        ARouter.getInstance().build("/createstation/CreateStationActivity")
            .withString(CreateStationConstant.KEY_DEVICE_SN, sn)
            .withString(CreateStationConstant.KEY_DEVICE_DIRECTORY_ID, directoryId)
            .withInt(CreateStationConstant.KEY_FROM_WHERE, CreateStationConstant.CREATE_STATION)
            .navigation(activity)
    }

    /** Adds the device to the plant; once the cloud took it, the plant's device lists refresh and the scanner closes. */
    fun createStation(psId: String?, sn: String, directoryId: String) {
        setDeviceInfo(sn, directoryId)
        (activity as? BaseActivity)?.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), true)
        HttpRequest.addSn(psId, sn, object : HttpGlobalHandlerCallback<HashMap<String, String>>() {
            override fun onSuccess(jsonResult: JsonResults<HashMap<String, String>>?) {
                if (jsonResult?.isStatusAndDataOk == true && "1" == jsonResult.result_data["flag"]) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_ADD_DEVICE_SUCCESS))
                    EventBus.getDefault().post(EventRefreshDeviceList())
                    activity.finish()
                } else {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_ADD_DEVICE_FAILED))
                }
            }

            override fun onFinish() {
                (activity as? BaseActivity)?.cancelProgressDialog()
            }
        }).execute(activity)
    }
}

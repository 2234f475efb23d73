/*
 * Backs the visitor share record screen: it pages records from the server, deletes the records
 * picked in the VisitorRecordSelection singleton, and publishes list, paging, deletion and loading
 * state through LiveData. Each request sets loading to true before it starts, and its callback's
 * onFinish sets it back to false. Every state change assigns value, which LiveData only allows on
 * the main thread.
 */
package com.priberel.libcreatestation.model

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priberel.libbase.LogAppTag
import com.priberel.libbase.bean.VisitorRecordDto
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libhomeplus.R
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import visitor.share.record.select.VisitorRecordSelection

class VisitorRecordModel : ViewModel() {
    private var _visitorList = MutableLiveData<ArrayList<VisitorRecordDto.VisitorListDTO>>(ArrayList())
    private var _deleteSuccess = MutableLiveData<Boolean>(false)
    private var _noMoreData = MutableLiveData(false)
    private var _loading = MutableLiveData<Boolean>(false)

    val visitorList: LiveData<ArrayList<VisitorRecordDto.VisitorListDTO>>
        get() = _visitorList
    /**
     * Exposed as MutableLiveData, unlike the other state, so callers can also write it, such as
     * resetting it after handling a deletion.
     */
    val deleteSuccess: MutableLiveData<Boolean>
        get() = _deleteSuccess
    val noMoreData: LiveData<Boolean>
        get() = _noMoreData
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * 删除访客的分享记录
     */
    fun deleteVisitorShareRecord(){
        // With nothing selected, no request is sent and loading is never toggled.
        if (VisitorRecordSelection.getInstance().getSelectedRecords().size > 0) {
            _loading.value = true
            HttpRequest.delPsVisitorShareRecord(
                VisitorRecordSelection.getInstance().getSelectedIds(),
                object : HttpGlobalHandlerCallback<HashMap<String, String>>() {

                    override fun onFinish() {
                        super.onFinish()
                        _loading.value = false
                    }

                    override fun onSuccess(jsonResult: JsonResults<HashMap<String, String>>?) {
                        // Success needs both an OK status with data and a result code of "1"; any
                        // other code, or a null result, shows the failure toast and leaves
                        // deleteSuccess unchanged.
                        if (jsonResult?.isStatusAndDataOk == true && TextUtils.equals(
                                jsonResult.result_data["code"],
                                "1"
                            )
                        ) {
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DELETE_SUCCESS))
                            _deleteSuccess.value = true
                        } else {
                            LogUtil.log(LogAppTag.NetWorkServer, "删除分享失败, ${jsonResult?.result_data?.get("code")}")
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DELETE_FAILED))
                        }
                    }
                })
        }
    }

    /**
     * 分页查询访客分享的记录
     */
    fun queryVisitorRecords(page: String, size: String, keyword: String, distin: Int) {
        _loading.value = true
        HttpRequest.getPsVisitorShareRecordList(page, size, keyword, distin,
            object : HttpGlobalHandlerCallback<VisitorRecordDto>() {
                override fun onSuccess(jsonResult: JsonResults<VisitorRecordDto>?) {
                    // A non-empty page replaces the whole list rather than appending to it.
                    if (jsonResult?.isStatusAndDataOk == true && jsonResult.result_data.pageList != null && jsonResult.result_data.pageList.size > 0){
                        _visitorList.value = jsonResult.result_data.pageList
                        // Fewer than 20 items marks the last page, whatever size was requested: 13
                        // items sets noMoreData to true, while exactly 20 sets it to false.
                        if (jsonResult.result_data.pageList.size < 20) {
                            _noMoreData.value = true
                        } else {
                            _noMoreData.value = false
                        }
                    } else {
                        // An empty or failed result on page "1" empties the list but leaves
                        // noMoreData as it was; on a later page the list is kept and paging stops.
                        if (TextUtils.equals(page, "1")) {
                            _visitorList.value = ArrayList()
                        } else {
                            _noMoreData.value = true
                        }
                    }
                }

                override fun onError(type: ErrorNetType?) {
                    super.onError(type)
                }

                override fun onFinish() {
                    super.onFinish()
                    _loading.value = false
                }
            })
    }
}

/*
 * Runs device initialization after a set task is created. onTaskCreated stores the task uuid and
 * arms two dialogs on retryHandler: a timeout dialog after 30 seconds and a confirm dialog after
 * 10 minutes. It then starts polling the task status, which repeats every 5 seconds through
 * timeoutHandler, including after errors, until command_status is "8". If every device succeeded,
 * the fragment posts WiProxyInitSuccessBean and opens the debug screen; otherwise it shows the
 * confirm dialog.
 */
package com.priberel.manager.ui.deviceconfig.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.initsetup.bean.TaskInfo
import com.priberel.libcreatestation.event.EventRefreshDeviceList
import com.priberel.libsetupparameter.fragment.DeviceInitializationFragment
import com.priberel.manager.R
import com.priberel.manager.ui.deviceconfig.bean.WiProxyInitSuccessBean
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog
import org.greenrobot.eventbus.EventBus

class WiProxyDeviceInitialFragment : DeviceInitializationFragment() {
    private var timeoutDialog: CommonDialog? = null
    private var confirmDialog: CommonDialog? = null
    /**
     * Uuid of the set task, set in onTaskCreated and sent with every status query; it stays empty
     * until then.
     */
    private var initialUuid = ""
    /**
     * Schedules the task status polling
     */
    private var timeoutHandler: Handler = Handler()
    /**
     * Holds the delayed timeout and confirm dialog runnables; it is cleared on full success and in
     * onDestroyView.
     */
    private var retryHandler: Handler = Handler()
    /**
     * Stored so that the same runnable is posted again each time the user chooses to keep
     * searching.
     */
    private var timeoutAction: () -> Unit = { showTimeoutDialog() }

    companion object {
        @JvmStatic
        fun newInstance(ps_id: String?, initialUuid: String?): WiProxyDeviceInitialFragment {
            val fragment = WiProxyDeviceInitialFragment()
            val args = Bundle().apply {
                putString("initial_ps_id", ps_id)
                putString("initial_uuid", initialUuid)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvDescription.setText(R.string.common_wiproxy_desc_device_init)
    }

    override fun showSearchingDialog() {
        showProgressDialog(ResourceUtils.getStringById(R.string.common_searching))
    }

    override fun startPolling() {
    }

    override fun stopPolling() {
    }

    override fun onTaskCreated(uuid: String) {
        initialUuid = uuid
        // Two deadlines: the confirm dialog after 600000 ms (10 minutes) and the timeout dialog
        // after 30000 ms (30 seconds), unless they are cleared earlier.
        retryHandler.postDelayed({ showConfirmDialog() }, 600000)
        retryHandler.postDelayed(timeoutAction, 30000)
        queryTaskStatus()
    }

    private val queryAction: () -> Unit = { queryTaskStatus() }
    /**
     * True while a status request is in flight; handleTimeoutResult checks it so that a retry does
     * not start a second query alongside the first.
     */
    private var isQuerying = false

    private fun scheduleQuery() {
        // Once the view is gone, polling stops here, so no query is scheduled after onDestroyView.
        if (view == null) return
        timeoutHandler?.postDelayed(queryAction, 5000)
    }

    private fun showConfirmDialog() {
        if (activity == null) return
        // Clears pending what-0 messages on both handlers, which include runnables posted with
        // postDelayed, so the timeout dialog and the next poll are dropped.
        retryHandler.removeMessages(0)
        timeoutHandler.removeMessages(0)
        if (null == confirmDialog) {
            confirmDialog = CommonDialog.Builder(activity)
                .setContentRes(R.string.common_wiproxy_time_out_desc)
                .setLeftButtonText(R.string.common_ch_search)
                .setRightButtonText(R.string.common_initialized_anyway)
                .setOnButtonClickListener { dialog, isLeft -> handleConfirmResult(dialog, isLeft) }
                .build()
        }
        confirmDialog?.show()
    }

    private fun handleConfirmResult(dialog: CommonDialog, isLeftBtn: Boolean) {
        if (isLeftBtn) {
            // The left button sends a device command for the selected devices; polling is not
            // restarted here.
            sendDeviceCommand("600", getSelectedDeviceIds(), "6")
        } else {
            ARouter.getInstance().build("/homeplus/HomeStationActivity").withString("activityName", activity?.javaClass?.simpleName).navigation()
            // A fastjson JSONObject used as a map event that carries create_plant=true; it is
            // posted before the device list refresh event.
            val eventTag: MutableMap<String, Any> = JSONObject()
            eventTag["create_plant"] = true
            EventBus.getDefault().post(eventTag)
            EventBus.getDefault().post(EventRefreshDeviceList())
        }
    }

    private fun showTimeoutDialog() {
        if (activity == null) return
        // Only the polling handler is cleared, so the 10-minute confirm deadline on retryHandler
        // stays armed.
        timeoutHandler.removeMessages(0)
        if (null == timeoutDialog) {
            val desc = ResourceUtils.formatString(
                ResourceUtils.getString("I18N_COMMON_WIPROXY_CONNECT_CLOUD_TIMEOUT"),
                ResourceUtils.getString("I18N_COMMON_SKIP_MODIFY_PASSWORD"),
                ResourceUtils.getString("I18N_COMMON_DEVICE"),
                ResourceUtils.getString("I18N_COMMON_TILL_SEARCHING")
            )
            timeoutDialog = CommonDialog.Builder(activity)
                .setTitleRes(R.string.common_searching)
                .setContent(desc)
                .setLeftButtonText(R.string.common_ch_search)
                .setRightButtonText(R.string.common_skip_modify_password)
                .setOnButtonClickListener { dialog, isLeft -> handleTimeoutResult(dialog, isLeft) }
                .build()
        }
        timeoutDialog?.show()
    }

    private fun handleTimeoutResult(dialog: CommonDialog, isLeftBtn: Boolean) {
        if (isLeftBtn) {
            // To keep searching, this re-arms the 30-second timeout, drops pending polls and
            // queries at once, unless a query is already running, whose completion schedules the
            // next poll.
            retryHandler.postDelayed(timeoutAction, 30000)
            timeoutHandler.removeMessages(0)
            if (!isQuerying) queryTaskStatus()
        } else {
            ARouter.getInstance().build("/homeplus/HomeStationActivity").withString("activityName", activity?.javaClass?.simpleName).navigation()
            val eventTag: MutableMap<String, Any> = JSONObject()
            eventTag["create_plant"] = true
            EventBus.getDefault().post(eventTag)
            EventBus.getDefault().post(EventRefreshDeviceList())
        }
    }

    override fun getSkipText(): String {
        return ResourceUtils.getString("I18N_COMMON_SKIP_MODIFY_PASSWORD")
    }

    /**
     * Navigates only while attached to an activity, and posts the same two events as the skip
     * buttons in the dialogs.
     */
    override fun goToHomeStation() {
        if (getActivity() != null) {
            ARouter.getInstance().build("/homeplus/HomeStationActivity").withString("activityName", getActivity()?.javaClass?.simpleName).navigation()
            val eventTag: MutableMap<String, Any> = JSONObject()
            eventTag["create_plant"] = true
            EventBus.getDefault().post(eventTag)
            EventBus.getDefault().post(EventRefreshDeviceList())
        }
    }

    private fun queryTaskStatus() {
        var ps_id = getPsId()
        isQuerying = true
        HttpRequest.getSetTaskInfo(ps_id, initialUuid,
            object : HttpGlobalHandlerCallback<TaskInfo?>() {
                override fun onSuccess(jsonResults: JsonResults<TaskInfo?>?) {
                    isQuerying = false
                    // A null or not-ok response goes through onError, so it is retried after 5
                    // seconds like a network failure.
                    if (jsonResults == null || !jsonResults.isStatusAndDataOk) {
                        onError(ErrorNetType.DATA_ERROR)
                        return
                    }
                    val taskStatus = jsonResults.result_data?.task_info?.command_status
                    if ("8" == taskStatus) {
                        cancelProgressDialog()
                        val taskInfo = jsonResults.result_data?.task_info
                        if (taskInfo != null) {
                            // Example: set_success_num 3 of set_total_num 3 counts as success; 2
                            // of 3 shows the confirm dialog.
                            if (taskInfo.set_success_num == taskInfo.set_total_num) {
                                // Cancels the pending dialog deadlines; the navigation is then
                                // posted on timeoutHandler with a 1-second delay.
                                retryHandler.removeMessages(0)
                                EventBus.getDefault().post(WiProxyInitSuccessBean())
                                timeoutHandler.postDelayed({ ARouter.getInstance().build("/app/SystemDebugActivity").navigation() }, 1000)
                                ToastUtil.showToast(R.string.common_save_success)
                            } else {
                                showConfirmDialog()
                            }
                        }
                    } else {
                        scheduleQuery()
                    }
                }

                override fun onError(errorNetType: ErrorNetType?) {
                    isQuerying = false
                    super.onError(errorNetType)
                    scheduleQuery()
                }

                override fun onFinish() {
                }
            }
        )
    }


    override fun onDestroyView() {
        // Drops every pending poll, dialog and navigation runnable, so none of them runs after the
        // view is destroyed.
        timeoutHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}

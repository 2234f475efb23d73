/*
 * Shows a waiting screen while remote update sub-tasks run, and polls the server until every task
 * reports finished, giving up after 30 minutes. loadData reads the saved update parameters from
 * UpdateStateHolder and starts one polling coroutine for the current taskIds. If nothing has
 * finished after 60 seconds, a dialog offers to leave or keep waiting. When polling ends, a single
 * task opens a detail screen or a failure dialog, several tasks open a list screen, and a timeout
 * runs onEmpty. A retry from the failure dialog resubmits the same parameters, replaces taskIds
 * and calls loadData again.
 */
package com.priberel.libcreateplant.httpUpdate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.kotlin.bindLifecycle
import com.priberel.kotlin.normalizeReason
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.net.HttpExecute
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdateBean
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdateTaskIt
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdateTaskList
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.CommonDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class UpdatingFragment : BaseViewPagerFragment() {

    /**
     * Kept so the polling coroutine can close the leave-or-wait dialog once polling ends; only
     * this class assigns it.
     */
    var dialog: CommonDialog? = null
        private set
    /**
     * Filled only in onCreate from the argument bundle, so the fragment must be created through
     * newInstance before polling reads it.
     */
    private lateinit var taskIds: ArrayList<String>
    /**
     * Kept after loading so a retry can resubmit exactly the same update request.
     */
    private lateinit var mUpdateParams: List<CpUpdateBean>
    /**
     * Called when the 30-minute limit passes before every task finishes; the default does nothing,
     * so the owner must assign it to react.
     */
    var onEmpty: () -> Unit = {}

    companion object {
        fun newInstance(taskIds: ArrayList<String>): UpdatingFragment {
            val fragment = UpdatingFragment()

            // The "taskIds" key must match the one read back in onCreate.
            fragment.arguments = Bundle().apply {
                putStringArrayList("taskIds", taskIds)
            }

            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without this list throws here.
            taskIds = it.getStringArrayList("taskIds")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cp_fragment_waitting_updating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(
            ResourceUtils.getString(R.string.I18N_COMMON_UPDATING)
        )
        // The subtitle is formatted with the literal "30" followed by the localized seconds unit.
        requireView().findViewById<TextView>(R.id.tvSubtitle).text = ResourceUtils.getString(
            R.string.I18N_COMMON_WAITING_TIME_TIP1,
            "30" + ResourceUtils.getStringByKey("I18N_COMMON_UNIT_SECONDS")
        )
        initLottie()
    }

    private fun initLottie() {
        val id = R.id.lottieView
        requireView().findViewById<LottieAnimationView>(id).setAnimation("lottie_update_orange.json")
        requireView().findViewById<LottieAnimationView>(id).progress = 0f
        requireView().findViewById<LottieAnimationView>(id).repeatCount = LottieDrawable.INFINITE
        // The animation starts at progress 0 and loops until the view is destroyed.
        requireView().findViewById<LottieAnimationView>(id).playAnimation()
    }

    /**
     * Built after 60 seconds without a finished result; choosing to keep waiting runs no code
     * here, so polling simply continues.
     */
    private fun showCancelDialog() {
        dialog = CommonDialog.Builder(activity)
            .setMessage(
                ResourceUtils.getString(
                    R.string.I18N_COMMON_CANCEL_PROCEDURE_OR_CONTINUE_WAITING,
                    ResourceUtils.getString(R.string.I18N_COMMON_SKIP_MODIFY_PASSWORD).uppercase(),
                    ResourceUtils.getString(R.string.I18N_COMMON_TILL_SEARCHING).uppercase()
                )
            )
            .setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_SKIP_MODIFY_PASSWORD))
            .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_TILL_SEARCHING))
            .setNegativeColor(resources.getColor(R.color.brand_color))
            .setPositiveColor(resources.getColor(R.color.brand_color))
            .setOnButtonClick { d, isPositiveClick ->
                if (!isPositiveClick) {
                    // If the fragment is already detached, activity is null and the leave choice
                    // does nothing.
                    activity?.let {
                        it.finish()
                        // Finishes the current screen, then opens the main screen with
                        // isCreatePlant set to true.
                        ARouter.getInstance().build("/homeplus/HomePlusMainActivity")
                            .withBoolean("isCreatePlant", true)
                            .navigation()
                    }
                }
            }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Runs on first load and again after a successful retry, each time starting a new polling
     * coroutine; the !! requires UpdateStateHolder to already hold saved parameters.
     */
    override fun loadData() {
        mUpdateParams = UpdateStateHolder.loadUpdateParams()!!
        startPolling()
    }

    private fun showFailureDialog(activity: Activity?, reason: String) {
        activity?.let {
            // Cannot be cancelled or closed by touching outside, so the user must pick retry or
            // leave.
            CommonDialog.Builder(activity)
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_ROM_UPDATE_FAILED))
                .setContent(
                    ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_REPLACE_FAIL_REASON) + "：" + normalizeReason(
                        reason
                    ) + "\n" + ResourceUtils.getStringByKeyOrDefault(
                        "I18N_COMMON_CONTACT_CUSTOMER_SERVICE",
                        ""
                    )
                )
                .setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_SKIP_MODIFY_PASSWORD))
                .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_RE_TRY))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeColor(activity.resources.getColor(R.color.black))
                .setPositiveColor(activity.resources.getColor(R.color.brand_color))
                .setOnButtonClick { d, isPositive ->
                    if (isPositive) {
                        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT))
                        // Resubmits the stored parameters; when the callback gets null ids, the
                        // failure dialog stays open so the user can try again.
                        UpdateStateHolder.submitUpdate(this, mUpdateParams) { ids ->
                            cancelProgressDialog()
                            ids?.let {
                                d.dismiss()
                                // Swaps in a fresh list holding the new task ids, so the next poll
                                // tracks only the resubmitted tasks.
                                taskIds = arrayListOf()
                                taskIds.addAll(ids)
                                loadData()
                            }
                        }
                    } else {
                        d.dismiss()
                        // After the dialog closes, retryFailed's callback reopens this same dialog
                        // with the original reason.
                        UpdateStateHolder.retryFailed(activity) {
                            showFailureDialog(activity, reason)
                        }
                    }
                }
                .show()
        }
    }

    /**
     * Binds the request executor to the sub-task list response type used by the polling loop.
     */
    private class TaskListRequest : HttpExecute<CpUpdateTaskList>(false)

    private fun startPolling() {

        GlobalScope.launch(Dispatchers.Main) {
            // 30 × 60 × 1000 = 1,800,000 ms; on expiry the block returns null instead of throwing.
            val taskList = withTimeoutOrNull(30 * 60 * 1000) {
                // A child timer that shows the leave-or-wait dialog after 60,000 ms unless the
                // loop cancels it first.
                val noSuccess = async {
                    delay(60 * 1000)
                    showCancelDialog()
                }
                var taskList: List<CpUpdateTaskIt>? = null
                // Network requests run on the IO dispatcher; results return to the main thread
                // after this block.
                withContext(Dispatchers.IO) {
                    while (true) {
                        val request = TaskListRequest()
                        request.execute(
                            HttpRequest.getRemoteUpgradeSubTasksList4Cp(
                                taskIds
                            )
                        )
                        // The loop stops only on a successful response whose pageList is non-null
                        // and has every item finished. An empty pageList also passes, because
                        // all() is true for no items; a null pageList keeps the loop polling.
                        if (request.isOk && request.jsonResult?.result_data?.pageList?.all { it.hasFinished() } == true) {
                            if (noSuccess.isActive) {
                                noSuccess.cancel()
                            }
                            taskList = request.jsonResult?.result_data?.pageList
                            break
                        }
                        // Waiting 10 s between requests allows at most about 180 attempts within
                        // the 30-minute limit.
                        delay(10 * 1000)
                    }
                }
                taskList
            }
            // Runs on the main thread after success or timeout, so the leave-or-wait dialog never
            // outlives polling.
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            // Null means the time limit ran out before every task finished.
            if (taskList == null) {
                onEmpty()
            } else {
                activity?.let {
                    // The finished tasks are saved before navigating.
                    UpdateStateHolder.saveTasks(taskList)
                    // Only a single task gets a per-task outcome; any other size, including 0 from
                    // an empty pageList, opens the result list.
                    if (taskList.size == 1) {
                        if(taskList[0].isSuccess){
                            //升级成功
                            taskList[0].sub_task_id?.let { subTaskId ->
                                UpdateResultDetailActivity.start(subTaskId,taskList[0].end_time,false,requireActivity())
                            }
                        }else{
                            //升级失败
                            showFailureDialog(activity,taskList[0].fail_reson)
                        }

                    } else {
                        UpdateResultListActivity.start(requireActivity())
                    }
                }
            }
        }.bindLifecycle(this)
    }

}

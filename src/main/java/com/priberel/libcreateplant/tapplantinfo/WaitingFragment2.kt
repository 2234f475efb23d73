/*
 * Shows a waiting page while a new plant's devices come online, polling the device list until the
 * expected number appears and then routing the user onward. loadData creates the
 * WaitCountDownTimer, sends one request at once and starts the timer; each tick repeats the
 * request, and the sixth tick also offers a way out. Once enough devices are returned, checkUpdate
 * queries upgrade packages on a background coroutine and either offers an update or picks plant
 * completion, parameter setup or the result page. The parent WaitDeviceLoadActivity supplies psId
 * and snCount, and UpdateStateHolder carries the params, device list and update list to later
 * screens.
 */
package com.priberel.libcreateplant.tapplantinfo

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.priberel.isolarui.util.StyledTextUtils
import com.priberel.kotlin.bindTo
import com.priberel.kotlin.getColorCompat
import com.priberel.libbase.bean.DeviceListVo
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.net.HttpExecute
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.httpUpdate.UpdateWaitActivity
import com.priberel.libcreateplant.httpUpdate.UpdateStateHolder
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdate
import com.priberel.libcreateplant.httpUpdate.bean.CpUpdateBean
import com.priberel.libcreateplant.initsetup.ui.PlantCompletedActivity
import com.priberel.libcreateplant.initsetup.ui.SelectInverterActivity
import com.priberel.libhomeplus.R
import com.elmelin.util.common.LogUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.HttpCall
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.CommonDialog
import com.elmelin.wifiupdate.bean.PageFinishEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class WaitingFragment2 : BaseViewPagerFragment() {
    /**
     * Target of the loading GIF; each path that leaves this page clears it first.
     */
    lateinit var imgAnimotion: ImageView

    /**
     * Assigned only in loadData; onDestroy, checkUpdate and handleNeedParamInit call it, so
     * loadData must have run before them.
     */
    lateinit var countDownTimer: WaitCountDownTimer

    /**
     * Lets the first full response be skipped once if any device lacks its init flag; after that,
     * responses proceed whatever the flags say.
     */
    var isFirstAllDeviceUploadFlag = true

    /**
     * Latest device-list request, kept so requestApi can cancel it and leave at most one
     * outstanding.
     */
    private var call: HttpCall? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.cp_fragment_waitting_device_load2, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks so no more polling or dialogs happen once the fragment is destroyed.
        countDownTimer.cancel()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelClick()
        requireView().findViewById<BaseTitleView>(R.id.tvTitle)
            .setText(ResourceUtils.getStringByKey("I18N_COMMON_PLEASE_WAIT"))
        requireView().findViewById<TextView>(R.id.tvSubtitle)
            .setText(
                ResourceUtils.format(
                    ResourceUtils.getStringByKey("I18N_COMMON_INVERTER_CONNECTING_TO_PRIBEREL"),
                    "5"
                )
            )
        imgAnimotion = view.findViewById(R.id.imgLoading)
        Glide.with(this).asGif().load(R.drawable.sungrow_loading).into(imgAnimotion)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Runs for 300000 ms with a 10000 ms interval, so onTick fires about every 10 seconds for
     * roughly 30 ticks before onFinish ends the wait as a timeout.
     */
    inner class WaitCountDownTimer : CountDownTimer(300000L, 10000L) {
        /**
         * Counts ticks; only the value 6 triggers the leave-or-wait dialog.
         */
        private var time = 0
        private var dialog: CommonDialog? = null;
        /**
         * Timeout outcome: the optional dialog is closed, the GIF stopped and the parent shows its
         * result page with true.
         */
        override fun onFinish() {
            cancel()
            dialog?.dismiss();
            Glide.with(this@WaitingFragment2).clear(imgAnimotion)

            (activity as WaitDeviceLoadActivity).set2ResultFragment(true)

        }

        /**
         * Dismisses only a dialog that is showing; checkUpdate calls this once the upgrade query
         * succeeds.
         */
        fun closeDiaLog() {
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }

        /**
         * Every tick polls again through requestApi, whether or not the dialog is open.
         */
        override fun onTick(millisUntilFinished: Long) {
            time++
            LogUtil.d("WaitingFragment", "--------------$time-----------------")
            // An equality test, so the dialog appears once per timer run rather than on every
            // later tick.
            if (time == 6) {
                val message = ResourceUtils.format(
                    ResourceUtils.getStringByKey("I18N_COMMON_CANCEL_PROCEDURE_OR_CONTINUE_WAITING"),
                    StyledTextUtils.style(
                        activity,
                        ResourceUtils.getStringByKey("I18N_COMMON_SKIP_MODIFY_PASSWORD")
                    ),
                    StyledTextUtils.style(
                        activity,
                        ResourceUtils.getStringByKey("I18N_COMMON_TILL_SEARCHING")
                    )
                )
                // Built on first use and reused; its buttons are labelled with the same two
                // strings styled into the message.
                if (dialog == null) {
                    dialog = CommonDialog.Builder(activity)
                        .content(message)
                        .negativeText(
                            ResourceUtils.getStringByKey("I18N_COMMON_SKIP_MODIFY_PASSWORD")
                        )
                        .positiveText(
                            ResourceUtils.getStringByKey("I18N_COMMON_TILL_SEARCHING")
                        ).negativeColor(
                            resources.getColorCompat(R.color.brand_color)
                        ).positiveColor(
                            resources.getColorCompat(R.color.brand_color)
                        )
                        .onButtonClick { _, isPositive ->
                            if (!isPositive) {
                                // The skip choice stops the timer, opens the home main activity
                                // with isCreatePlant set and finishes the host; the other button
                                // adds no action, so polling carries on.
                                cancel()
                                Glide.with(this@WaitingFragment2).clear(imgAnimotion)
                                ARouter.getInstance()
                                    .build("/homeplus/HomePlusMainActivity")
                                    .withBoolean("isCreatePlant", true)
                                    .navigation()
                                activity?.finish()
                            }
                        }
                        .build()
                }
                dialog!!.show()
            }
            requestApi()
        }
    }

    /**
     * Builds the device query for the parent's psId, excluding device types 11, 17 and 3, and
     * decides the next page from the answer.
     */
    private fun requestApi() {
        call?.cancel()
        val params = HashMap<String, Any>()
        val psId = (activity as WaitDeviceLoadActivity).psId
        val snCount = (activity as WaitDeviceLoadActivity).snCount
        params["ps_id"] = psId
        params["exclude_device_type_list"] = arrayOf("11", "17", "3")
        params["rel_state"] = "1"
        params["is_pagination"] = "0"

        // Stored before the request is sent so later screens can repeat the same query.
        UpdateStateHolder.setSnCount(snCount)
        UpdateStateHolder.setPsId(psId)

        UpdateStateHolder.setParamMap(params)

        call = HttpRequest.queryDeviceListForApp(
            params,
            object : HttpGlobalHandlerCallback<DeviceListVo>() {
                override fun onSuccess(data: JsonResults<DeviceListVo>) {
                    data.result_data?.run {
                        // Nothing happens until at least snCount devices are listed; with snCount
                        // 3 and two returned, the next tick simply asks again.
                        if (pageList.size >= snCount) {
                            if (isFirstAllDeviceUploadFlag) {
                                // On the first full response, any device without its init flag
                                // drops that response and clears the flag; the following tick's
                                // response goes on even if flags are still missing.
                                if (pageList.any { !it.hasInitFlag() }) {
                                    isFirstAllDeviceUploadFlag = false
                                    return
                                }
                            }
                            // checkUpdate and toSetParam read the device list back from the
                            // holder, so it must be stored first.
                            UpdateStateHolder.setDeviceList(pageList)
                            checkUpdate {
                                // Order of checks: any unsupported device leads to the result page
                                // with false, all devices initialised leads to plant completion,
                                // anything else asks whether templates exist.
                                val isUnSupportInit = pageList.any { it.isUnsupportParamInit }
                                if (isUnSupportInit) handleUnSupportInit() else {
                                    if (pageList.all { it.isInit }) {
                                        activity?.run {
                                            // The cast requires psId to have been put in as a
                                            // String.
                                            PlantCompletedActivity.jump2(this, params["ps_id"] as String)
                                        }
                                    } else handleNeedParamInit()
                                }
                            }
                        }
                    }
                }
            }
        )
        call?.bindLifecycle(this)
    }

    /**
     * Looks up upgrade packages for the loaded devices. Without any package [doNotNeedCallBack]
     * runs, otherwise a dialog offers to start the update.
     */
    internal fun checkUpdate(doNotNeedCallBack: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            // Module uuids are deduplicated and empty ones dropped, while device uuids below are
            // added as they are.
            val moduleUuids = UpdateStateHolder.getDeviceList()!!
                .map { it.module_uuid }
                .distinct()
                .filter { !it.isNullOrEmpty() }
            val uuids = UpdateStateHolder.getDeviceList()!!.map { it.uuid }
            val uuidList = arrayListOf<String>()
            uuidList.addAll(uuids)
            uuidList.addAll(moduleUuids)
            val exe = object : HttpExecute<CpUpdate>() {}
            exe.execute(HttpRequest.getUpgragePackageByUuidList(uuidList))
            var result: List<CpUpdateBean>? = null
            // On a failed query the coroutine ends with the timer still running, so a later full
            // response calls checkUpdate again.
            if (!exe.isOk) return@launch
            withContext(Dispatchers.Main) {
                // After a successful query, polling and the tick-6 dialog are stopped on the main
                // thread before any decision.
                countDownTimer.cancel()
                countDownTimer.closeDiaLog()
            }
            // An empty package list is treated the same as no list, leaving result null.
            exe.jsonResult?.result_data?.pageList?.let {
                if (it.isNotEmpty()) result = it
            }
            withContext(Dispatchers.Main) {
                // No packages means the caller's routing decision runs.
                if (result.isNullOrEmpty()) {
                    doNotNeedCallBack()
                    return@withContext
                }
                Glide.with(this@WaitingFragment2).clear(imgAnimotion)
                // Neither back nor an outside touch closes this dialog, so the user must pick a
                // button.
                CommonDialog.Builder(activity)
                    .title(
                        ResourceUtils.formatStringByKey(
                            "I18N_COMMON_DEVICE_UPDATE_DIALOG_TITLE",
                            ResourceUtils.getString(R.string.I18N_COMMON_PRIBEREL_APP)
                        )
                    )
                    .content(ResourceUtils.getString(R.string.I18N_COMMON_DC_POWERED))
                    .negativeText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE))
                    .positiveText(ResourceUtils.getString(R.string.I18N_COMMON_IMMEDIATELY_UPDATE))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .negativeColor(resources.getColorCompat(R.color.black))
                    .positiveColor(resources.getColorCompat(R.color.brand_color))
                    .onButtonClick { dia, isPositive ->
                        if (isPositive) {
                            // result is non-null here because the null or empty case returned
                            // above.
                            updateCmd(dia, result!!)
                        } else {
                            dia.dismiss()
                            Glide.with(this@WaitingFragment2).clear(imgAnimotion)
                            (activity as WaitDeviceLoadActivity).set2ResultFragment(false)
                            // Declining leaves the result page showing false and cancels the
                            // surrounding coroutine.
                            this@withContext.cancel()
                        }
                    }
                    .show()
            }
        }.bindTo(this)
    }

    /**
     * Stores the packages, shows progress and sends the update command; a non-null file array
     * opens UpdateWaitActivity with a copy of the files and finishes the host, while null only
     * hides the progress and leaves the dialog open for another try.
     */
    internal fun updateCmd(dialog: CommonDialog, list: List<CpUpdateBean>) {
        UpdateStateHolder.setUpdateList(list)
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT))
        UpdateStateHolder.sendUpdateCmd(this, list) { fileArray ->
            cancelProgressDialog()
            activity?.also {
                if (fileArray != null) {
                    dialog.dismiss()
                    val arrayListOf = arrayListOf<String>()
                    arrayListOf.addAll(fileArray)
                    UpdateWaitActivity.jump2(arrayListOf, it)
                    it.finish()
                }
            }
        }
    }

    /**
     * Asks the server whether each device of the plant has an init set template, then stops the
     * timer and chooses the next page.
     */
    internal fun handleNeedParamInit() {
        val parentActivity = (activity as WaitDeviceLoadActivity)
        val method = hashMapOf<String, String>().apply {
            this["ps_id"] = parentActivity.psId
        }

        HttpRequest.judgeDevIsHasInitSetTemplate(method, object : HttpGlobalHandlerCallback<DevInfo>() {
                override fun onSuccess(result: JsonResults<DevInfo>?) {
                    result?.run {
                        result_data?.run {
                            countDownTimer.cancel()
                            // The flag must equal the string "1" for every device; an empty list
                            // passes this check and goes to parameter setup.
                            if (devInfo.all { device -> "1" == device["is_has_init_set_template"] }) {
                                toSetParam(parentActivity)
                            } else this@WaitingFragment2.handleUnSupportInit()
                        }
                    }
                }
            }
        ).bindLifecycle(this)
    }

    /**
     * Shared dead end for devices that cannot be initialised: the GIF stops and the parent shows
     * the result page with false.
     */
    internal fun handleUnSupportInit() {
        Glide.with(this).clear(imgAnimotion)
        (activity as WaitDeviceLoadActivity).set2ResultFragment(false)
    }


    /**
     * The timer is created before the first request because the response path may cancel it.
     */
    override fun loadData() {
        countDownTimer = WaitCountDownTimer()
        requestApi()
        countDownTimer.start()
    }


    /**
     * Hides back, shows cancel, and finishes the host only after the user confirms in a dialog.
     */
    private fun setCancelClick() {
        requireView().findViewById<BaseButton>(R.id.iconBack)?.visibility = View.GONE
        requireView().findViewById<BaseButton>(R.id.iconCancel)?.visibility = View.VISIBLE
        requireView().findViewById<BaseButton>(R.id.iconCancel)?.setOnClickListener {
            if (activity == null) return@setOnClickListener
            CommonDialog.Builder(activity)
                .content(
                    ResourceUtils.getString(R.string.I18N_COMMON_ABADON_COFIGUTATION_DO_LATER)
                )
                .onButtonClick { _, isPositive ->
                    if (isPositive) {
                        activity?.finish()

                    }
                }
                .show()
        }
    }

    /**
     * Opens inverter selection with the stored device list, then posts a CREATE_PLAN
     * PageFinishEvent on the default EventBus so subscribers can close their pages.
     */
    private fun toSetParam(parentActivity: WaitDeviceLoadActivity) {
        Glide.with(this).clear(imgAnimotion)
        SelectInverterActivity.jump2(parentActivity, parentActivity.psId, UpdateStateHolder.getDeviceList()!!)
        EventBus.getDefault().post(PageFinishEvent(true, PageFinishEvent.CREATE_PLAN))
    }
}

/*
 * Polls the server for the devices bound to the plant held by the hosting WaitDeviceLoadActivity
 * and decides where setup goes once they report. loadData sends the first request and starts a
 * five-minute timer that repeats the request on every tick. Each response either ends the wait (an
 * unsupported device, all devices initialised, or a parameter-init template check) or returns to
 * wait for the next tick. Every exit path cancels the shared countDownTimer, so the timer must
 * exist before any response arrives, and every path casts the host to WaitDeviceLoadActivity.
 */
package com.priberel.libcreateplantold.tapplantinfo

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.priberel.isolarui.util.UiStringUtils
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.bean.DeviceListPo
import com.priberel.libbase.bean.DeviceListVo
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.initsetup.ui.PlantCompletedActivity
import com.priberel.libcreateplant.initsetup.ui.SelectInverterActivity
import com.priberel.libcreateplantold.selecttype.PageFinishEvent
import com.priberel.libhomeplus.R
import com.elmelin.util.common.LogUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.HttpCall
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.CommonDialog
import org.greenrobot.eventbus.EventBus

class WaitingFragment : BaseViewPagerFragment() {
    /**
     * The in-flight device-list request, kept so the next poll can cancel it before replacing it.
     */
    private var call: HttpCall<JsonResults<DeviceListVo>>? = null

    private lateinit var countDownTimer: CountDownTimer
    /**
     * Cleared the first time the full device count arrives with some device lacking the init flag;
     * it is never reset, so that extra round is given only once per fragment instance.
     */
    private var isFisrtAllDeviceUploadFlag = true

    private lateinit var imgAnimotion: ImageView

    /**
     * Reached only when every expected device has reported, none is unsupported, and not all are
     * initialised. If every device has an init-setting template ("1"), setup moves to inverter
     * selection; otherwise it ends as unsupported.
     */
    private fun handleNeedParamInit(deviceList: List<DeviceListPo>) {
        val mActivity = activity as WaitDeviceLoadActivity
        val paramMap = hashMapOf<String, String>()
        paramMap["ps_id"] = mActivity.psId
        HttpRequest.judgeDevIsHasInitSetTemplate(paramMap, object : HttpGlobalHandlerCallback<DevInfo>() {
            override fun onSuccess(data: JsonResults<DevInfo>?) {
                data?.result_data?.let {
                    // all is true on an empty devInfo list, so an empty answer also leads to
                    // inverter selection; a null result_data does nothing and polling continues.
                    val isAllDevNeedInit = it.devInfo.all { item ->
                        item["is_has_init_set_template"] == "1"
                    }
                    if (isAllDevNeedInit) {
                        countDownTimer.cancel()
                        Glide.with(this@WaitingFragment).clear(imgAnimotion)
                        SelectInverterActivity.start(mActivity, mActivity.psId, deviceList)
                        EventBus.getDefault().post(PageFinishEvent(true, 1))
                    } else {

                        handleUnsupportInit()
                    }
                }
            }
        })
    }

    /**
     * Shared failure exit: stops polling and the animation, then shows the result page with false,
     * while the timer's onFinish shows it with true.
     */
    private fun handleUnsupportInit() {
        countDownTimer.cancel()
        Glide.with(this).clear(imgAnimotion)
        (activity as WaitDeviceLoadActivity).set2ResultFragment(false)
    }

    private fun requestApi() {
        val paramMap = hashMapOf<String, Any>()
        val mActivity = activity as WaitDeviceLoadActivity
        paramMap["ps_id"] = mActivity.psId
        // These device types are left out of the response, so they never count toward the pageList
        // size compared with snCount.
        paramMap["exclude_device_type_list"] = arrayOf("11", "17", "3")
        paramMap["rel_state"] = "1"
        paramMap["is_pagination"] = "0"
        // Drops any unfinished earlier poll so its response cannot act after a newer request is
        // made.
        call?.cancel()
        call = HttpRequest.queryDeviceListForApp(paramMap, object : HttpGlobalHandlerCallback<DeviceListVo>() {

            override fun onSuccess(data: JsonResults<DeviceListVo>) {
                val mActivity = activity as WaitDeviceLoadActivity
                data.result_data?.let {
                    val pageList = it.pageList
                    // One unsupported device ends the wait at once, even before all devices have
                    // reported.
                    if (pageList.any { it.isUnsupportParamInit() }) {
                        handleUnsupportInit()
                    } else {
                        // A partial list is ignored and the next tick polls again; for example 2
                        // of 3 expected devices means keep waiting.
                        if (pageList.size != mActivity.snCount) {
                            return@onSuccess
                        }

                        // The first time all devices are reported, wait one more round if any lacks the init flag
                        if (isFisrtAllDeviceUploadFlag && pageList.any { !it.hasInitFlag() }) {
                            isFisrtAllDeviceUploadFlag = false
                            return@onSuccess
                        }

                        // Example: three devices all reporting isInit open the plant-completed
                        // page; if any is not initialised, the template check decides.
                        val isAllDevInit = pageList.all { item ->
                            item.isInit()
                        }
                        if (isAllDevInit) {
                            countDownTimer.cancel()
                            PlantCompletedActivity.start(mActivity, paramMap["ps_id"] as String)
                        } else {
                            handleNeedParamInit(pageList)
                        }
                    }
                }
            }
        })
        call?.bindLifecycle(this)

    }

    override fun loadData() {
        // A new timer on each load, so the tick count and dialog start fresh; it is assigned
        // before requestApi because the response handlers cancel it.
        countDownTimer = WaitCountDownTimer()
        requestApi()
        countDownTimer.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cp_fragment_waitting_device_load, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks so no more requests, prompt or timeout page follow after the
        // fragment is destroyed.
        countDownTimer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).text = ResourceUtils.getString("I18N_COMMON_PLEASE_WAIT")
        requireView().findViewById<TextView>(R.id.tvSubtitle).text = ResourceUtils.format(ResourceUtils.getString("I18N_COMMON_INVERTER_CONNECTING_TO_PRIBEREL"), "5")
        // Kept in a field so each exit path can stop the GIF through Glide.clear.
        imgAnimotion = view.findViewById(R.id.imgLoading)
        Glide.with(this)
                .asGif()
                .load(R.drawable.sungrow_loading)
                .into(imgAnimotion)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Runs for 300000 ms with a 10000 ms interval, polling on each tick and treating expiry as the
     * timeout outcome.
     */
    internal inner class WaitCountDownTimer : CountDownTimer(1000 * 60 * 5, 1000 * 10) {
        /**
         * Counts ticks and only grows, so the prompt at 6 appears once per timer.
         */
        private var time: Int = 0
        private var dialog: CommonDialog?=null


        override fun onTick(millisUntilFinished: Long) {
            time++
            LogUtil.d("WaitingFragment", "--------------" + time + "-----------------")
            if (time == 6) {
                val msg = ResourceUtils.format(ResourceUtils.getString("I18N_COMMON_CANCEL_PROCEDURE_OR_CONTINUE_WAITING"),
                        UiStringUtils.getString(activity, ResourceUtils.getString("I18N_COMMON_SKIP_MODIFY_PASSWORD")),
                        UiStringUtils.getString(activity, ResourceUtils.getString("I18N_COMMON_TILL_SEARCHING")))

                // The dialog is built once and reused by this timer instance.
                if (dialog == null) {
                    dialog = CommonDialog.Builder(activity)
                            .setContent(msg)
                            .setPositiveText(ResourceUtils.getString("I18N_COMMON_SKIP_MODIFY_PASSWORD"))
                            .setNegativeText(ResourceUtils.getString("I18N_COMMON_TILL_SEARCHING"))
                            .setPositiveColor(resources.getColor(R.color.brand_color))
                            .setNegativeColor(resources.getColor(R.color.brand_color))
                            .setCallback({ view, witch ->
                                if (!witch) {
                                    cancel()
                                    Glide.with(this@WaitingFragment).clear(imgAnimotion)
                                    activity?.finish()
                                    ARouter.getInstance().build("/homeplus/HomePlusMainActivity").navigation()
                                }
                            })
                            .build()
                }

                dialog?.show()
            }
            // Every tick polls, including the one that shows the prompt.
            requestApi()
        }

        /**
         * No decision within five minutes: closes the prompt if it was shown, stops the animation
         * and shows the result page with true.
         */
        override fun onFinish() {
            cancel()
            dialog?.dismiss()
            Glide.with(this@WaitingFragment).clear(imgAnimotion)
            (activity as WaitDeviceLoadActivity).set2ResultFragment(true)
        }
    }
}

/*
 * Shows and edits the user's privacy and notification settings: location sharing, notification
 * receipt, offline email, and a smart push block with frequency, mode and content rows. On
 * post-create it attaches listeners, may preload the close-reason and frequency code lists and the
 * push contents, then fetches the GdprAttrBean whose fields drive the switches through
 * applyGdprAttr. Toggling a switch detaches its listener, makes the button unclickable and sends a
 * request; the callbacks restore clickability and listeners, and on failure flip the switch back
 * without events. Smart push state lives in the PushSettingsManager singleton, which also holds
 * the config and content list read by the marking and summary methods.
 */
package com.priberel.libhomeplus.ui.more.settings

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.logic.evaluation.ValueBean
import com.priberel.libbase.logic.smartPush.SmartPushCloseDialog
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.FeatureSwitch
import com.priberel.libbase.utils.ToastUtils
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity
import com.priberel.libhomeplus.bean.CodeValue
import com.priberel.libhomeplus.bean.more.GdprAttrBean
import com.priberel.libhomeplus.bean.more.PushContentBean
import com.priberel.libhomeplus.ui.more.settings.push.PushSettingsManager
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.LocationPermissionHelper
import com.elmelin.util.common.PreferenceHelper
import com.elmelin.util.common.StringUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.i18n.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.ErrorOnlyCallback
import com.elmelin.util.http.JsonResults
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.kyleduo.switchbutton.SwitchButton

import java.util.ArrayList
import java.util.HashMap

/**
 * UI：隐私设置界面（通知开关/定位共享/离线邮件/智能推送等），基于 GdprAttrBean 进行渲染与交互。
 */
@Route(path = "/homeplus/GDPRSettingActivity")
class GDPRSettingActivity : HomePlusBaseTitleActivity(), CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {
    /**
     * Push frequency options, filled by loadFrequencyCodes from code list "10623"; read by the
     * picker and by refreshFrequencyText to map push_frequency codes to display names.
     */
    private var frequencyList: ArrayList<CodeValue> = ArrayList()
    /**
     * Close-reason options for SmartPushCloseDialog, cleared and refilled by loadPushContentList;
     * while empty, showCloseReasonDialog loads it first instead of showing the dialog.
     */
    private var pushContentItems: ArrayList<ValueBean> = ArrayList()
    /**
     * Built on the first showFrequencyPicker call and reused afterwards, so its option list is set
     * only at creation.
     */
    private var pickerView: OptionsPickerView<CodeValue>? = null
    /**
     * Each view lookup runs on first access, so these properties must not be read before the
     * activity's layout has been set.
     */
    private val switch_button_lbs by lazy { findViewById<SwitchButton>(R.id.switch_button_lbs) }
    private val switch_button_msg by lazy { findViewById<SwitchButton>(R.id.switch_button_msg) }
    private val switch_button_email by lazy { findViewById<SwitchButton>(R.id.switch_button_email) }
    private val switch_button_smart_push by lazy { findViewById<SwitchButton>(R.id.switch_button_smart_push) }
    private val push_frequency_layout by lazy { findViewById<View>(R.id.push_frequency_layout) }
    private val push_mode_layout by lazy { findViewById<View>(R.id.push_mode_layout) }
    private val push_content_layout by lazy { findViewById<View>(R.id.push_content_layout) }
    private val notification_tip_layout by lazy { findViewById<View>(R.id.notification_tip_layout) }
    private val ll_lbs_shared by lazy { findViewById<View>(R.id.ll_lbs_shared) }
    private val arrow_right by lazy { findViewById<View>(R.id.arrow_right) }
    private val go_set_notification_tip by lazy { findViewById<View>(R.id.go_set_notification_tip) }
    private val frequency_content by lazy { findViewById<TextView>(R.id.frequency_content) }
    private val mode_content by lazy { findViewById<TextView>(R.id.mode_content) }
    private val push_content_content by lazy { findViewById<TextView>(R.id.push_content_content) }
    private val tip_offline_time by lazy { findViewById<TextView>(R.id.tip_offline_time) }
    /**
     * Picker row to preselect; it stays 0 when no frequency code has matched, and changes only
     * when the server accepts a new frequency.
     */
    private var frequencyIndex = 0
    /**
     * Set by loadGdprAttrs: onSuccess stores the server bean, and onFinish builds a fallback from
     * cached user info if it is still null. The switch handlers dereference it with !!, so they
     * rely on that load having finished.
     */
    private var gdprAttr: GdprAttrBean? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Layout inflated for this screen, supplied to the base title activity.
     */
    override fun getRootView(): Int = R.layout.activity_new_gdpr_setting

    /**
     * Tells restoreSettingAndSave which switch a save concerns, so a failure reverts that switch
     * and onFinish re-enables only that one.
     */
    private enum class SettingType {
        LBS,
        NOTIFICATION,
        EMAIL
    }

    companion object {}

    /**
     * Routes a toggle by view id. Each branch detaches that switch's listener before starting
     * work, so further changes cannot start a second request; the listener is reattached in the
     * request's finish or result callbacks.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == switch_button_lbs.id) {
            // Turning location on first needs the location permission; turning it off saves 0
            // straight away.
            if (switch_button_lbs.isChecked) {
                requestLbsPermission()
            } else {
                gdprAttr!!.isSharePosition = 0
                switch_button_lbs.setOnCheckedChangeListener(null)
                restoreSettingAndSave(SettingType.LBS, gdprAttr!!)
            }
        } else if (buttonView.id == switch_button_msg.id) {
            // Called before the save because smart push rows are shown only while the notification
            // switch is on.
            refreshSmartPushLayout()

            // The bean encodes each switch as 1 for on and 0 for off.
            gdprAttr!!.isReceiveNotice = if (switch_button_msg.isChecked) 1 else 0
            switch_button_msg.setOnCheckedChangeListener(null)
            restoreSettingAndSave(SettingType.NOTIFICATION, gdprAttr!!)
        } else if (buttonView.id == switch_button_email.id) {
            gdprAttr!!.isReceivePsOfflineEmail = if (switch_button_email.isChecked) 1 else 0
            switch_button_email.setOnCheckedChangeListener(null)
            restoreSettingAndSave(SettingType.EMAIL, gdprAttr!!)
        } else if (buttonView.id == switch_button_smart_push.id) {
            //智能推送开关状态 调用接口
            refreshSmartPushLayout()

            // Smart push is saved through PushSettingsManager rather than the GDPR request, so its
            // listener is restored in setSmartPushEnabled's callbacks.
            switch_button_smart_push.setOnCheckedChangeListener(null)
            setSmartPushEnabled(switch_button_smart_push.isChecked)
        }
        //触发调接口后  禁用开关 在接口回调中恢复
        buttonView.isClickable = false

    }

    /**
     * On grant, the bean gets 1 and the full attribute set is saved; on refusal the switch is
     * turned back off without firing an event.
     */
    private fun requestLbsPermission() {
        LocationPermissionHelper.checkLocationPermission(this, object : LocationPermissionHelper.OnPermissionResultListener {
            override fun onChecked() {
                gdprAttr!!.isSharePosition = 1
                switch_button_lbs.setOnCheckedChangeListener(null)
                restoreSettingAndSave(SettingType.LBS, gdprAttr!!)
            }

            override fun onRejected() {
                //如果没有获取定位权限 就把定位设为关闭
                switch_button_lbs.setCheckedImmediatelyNoEvent(false)
                // No request is sent on refusal, so no onFinish will re-enable the switch; it is
                // done here.
                switch_button_lbs.setClickable(true)
            }
        })
    }

    /**
     * 保存隐私设置，失败时恢复对应开关状态
     * @param type 修改的设置项
     * @param bean 隐私设置信息
     */
    private fun restoreSettingAndSave(type: SettingType, bean: GdprAttrBean) {
        // Shows a non-cancelable progress dialog, then sends all four GDPR fields of the bean
        // together, not just the changed one.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false)
        HttpRequest.setUserGDPRAttrs(bean.isGdpr, bean.isReceiveNotice, bean.isSharePosition,
            bean.isReceivePsOfflineEmail, object : HttpGlobalHandlerCallback<ErrorOnlyCallback>() {
                // On a network error the changed switch is flipped back after 200 ms with a
                // no-event setter, so onCheckedChanged is not re-entered.
                override fun onError(errorNetType: ErrorNetType) {
                    super.onError(errorNetType)
                    cancelProgressDialog()
                    ToastUtil.show(R.string.I18N_COMMON_SET_FAILED)
                    // Example: the user turns email on, the bean gets 1, the request fails; after
                    // 200 ms the switch shows off and syncAttrWithSwitch writes 0 back into the
                    // bean.
                    Handler().postDelayed({
                        when (type) {
                            SettingType.NOTIFICATION -> {
                                switch_button_msg.setCheckedImmediatelyNoEvent(!switch_button_msg.isChecked)
                                // Reverting the notification switch also changes whether the smart
                                // push block is visible.
                                refreshSmartPushLayout()
                            }
                            SettingType.LBS ->
                                switch_button_lbs.setCheckedImmediatelyNoEvent(!switch_button_lbs.isChecked)
                            SettingType.EMAIL ->
                                switch_button_email.setCheckedImmediatelyNoEvent(!switch_button_email.isChecked)
                        }
                        syncAttrWithSwitch(type, bean)
                    }, 200L)
                }

                // Runs after success or error: re-enables only the switch that was changed, but
                // reattaches the listener on all three GDPR switches.
                override fun onFinish() {
                    super.onFinish()
                    when (type) {
                        SettingType.NOTIFICATION -> switch_button_msg.setClickable(true)
                        SettingType.LBS -> switch_button_lbs.setClickable(true)
                        SettingType.EMAIL -> switch_button_email.setClickable(true)
                    }
                    switch_button_lbs.setOnCheckedChangeListener(this@GDPRSettingActivity)
                    switch_button_msg.setOnCheckedChangeListener(this@GDPRSettingActivity)
                    switch_button_email.setOnCheckedChangeListener(this@GDPRSettingActivity)
                }

                // A response whose status is not OK is handled like a network error: failure
                // toast, then a delayed revert and bean resync.
                override fun onSuccess(jsonResults: JsonResults<ErrorOnlyCallback>) {
                    if (jsonResults.isStatusOk()) {
                        ToastUtil.show(R.string.I18N_COMMON_SET_SUCCESSFULLY)
                    } else {
                        ToastUtil.show(R.string.I18N_COMMON_SET_FAILED)
                        Handler().postDelayed({
                            when (type) {
                                SettingType.NOTIFICATION -> {
                                    switch_button_msg.setCheckedImmediatelyNoEvent(!switch_button_msg.isChecked)
                                    refreshSmartPushLayout()
                                }
                                SettingType.LBS ->
                                    switch_button_lbs.setCheckedImmediatelyNoEvent(!switch_button_lbs.isChecked)
                                SettingType.EMAIL ->
                                    switch_button_email.setCheckedImmediatelyNoEvent(!switch_button_email.isChecked)
                            }
                            syncAttrWithSwitch(type, bean)
                        }, 200L)
                    }
                    // Closed after the status check here, whereas the error path closes it before
                    // scheduling the revert.
                    cancelProgressDialog()
                }
            })
    }


    /**
     * Copies the current switch state back into the bean as 1 or 0, keeping the bean equal to the
     * UI after a revert.
     */
    private fun syncAttrWithSwitch(type: SettingType, bean: GdprAttrBean) {
        when (type) {
            SettingType.NOTIFICATION -> bean.isReceiveNotice = if (switch_button_msg.isChecked) 1 else 0
            SettingType.LBS -> bean.isSharePosition = if (switch_button_lbs.isChecked) 1 else 0
            SettingType.EMAIL -> bean.isReceivePsOfflineEmail = if (switch_button_email.isChecked) 1 else 0
        }
    }

    /**
     * Frequency opens the local picker; mode and content open other screens through ARouter
     * routes.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.push_frequency_layout -> showFrequencyPicker()

            R.id.push_mode_layout -> ARouter.getInstance().build("/homeplus/PushModeActivity")
                .navigation()

            R.id.push_content_layout -> ARouter.getInstance()
                .build("/homeplus/PushContentActivity").navigation()
        }

    }

    /**
     * 显示推送频率选择器
     */
    private fun showFrequencyPicker() {
        // The builder's callback forwards only the first option index to onFrequencySelected,
        // where it is bounds-checked.
        if (pickerView == null) {
            val picker = OptionsPickerView.Builder(this@GDPRSettingActivity) { options1, option2, options3, v ->
                this@GDPRSettingActivity.onFrequencySelected(v, options1, option2, options3)
            }
                .setTitleText(ResourceUtils.getString(R.string.I18N_COMMON_FREQUENCY_PUSH))
                .setCancelColor(getResources().getColor(R.color.negative_color))
                .setSubmitColor(getResources().getColor(R.color.brand_color))
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(getResources().getColor(R.color.brand_color))
                .build<CodeValue>()
            pickerView = picker
            picker?.setPicker(frequencyList)
        }

        // Finds the row whose code_value equals the config's push_frequency; if several match the
        // last wins, and with no match the previous index is kept.
        if (gdprAttr != null && gdprAttr!!.smartPushConfig != null) {
            if (CollectionUtils.isNotEmpty(frequencyList)) {
                for (i in frequencyList.indices) {
                    val isFrequency = TextUtils.equals(
                        gdprAttr?.smartPushConfig?.push_frequency,
                        frequencyList[i].code_value
                    )
                    if (isFrequency) {
                        frequencyIndex = i
                    }
                }
            }
        }

        // Preselects the matched row before showing, so the picker opens on the current frequency.
        pickerView?.setSelectOptions(frequencyIndex)
        pickerView?.show()
    }

    /**
     * 选中推送频率回调
     * @param view 视图
     * @param option1 选项1
     * @param option2 选项2
     * @param option3 选项3
     */
    private fun onFrequencySelected(view: View?, option1: Int, option2: Int, option3: Int) {
        // Ignores indexes outside the list, so an empty list or a stale selection changes nothing.
        if (CollectionUtils.isNotEmpty(frequencyList) && option1 >= 0 && option1 < frequencyList.size) {
            val code = frequencyList[option1]
            changeFrequency(code, option1)
        }
    }

    /**
     * 修改推送频率
     * @param code 编码值
     * @param index 编码索引
     */
    private fun changeFrequency(code: CodeValue, index: Int) {
        // 发起网络请求 修改推送频率接口调用
        val params = HashMap<String, Any?>()
        // -1 is sent as strategy_id when no smart push config was loaded.
        params["strategy_id"] = gdprAttr?.smartPushConfig?.strategy_id ?: -1
        params["push_frequency"] = code.code_value
        // Index, label and local config change only in the success callback; the failure callback
        // is empty, so the screen keeps the old frequency.
        PushSettingsManager.getInstance().updateSmartPushConfig(this, params, {
            frequencyIndex = index
            frequency_content.text = code.code_name
            gdprAttr?.smartPushConfig?.push_frequency = code.code_value
        }, {})
    }

    /**
     * 设置智能推送启用状态
     * @param isEnabled 是否启用
     */
    private fun setSmartPushEnabled(isEnabled: Boolean) {
        // 发起网络请求 智能推送开关状态 调用接口
        val params = HashMap<String, Any?>()
        // enable_status is sent as a Boolean here, while applyGdprAttr reads the config's
        // enable_status as 1 for on.
        params["strategy_id"] = gdprAttr?.smartPushConfig?.strategy_id ?: -1
        params["enable_status"] = isEnabled
        // On success, switching off may show the close-reason dialog; in both outcomes the switch
        // is re-enabled and its listener reattached.
        PushSettingsManager.getInstance().updateSmartPushConfig(this, params, {
            if (!switch_button_smart_push.isChecked) {
                showCloseReasonDialog()
            }
            switch_button_smart_push.setClickable(true)
            switch_button_smart_push.setOnCheckedChangeListener(this@GDPRSettingActivity)
        }, {
            // 错误恢复
            switch_button_smart_push.setCheckedImmediatelyNoEvent(!switch_button_smart_push.isChecked)
            refreshSmartPushLayout()
            switch_button_smart_push.setClickable(true)
            switch_button_smart_push.setOnCheckedChangeListener(this@GDPRSettingActivity)
        })
    }

    /**
     * 显示关闭原因对话框
     */
    private fun showCloseReasonDialog() {
        // The "close_push_reason" preference is set when the dialog is dismissed, so the dialog
        // appears only while that flag is unset.
        if (!PreferenceHelper.getInstance().getBoolean("close_push_reason", false)) {
            if (CollectionUtils.isNotEmpty(pushContentItems)) {
                val dialog = SmartPushCloseDialog(this, pushContentItems)
                dialog.setOnDismissListener {
                    // 关闭原因只提示一次
                    PreferenceHelper.getInstance().putBoolean("close_push_reason", true)
                }
                dialog.show()
            } else {
                // Loads the reasons with a progress dialog; loadPushContentList calls this method
                // again only if the list came back non-empty, so an empty result cannot loop.
                loadPushContentList(true)
            }
        }
    }

    /**
     * 加载关闭智能推送的原因列表
     * @param show 是否显示进度框并在加载后弹窗
     */
    private fun loadPushContentList(show: Boolean) {
        // show is true when the user just turned smart push off, and false for the silent preload
        // in onPostCreate.
        if (show) {
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false)
        }
        // 发起网络请求 获取关闭原因列表(编码值数组)
        HttpRequest.findCodeValueList("10624", object : HttpGlobalHandlerCallback<ArrayList<ValueBean>?>() {
            override fun onFinish() {
                super.onFinish()
                if (show) {
                    cancelProgressDialog()
                }
            }

            // A successful response replaces the old list; a data value that does not cast to a
            // list leaves the list empty.
            override fun onSuccess(callback: JsonResults<ArrayList<ValueBean>?>?) {
                if (callback != null && callback.isStatusAndDataOk()) {
                    pushContentItems.clear()
                    val data = callback.result_data as? List<ValueBean>
                    if (data != null) {
                        pushContentItems.addAll(data)
                    }

                    // 弹窗
                    if (show && CollectionUtils.isNotEmpty(pushContentItems)) {
                        // Re-enters showCloseReasonDialog, which now finds a non-empty list and
                        // shows the dialog.
                        showCloseReasonDialog()
                    }
                }
            }
        })
    }

    /**
     * Lets the shared manager drop the smart push config and content list it holds for this
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        PushSettingsManager.getInstance().release()
    }

    /**
     * Order: attach listeners, optionally preload the close reasons, load frequency codes and push
     * contents only with the smart push privilege, and finally load the GDPR attributes under a
     * progress dialog.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initView()

        if (!PreferenceHelper.getInstance().getBoolean("close_push_reason", false)) {
            loadPushContentList(false)
        }

        // 权限控制
        if (hasSmartPushPrivilege()) {
            // 加载推送频率
            loadFrequencyCodes(false)
            // 加载推送内容
            loadSmartPushContents()
        }

        loadGdprAttrs(true)
    }

    /**
     * 加载推送频率
     */
    private fun loadFrequencyCodes(show: Boolean) {
        // show is true when the smart push rows open with an empty list, and false for the
        // preload.
        if (show) {
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false)
        }
        // 发起网络请求 获取推送频率
        HttpRequest.findCodeValueList("10623", object : HttpGlobalHandlerCallback<ArrayList<CodeValue>?>() {
            override fun onError(type: ErrorNetType?) {
                super.onError(type)
            }

            override fun onFinish() {
                if (show) {
                    cancelProgressDialog()
                }
                super.onFinish()
            }

            override fun onSuccess(callback: JsonResults<ArrayList<CodeValue>?>?) {
                if (callback != null && callback.isStatusAndDataOk()) {
                    frequencyList.clear()
                    val data = callback.result_data as? List<CodeValue>
                    if (data != null) {
                        frequencyList.addAll(data)
                    }
                    // Only sets the label once gdprAttr and its config exist, since this request
                    // may finish before loadGdprAttrs does.
                    refreshFrequencyText()
                }
            }
        })
    }

    /**
     * Rechecked on every resume because the user may come back from the system notification
     * settings.
     */
    override fun onResume() {
        super.onResume()
        // 判断通知是否开启
        if (ToastUtils.isNotificationEnabled(this)) {
            arrow_right.visibility = View.GONE
            go_set_notification_tip.visibility = View.GONE
            // With notifications enabled the tip row is plain text; when disabled it opens the
            // system settings.
            notification_tip_layout.isClickable = false
        } else {
            arrow_right.visibility = View.VISIBLE
            go_set_notification_tip.visibility = View.VISIBLE
            notification_tip_layout.setOnClickListener { v -> openNotificationSettings(v) }
        }
        refreshFrequencyText()
        refreshPushContentSummary()
        refreshSmartPushLayout()
    }

    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
    }

    /**
     * 跳转到通知设置页
     * @param v 视图
     */
    private fun openNotificationSettings(v: View?) {
        ToastUtils.openNotificationSettings(this)
    }

    /**
     * The location sharing row is shown only when the cached user info has isUploadLocation equal
     * to 1.
     */
    private fun initView() {
        setTitle(ResourceUtils.getStringByKey("I18N_COMMON_NOTIFICATION"))

        ll_lbs_shared.visibility =
            if (BaseApplication.getUserInfo().isUploadLocation == 1) View.VISIBLE else View.GONE

        switch_button_lbs.setOnCheckedChangeListener(this)
        switch_button_msg.setOnCheckedChangeListener(this)
        switch_button_email.setOnCheckedChangeListener(this)
        switch_button_smart_push.setOnCheckedChangeListener(this)

        push_frequency_layout.setOnClickListener(this)
        push_mode_layout.setOnClickListener(this)
        push_content_layout.setOnClickListener(this)
    }


    /**
     * 加载隐私设置信息
     * @param stuff 是否显示进度框
     */
    private fun loadGdprAttrs(stuff: Boolean) {
        // stuff only controls showing the dialog; onFinish closes it either way.
        if (stuff) {
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false)
        }
        HttpRequest.getUserGDPRAttrs(object :
            HttpGlobalHandlerCallback<GdprAttrBean?>() {
            override fun onError(errorNetType: ErrorNetType) {
                super.onError(errorNetType)
            }

            // onFinish handles both outcomes: it applies the server bean, or builds one from
            // cached user info strings, leaving fields without a non-empty cached value at
            // GdprAttrBean defaults.
            override fun onFinish() {

                cancelProgressDialog()
                if (gdprAttr != null) {
                    applyGdprAttr(gdprAttr!!)
                } else {
                    gdprAttr = GdprAttrBean()

                    if (StringUtils.isNotEmpty(BaseApplication.getUserInfo().isGdpr)) {
                        gdprAttr!!.isGdpr = StringUtils.parseInt(BaseApplication.getUserInfo().isGdpr)
                    }

                    if (StringUtils.isNotEmpty(BaseApplication.getUserInfo().isSharePosition)) {
                        gdprAttr!!.isSharePosition = StringUtils.parseInt(BaseApplication.getUserInfo().isSharePosition)
                    }

                    if (StringUtils.isNotEmpty(BaseApplication.getUserInfo().isReceiveNotice)) {
                        gdprAttr!!.isReceiveNotice = StringUtils.parseInt(BaseApplication.getUserInfo().isReceiveNotice)
                    }
                    applyGdprAttr(gdprAttr!!)
                }
            }

            override fun onSuccess(data: JsonResults<GdprAttrBean?>) {
                if (data.isStatusAndDataOk()) {
                    // The smart push config is also handed to PushSettingsManager, where
                    // markSelectedPushContents and refreshPushContentSummary read it.
                    gdprAttr = data.result_data
                    PushSettingsManager.getInstance().setSmartPushConfig(gdprAttr?.smartPushConfig)
                }
            }
        })
    }

    /**
     * 应用隐私、位置共享和通知开关状态 更新UI
     * @param gdprAttr 隐私设置信息
     */
    private fun applyGdprAttr(gdprAttr: GdprAttrBean) {
        // No-event setters keep restoring state from firing onCheckedChanged and starting saves;
        // the raw share value is also kept in the tag.
        switch_button_lbs.setCheckedNoEvent(gdprAttr.isSharePosition == 1)
        switch_button_lbs.tag = gdprAttr.isSharePosition

        switch_button_msg.setCheckedNoEvent(gdprAttr.isReceiveNotice == 1)

        switch_button_email.setCheckedNoEvent(gdprAttr.isReceivePsOfflineEmail == 1)

        // The offline email tip is formatted with psOfflineSendEmailHours from the bean.
        tip_offline_time.text =
            ResourceUtils.getFormattedString(R.string.I18N_COMMON_OFFLINE_TIP, gdprAttr.psOfflineSendEmailHours)


        // 智能推送开关类型处理
        switch_button_smart_push.setCheckedNoEvent(
            gdprAttr.smartPushConfig?.enable_status == 1
        )

        // 刷新ui 文本显示
        refreshFrequencyText()
        refreshModeText()
        markSelectedPushContents()
        refreshPushContentSummary()
        refreshSmartPushLayout()
    }

    /**
     * 刷新智能推送更新UI
     */
    private fun refreshSmartPushLayout() {
        // The block shows only when notifications are on, the user has the privilege and the app
        // config supports smart push; e.g. with notifications off the whole block is hidden
        // whatever the smart push switch says.
        if (switch_button_msg.isChecked && hasSmartPushPrivilege() && BaseApplication.getAppConfig()
                .isSmartPushSupported()
        ) {
            val layout: View? = findViewById(R.id.smart_push_layout)
            layout?.visibility = View.VISIBLE
            // The frequency, mode and content rows follow the smart push switch.
            if (!switch_button_smart_push.isChecked) {
                push_frequency_layout.visibility = View.GONE
                push_mode_layout.visibility = View.GONE
                push_content_layout.visibility = View.GONE
            } else {
                push_frequency_layout.visibility = View.VISIBLE
                push_mode_layout.visibility = View.VISIBLE
                push_content_layout.visibility = View.VISIBLE

                // If the rows open before frequencies are loaded, the list is fetched with a
                // progress dialog.
                if (CollectionUtils.isEmpty(frequencyList)) {
                    loadFrequencyCodes(true)
                }
            }

        } else {
            // 不满足条件 隐藏整个智能推送布局及所有子项
            val layout: View? = findViewById(R.id.smart_push_layout)
            // When the block is hidden, each sub-row is also hidden, so all of them start hidden
            // if the block reappears.
            layout?.visibility = View.GONE
            findViewById<View?>(R.id.push_frequency_layout)?.visibility = View.GONE
            findViewById<View?>(R.id.push_mode_layout)?.visibility = View.GONE
            findViewById<View?>(R.id.push_content_layout)?.visibility = View.GONE
        }
    }

    /**
     * 是否有智能推送权限
     * @return 是否有智能推送权限
     */
    private fun hasSmartPushPrivilege(): Boolean {
        // Any exception from the privilege check is swallowed, and the result is then false, as
        // with no user info.
        if (BaseApplication.getUserInfo() != null) {
            try {
                val featureId = "801103105106103"
                return FeatureSwitch.hasPrivilege(
                    BaseApplication.getUserInfo().privileges,
                    featureId
                )
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * 加载推送内容
     * 并标记所选内容 刷新ui 内容显示
     */
    fun loadSmartPushContents() {
        // Stores the fetched content list in the manager and refreshes the summary when the
        // response is OK.
        HttpRequest.getSmartPushContentDict(object :
            HttpGlobalHandlerCallback<PushContentBean?>() {
            override fun onFinish() {
                super.onFinish()
            }

            override fun onSuccess(callback: JsonResults<PushContentBean?>?) {
                if (callback != null && callback.isStatusAndDataOk()) {
                    val JavaDTO = callback.result_data
                    PushSettingsManager.getInstance()
                        .setPushContentList(JavaDTO?.push_content_list)
                    refreshPushContentSummary()
                }
            }
        })
        // These run right away, before the request above answers, using whatever list the manager
        // already holds.
        markSelectedPushContents()
        refreshPushContentSummary()
    }

    /**
     * 标记所选推送内容
     */
    private fun markSelectedPushContents() {
        // Needs both the manager's config and its content list; otherwise nothing is marked.
        if (PushSettingsManager.getInstance()
                .getSmartPushConfig() == null || PushSettingsManager.getInstance()
                .getPushContentList() == null
        ) {
            return
        }
        val pushContentList = PushSettingsManager.getInstance().getPushContentList()
        if (pushContentList == null || pushContentList.isEmpty()) {
            return
        }
        val config = PushSettingsManager.getInstance().getSmartPushConfig()
        val pushContentCode = config?.push_content_code
        // push_content_code is a comma-separated list, e.g. "a,b" marks the items whose
        // content_code is a or b; items are only set checked, never cleared.
        if (!TextUtils.isEmpty(pushContentCode)) {
            val codes = pushContentCode?.split(",")
            codes?.forEach {
                val items = PushSettingsManager.getInstance().getPushContentList()
                items?.forEach { item ->
                    if (TextUtils.equals(it, item?.content_code)) {
                        item?.setChecked(true)
                    }
                }
            }
        }
    }

    /**
     * 刷新推送内容摘要
     */
    private fun refreshPushContentSummary() {
        // Returns early, leaving the old text, until both config and content list are present.
        if (PushSettingsManager.getInstance()
                .getSmartPushConfig() == null || PushSettingsManager.getInstance()
                .getPushContentList() == null
        ) {
            return
        }
        val pushContentList = PushSettingsManager.getInstance().getPushContentList()
        if (pushContentList == null || pushContentList.isEmpty()) {
            return
        }

        var stringBuilder = ""
        val config = PushSettingsManager.getInstance().getSmartPushConfig()
        val pushContentCode = config?.push_content_code
        // Titles follow the order of the codes, not of the list; e.g. codes "B,A" with titles News
        // for A and Deals for B give "Deals、News".
        if (!TextUtils.isEmpty(pushContentCode)) {
            val codes = pushContentCode?.split(",")
            codes?.forEach {
                val items = PushSettingsManager.getInstance().getPushContentList()
                items?.forEach { item ->
                    if (TextUtils.equals(it, item?.content_code)) {
                        stringBuilder += "" + item?.content_title + "、"
                    }
                }
            }
        }

        // 去除末尾的顿号
        if (!TextUtils.isEmpty(stringBuilder) && stringBuilder.endsWith("、")) {
            // Drops the last separator character, so one match yields just its title and no match
            // yields an empty text.
            stringBuilder = stringBuilder.substring(0, stringBuilder.length - 1)
        }

        push_content_content.text = stringBuilder
    }

    /**
     * 刷新推送频率文本显示
     */
    private fun refreshFrequencyText() {
        // Shows the name of the last entry whose code_value matches push_frequency; with no match
        // the label keeps its previous text.
        if (gdprAttr != null && gdprAttr!!.smartPushConfig != null) {
            if (CollectionUtils.isNotEmpty(frequencyList)) {
                for (i in frequencyList.indices) {
                    val isFrequency = TextUtils.equals(
                        gdprAttr?.smartPushConfig?.push_frequency,
                        frequencyList[i].code_value
                    )
                    if (isFrequency) {
                        frequency_content.text = frequencyList[i]?.code_name
                    }
                }
            }
        }
    }


    /**
     * 刷新推送方式文本显示
     */
    private fun refreshModeText() {
        // Lists the enabled channels in fixed order, message center, app and mail, for each flag
        // that converts to 1; e.g. message center and mail set give their two labels joined by one
        // separator.
        if (gdprAttr != null && gdprAttr!!.smartPushConfig != null) {
            var targetString = ""
            val push_user_msg = gdprAttr?.smartPushConfig?.push_user_msg
            if (push_user_msg != null && push_user_msg.toInt() == 1) {
                targetString += "" + ResourceUtils.getString(R.string.I18N_COMMON_MESSAGE_CENTER) + "、"
            }

            val push_app_notice = gdprAttr?.smartPushConfig?.push_app_notice
            if (push_app_notice != null && push_app_notice.toInt() == 1) {
                targetString += "" + ResourceUtils.getString(R.string.I18N_COMMON_APP) + "、"
            }

            val push_email = gdprAttr?.smartPushConfig?.push_email
            if (push_email != null && push_email.toInt() == 1) {
                targetString += "" + ResourceUtils.getString(R.string.I18N_COMMON_MAIL) + "、"
            }

            // 去除末尾的顿号
            if (!TextUtils.isEmpty(targetString) && targetString.endsWith("、")) {
                targetString = targetString.substring(0, targetString.length - 1)
            }


            // Set only when the config exists; with no enabled flag the text becomes empty.
            mode_content.text = targetString
        }
    }


}

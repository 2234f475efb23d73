/*
 * Shows a dialog from the manual Wi‑Fi switch layout, with the given SSID filled into its text,
 * and passes its two button taps to a HandleSwitchCallback. Each button first calls the callback,
 * if one is set, and then closes the dialog. setCallback has to run before the user taps: taps
 * made earlier still close the dialog but tell no one.
 */
package com.priberel.manager.ui.deviceconfig.popup

import android.app.Activity
import android.widget.TextView
import com.priberel.isolarui.widget.BaseButton
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog
import com.priberel.manager.R

class HandSwitchWifiTipDialog {
    private var dialog: CommonDialog? = null
    private var content: TextView? = null
    private var go_set: BaseButton? = null
    private var know: BaseButton? = null
    private var mCallback: HandleSwitchCallback? = null

    constructor(context: Activity, ssid :String) {
        var view = context.getLayoutInflater().inflate(R.layout.layout_hand_switchwifi, null, false)
        dialog = CommonDialog.Builder(context).setView(view, false).create()
        content = view.findViewById<TextView>(R.id.content)
        go_set = view.findViewById<BaseButton>(R.id.go_switch)
        know = view.findViewById<BaseButton>(R.id.know)
        go_set?.setOnClickListener {
            mCallback?.gotoSwitchWifi()
            dialog?.dismiss()
        }
        know?.setOnClickListener {
            mCallback?.know()
            dialog?.dismiss()
        }
        content?.setText(ResourceUtils.getString(R.string.device_connect_wifi_no_use, ssid))
    }



    /**
     * Checks isShowing first, so calling dismiss while the dialog is not on screen does nothing.
     */
    fun dismiss() {
        if (isShowing()) {
            if (dialog != null) {
                dialog!!.dismiss()
            }
        }
    }

    fun isShowing(): Boolean {
        return if (dialog !=null) dialog!!.isShowing() else false
    }

    fun setCallback(callback: HandleSwitchCallback) {
        mCallback = callback
    }

    fun show() {
        if (dialog != null) {
            dialog!!.show()
        }
    }

    /**
     * gotoSwitchWifi runs for the go_switch button and know for the know button, each before the
     * dialog closes.
     */
    interface HandleSwitchCallback {
        /**
         * 前往切换网络
         */
        fun gotoSwitchWifi()
        fun know()
    }
}

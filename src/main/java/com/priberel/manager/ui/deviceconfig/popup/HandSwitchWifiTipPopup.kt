/*
 * Popup-window form of the manual Wi‑Fi switch tip. It loads the same layout and SSID text into a
 * BasePopupWindow with setCancelOutSide(false), and each button calls the matching
 * HandleSwitchCallback method when one is set, then dismisses the popup. Only the two-argument
 * constructor sets up content; the empty one leaves every child view null.
 */
package com.priberel.manager.ui.deviceconfig.popup

import android.app.Activity
import android.widget.TextView
import com.priberel.isolarui.widget.BaseButton
import com.priberel.libbase.ui.popup.BasePopupWindow
import com.elmelin.util.resource.ResourceUtils
import com.priberel.manager.R

public class HandSwitchWifiTipPopup : BasePopupWindow {

    private var content: TextView? = null
    private var go_set: BaseButton? = null
    private var know: BaseButton? = null
    private var mCallback: HandleSwitchCallback? = null

    constructor() {}
    /**
     * Runs the empty constructor first, then setContent, which has to come before getContentView
     * is used to find the child views.
     */
    constructor(context: Activity, ssid: String) : this() {
        setContent(context, R.layout.layout_hand_switchwifi)
        setCancelOutSide(false)
        content = getContentView().findViewById<TextView>(R.id.content)
        go_set = getContentView().findViewById<BaseButton>(R.id.go_switch)
        know = getContentView().findViewById<BaseButton>(R.id.know)
        content?.setText(ResourceUtils.getString(R.string.device_connect_wifi_no_use, ssid))
        go_set?.setOnClickListener {
            this.mCallback?.gotoSwitchWifi()
            dismiss()
        }
        know?.setOnClickListener {
            this.mCallback?.know()
            dismiss()
        }
    }

    public fun setCallback(callback: HandleSwitchCallback) {
        mCallback = callback
    }


    public interface HandleSwitchCallback {
        /**
         * 前往切换网络
         */
        fun gotoSwitchWifi()
        fun know()
    }
}

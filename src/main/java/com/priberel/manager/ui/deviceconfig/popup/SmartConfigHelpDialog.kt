/*
 * Shows a smart configuration help dialog with cancel and confirm buttons, an image loaded through
 * Glide, and a checkbox whose state is saved under show_smart_config_key whichever button is
 * tapped. show shows the dialog and starts a 3 s CountDownTimer that keeps confirm disabled with a
 * countdown label until onFinish. The buttons only save the preference and call the OpenCallback
 * from setOpenCallback; they do not close the dialog, so the callback or the caller has to call
 * dismiss, which also cancels the countdown.
 */
package com.priberel.manager.ui.deviceconfig.popup

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.priberel.isolarui.widget.BaseButton
import com.priberel.manager.R
import com.elmelin.util.common.PreferenceHelper
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog

public class SmartConfigHelpDialog {
    private var dialog: CommonDialog? = null
    private var mContext: Context? = null
    private var check_no_tip: CheckBox? = null
    private var cancel: BaseButton? = null
    private var confirm: BaseButton? = null
    private var tv_touch_time: TextView? = null
    private var imgBling: ImageView? = null
    private var timer: CountDownTimer? = null
    /**
     * Null until setOpenCallback runs; taps made before then save the preference but call nothing.
     */
    private var openCallback: OpenCallback? = null

    constructor(context: Activity) {
        val view: View = context.getLayoutInflater().inflate(R.layout.layout_smart_config_help, null, false)
        this.dialog = CommonDialog.Builder(context).setView(view, false).create()
        mContext = context
        check_no_tip = view.findViewById<CheckBox>(R.id.check_no_tip)
        this.cancel = view.findViewById<BaseButton>(R.id.cancel)
        this.confirm = view.findViewById<BaseButton>(R.id.confirm)
        this.tv_touch_time = view.findViewById<TextView>(R.id.tv_touch_time)
        this.imgBling = view.findViewById<ImageView>(R.id.img_bling)

        // The checkbox state is saved before the callback runs, and a missing checkbox counts as
        // unchecked.
        cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val prefer: PreferenceHelper = PreferenceHelper.getInstance()
                prefer.putBoolean("show_smart_config_key",check_no_tip?.isChecked?:false)
                if (openCallback != null) {
                    openCallback!!.cancel()
                }
            }
        })

        confirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val prefer: PreferenceHelper = PreferenceHelper.getInstance()
                prefer.putBoolean("show_smart_config_key",check_no_tip?.isChecked?:false)
                if (openCallback != null) {
                    openCallback!!.open()
                }
            }
        })
        tv_touch_time?.setText(ResourceUtils.getString(R.string.smart_config_help_touch))

        // The countdown shows 4, 3, 2 over the 3 s, because millisUntilFinished / 1000 is rounded
        // down and then 1 is added. onFinish restores the label and colour and enables the button
        // again.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                this@SmartConfigHelpDialog.confirm?.isEnabled = false
                this@SmartConfigHelpDialog.confirm?.setText(
                    String.format("%s%s%s%s",
                        ResourceUtils.getString(R.string.smart_config_help_confirm),
                        ResourceUtils.getString(R.string.fast_setting_count_down),
                        (millisUntilFinished / 1000) + 1,
                        ResourceUtils.getString(R.string.seconds)))

                this@SmartConfigHelpDialog.confirm?.setTextColor(context.getResources().getColor(R.color.font_gray))
            }

            override fun onFinish() {
                this@SmartConfigHelpDialog.confirm?.setText(ResourceUtils.getString(R.string.smart_config_help_confirm))
                this@SmartConfigHelpDialog.confirm?.isEnabled = true
                this@SmartConfigHelpDialog.confirm?.setTextColor(context.resources.getColor(R.color.input_text))
            }
        }

        // imgBling is asserted non-null here, so a layout without img_bling makes the constructor
        // throw.
        Glide.with(context).load(R.drawable.smart_config_help_bling).into(imgBling!!)
    }

    /**
     * Cancelling the countdown matters when the dialog closes before the 3 s are up; the next show
     * starts it again from the full 3000 ms.
     */
    fun dismiss() {
        if (this.dialog != null) {
            this.dialog!!.dismiss()
        }
        if (this.timer != null) {
            this.timer!!.cancel()
        }
    }

    fun isShowing(): Boolean {
        return if (this.dialog != null) this.dialog!!.isShowing() else false
    }

    public fun setOpenCallback(openCallback: OpenCallback) {
        this.openCallback = openCallback
    }

    public fun show() {
        if (this.dialog != null) {
            this.dialog!!.show()
        }
        if (this.timer != null) {
            this.timer!!.start()
        }
    }

    /**
     * open runs for the confirm button and cancel for the cancel button, each after the checkbox
     * state is saved.
     */
    public interface OpenCallback {
        fun open()
        fun cancel()
    }
}

/*
 * Shows a report-help dialog whose acknowledge button stays disabled for 3 s, while a tip image
 * switches frames every second. When the dialog is not already showing, show starts the image
 * Timer, shows the dialog and starts the countdown. Touching the image sets inTouch, which pauses
 * the frame switching. The know button saves the checkbox state, notifies SeeCallback and calls
 * dismiss, which closes the dialog and stops both timers.
 */
package com.priberel.manager.ui.deviceconfig.popup

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.priberel.manager.R
import com.priberel.isolarui.widget.BaseButton
import com.elmelin.util.common.PreferenceHelper
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog
import java.util.Timer
import java.util.TimerTask

public class ShowReportHelpDialog {
    private var dialog: CommonDialog? = null
    private var mContext: Context? = null
    private var title: BaseButton? = null
    private var check_no_tip: CheckBox? = null
    private var know: BaseButton? = null
    private var tv_content: TextView? = null
    private var img_tip: ImageView? = null
    private var timer: CountDownTimer? = null
    private var scheduleTimer: Timer? = null
    /**
     * Set by the image's touch listener and read by the runnable the Timer posts to img_tip; while
     * it is true, the frame and tick stay unchanged.
     */
    private var inTouch = false

    constructor(context: Activity, seeCallback: SeeCallback?) {
        val view: View = context.getLayoutInflater().inflate(R.layout.layout_report_help, null, false)
        this.dialog = CommonDialog.Builder(context).setView(view, false).create()
        mContext = context
        title = view.findViewById<BaseButton>(R.id.title)
        check_no_tip = view.findViewById<CheckBox>(R.id.check_no_tip)
        know = view.findViewById<BaseButton>(R.id.know)
        tv_content = view.findViewById<TextView>(R.id.tv_content)
        img_tip = view.findViewById<ImageView>(R.id.img_tip)
        tv_content?.setText(ResourceUtils.getString(R.string.show_report_dialog_content, "...", ResourceUtils.getString(R.string.report)))
        title?.setText(ResourceUtils.getString(R.string.show_report_dialog_title, ResourceUtils.getString(R.string.report)))
        // Saves the checkbox state under show_report_dialog_key, false if the checkbox is missing,
        // then notifies seeCallback and closes through dismiss so both timers stop too.
        know?.setOnClickListener { view ->
            PreferenceHelper.getInstance().putBoolean("show_report_dialog_key", check_no_tip?.isChecked?:false)
            if (seeCallback != null) {
                seeCallback.know()
            }
            dismiss()
        }
        // Each tick disables know and shows seconds left as the remaining millis divided by 1000,
        // rounded down, plus 1, so 2999 ms reads 3. onFinish sets back the plain label and colour
        // and enables the button.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(len: Long) {
                know?.isEnabled = false
                know?.setText(
                    String.format("%s%s%s%s",
                        ResourceUtils.getString(R.string.fast_setting_docking_hint_bind),
                        ResourceUtils.getString(R.string.fast_setting_count_down),
                        len / 1000 + 1,
                        ResourceUtils.getString(R.string.seconds))
                )
                know?.setTextColor(context.getResources().getColor(R.color.font_gray))
            }

            override fun onFinish() {
                know?.setText(ResourceUtils.getString(R.string.fast_setting_docking_hint_bind))
                know?.isEnabled = true
                know?.setTextColor(context.getResources().getColor(R.color.input_text))
            }
        }
        // Returning true takes every touch on the image, so the view also gets the UP or CANCEL
        // event that clears inTouch.
        img_tip?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.getActionMasked()) {
                    MotionEvent.ACTION_DOWN -> {
                        inTouch = true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        inTouch = false
                    }
                }
                return true
            }
        })
    }

    /**
     * Cancels any earlier Timer before making a new one, so repeated calls leave one frame loop
     * running. The task runs at once and then every 1000 ms on the Timer's own thread, and posts
     * to img_tip so the image changes on the UI thread. tick is local to this call, so each new
     * loop starts at tj01: even values show tj01, odd ones tj02.
     */
    private fun showImage() {
        try {
            if (mContext != null) {
                var tick = 0
                scheduleTimer?.cancel()
                scheduleTimer = Timer()
                scheduleTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        if (this@ShowReportHelpDialog.img_tip != null) {
                            this@ShowReportHelpDialog.img_tip?.post(Runnable {
                                if (!this@ShowReportHelpDialog.inTouch) {
                                    if (tick % 2 == 0) {
                                        img_tip?.setImageResource(R.drawable.tj01)
                                    } else {
                                        img_tip?.setImageResource(R.drawable.tj02)
                                    }
                                    tick++
                                }
                            })
                        }
                    }
                }, 0, 1000)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why showImage builds a new
     * one each time.
     */
    fun dismiss() {
        if (this.dialog != null) {
            this.dialog!!.dismiss()
        }
        if (this.timer != null) {
            this.timer!!.cancel()
        }
        if (this.scheduleTimer != null) {
            this.scheduleTimer!!.cancel()
        }
    }

    fun isShowing(): Boolean {
        return if (this.dialog != null) this.dialog!!.isShowing() else false
    }

    fun show() {
        // The isShowing check stops a second call from restarting the image loop and the countdown
        // while the dialog is up.
        if (!isShowing()) {
            showImage()
            if (this.dialog != null) {
                this.dialog!!.show()
            }
            if (this.timer != null) {
                this.timer!!.start()
            }
        }
    }

    interface SeeCallback {
        fun know()
    }
}

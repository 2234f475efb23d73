/*
 * Shows a non-cancelable CommonDialog with a message and an animated GIF, built from the
 * layout_connect_artist layout. The constructor inflates the view and finds its child views once.
 * setMessage only stores the text, and show copies it into the message view, starts the GIF
 * through Glide and then shows the dialog, so setMessage has to come before show for the text to
 * appear. dismiss and isShowing pass through to the dialog and count a missing dialog as not
 * showing.
 */
package com.priberel.manager.ui.deviceconfig.popup

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elmelin.widget.CommonDialog
import com.priberel.manager.R

class ConnectLoadingDialog {
    private var dialog: CommonDialog? = null
    private var mLoadingView: ImageView? = null
    /**
     * Read only by show; empty until setMessage runs, so show without it sets the message view to
     * an empty string.
     */
    private var message: String = ""
    private var mTvMessage: TextView? = null
    private var mTvTip: TextView? = null
    private var line: View? = null
    private var confirm: TextView? = null
    val context: Activity
    constructor(context: Activity) {
        this.context = context
        var view = context.getLayoutInflater().inflate(R.layout.layout_connect_artist, null, false)
        dialog = CommonDialog.Builder(context).setView(view, false).setCancelable(false).create()
        mLoadingView = view.findViewById<ImageView>(R.id.loading_view)
        mTvMessage = view.findViewById<TextView?>(R.id.loading_tv_message)
        mTvTip = view.findViewById<TextView>(R.id.check)
        line = view.findViewById(com.huawei.hms.scankit.R.id.line)
        confirm = view.findViewById<TextView>(R.id.confirm)
    }

    private fun startAnimation() {
        if (mLoadingView == null) return
        Glide.with(context).asGif().load(R.drawable.dialog_loading).into(mLoadingView!!)
    }

    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    fun isShowing(): Boolean {
        return if (dialog != null) dialog!!.isShowing() else false
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun show() {
        if (mTvMessage != null) {
            mTvMessage!!.setText(message)
        }
        startAnimation()
        if (dialog != null) {
            dialog!!.show()
        }
    }
}

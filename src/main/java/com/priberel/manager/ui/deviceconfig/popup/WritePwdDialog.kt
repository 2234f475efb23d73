/*
 * Shows a password prompt, built from dialog_common_password, that the user cannot cancel, with a
 * message and an icon that switches the input between masked and plain text. The init block builds
 * the dialog, looks up its views and then wires them in initView. The callback gets the typed text
 * on confirm or a cancel otherwise, and the soft keyboard is hidden afterwards. show and dismiss
 * act only when the visibility would actually change.
 */
package com.priberel.manager.ui.deviceconfig.popup

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.TextView
import com.priberel.isolarui.widget.FontIconView
import com.priberel.manager.R
import com.elmelin.util.common.KeyboardUtils
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.ExEditText

class WritePwdDialog(val context: Activity, val content: String, val callback: IWritePwdCallback?) {

    private var edit_text: ExEditText? = null

    private var tv_message: TextView? = null

    private var font_icon: FontIconView? = null

    //默认是隐藏状态
    private var currentShow = false

    private var dialog: CommonDialog? = null

    init {
        val view = context.layoutInflater.inflate(R.layout.dialog_common_password, null, false)
        dialog = CommonDialog.Builder(context)
            .setView(view, true)
            .setCancelable(false)
            .setCallback { dialog, isPositive ->
                if (isPositive == true) callback?.confirmPwd(edit_text?.text.toString()) else callback?.cancel()
                KeyboardUtils.hideSoftInput(edit_text)
            }
            .build()
        edit_text = view.findViewById(R.id.edit_text)
        tv_message = view.findViewById(R.id.tv_message)
        font_icon = view.findViewById(R.id.font_icon)
        initView()
    }

    fun initView() {
        tv_message?.text = content
        // Each tap swaps the glyph and the transformation: a hidden field becomes plain text and a
        // plain one becomes masked again.
        font_icon?.setOnClickListener {
            if (currentShow) {
                font_icon?.text = "&#xe68f;"
                edit_text?.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                font_icon?.text = "&#xe690;"
                edit_text?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            currentShow = !currentShow
            edit_text?.let {
                // Puts the cursor back at the end of the text, since replacing the transformation
                // method can reset the selection.
                it.setSelection(it.text?.length ?: 0)
            }
        }

    }


    interface IWritePwdCallback {
        fun confirmPwd(pwd: String?)
        fun cancel()
    }


    fun isShowing(): Boolean {
        // Returns false when no dialog exists.
        return dialog?.isShowing ?: false
    }

    fun dismiss(){
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun show() {
        dialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }


}

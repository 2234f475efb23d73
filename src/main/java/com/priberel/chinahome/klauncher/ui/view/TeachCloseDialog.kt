package com.priberel.chinahome.klauncher.ui.view

import android.app.Activity
import com.elmelin.util.common.PreferenceHelper
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog
import com.priberel.chinahome.R

/**
 * Asks whether to close the teaching entry of the plant list; on confirm the entry stays hidden
 * ("show_teach_btn_key" is cleared) and onClosed hides it now.
 */
class TeachCloseDialog(private val activity: Activity, private val onClosed: () -> Unit) {

    private var dialog: CommonDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        dialog = CommonDialog.Builder(activity)
            .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_CLOSE))
            .setCancelText(ResourceUtils.getStringByKey("I18N_COMMON_CANCLE"))
            .setConfirmText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"))
            .setOnConfirmListener { _, isConfirm ->
                if (isConfirm) {
                    PreferenceHelper.getInstance().putBoolean("show_teach_btn_key", false)
                    onClosed()
                }
            }.show()
    }
}

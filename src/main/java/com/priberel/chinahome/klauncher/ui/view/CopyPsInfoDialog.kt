/*
 * Builds the text for the clipboard once per show: null or empty fields are dropped and the rest
 * are joined one per line. The last dialog is kept so callers can check whether it shows or
 * dismiss it.
 */
package com.priberel.chinahome.klauncher.ui.view

import android.app.Activity
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog
import com.priberel.chinahome.klauncher.bean.CopyPsInfoDto
import com.priberel.libbase.utils.ClipboardUtils

/**
 * Shows a plant's light info (name, status, owner account and phone, inverter SNs) and copies it
 * to the clipboard on confirm.
 */
class CopyPsInfoDialog(private val activity: Activity) {

    private var dialog: CommonDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show(info: CopyPsInfoDto, psStatus: String?) {
        // The inverter SNs share one line, separated by commas. For example, a name and two SNs
        // with nothing else give "name", a newline, then "SN1,SN2".
        val text = listOf(
            info.ps_name ?: "",
            psStatus ?: "",
            info.owner_user_account ?: "",
            info.owner_moble_tel ?: "",
            (info.inverter_sn_list ?: emptyList()).joinToString(",")
        ).filter { it.isNotEmpty() }.joinToString("\n")
        dialog = CommonDialog.Builder(activity)
            .setTitle(ResourceUtils.getStringByKey("I18N_COMMON_COPY_CONTENT"))
            .setMessage(text)
            .setCancelText(ResourceUtils.getStringByKey("I18N_COMMON_CANCLE"))
            .setConfirmText(ResourceUtils.getStringByKey("I18N_COMMON_COPY"))
            .setOnConfirmListener { _, isConfirm ->
                if (isConfirm) {
                    // The copied text is exactly the text the dialog showed, and it is copied only
                    // when the confirm button closed the dialog.
                    ClipboardUtils.copy(activity, text)
                }
            }.show()
    }
}

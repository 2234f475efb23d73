/*
 * Binds the about-us header: app name, version, an optional phone line, and a new-version badge
 * with an arrow, all taken from one AboutData. The new-version flag is also kept in hasNewVersion
 * so owners can read it after binding. In debug builds, tapping the logo opens an input dialog
 * whose confirm button routes to a bridge web view, using the typed text as host. The owner
 * handles clicks on the current-version row through setCurrentVersionClickListener.
 */
package com.priberel.libhomeplus.adapter.more

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.more.AboutData
import com.elmelin.util.common.DebugUtil
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

class TopViewVH(parent: ViewGroup, private val mContext: Context) :
    BaseViewHolder<AboutData>(parent, R.layout.top_about_us) {

    private val appNameView: TextView = itemView.findViewById(R.id.tv_app_name)
    private val versionView: TextView = itemView.findViewById(R.id.tv_version)
    private val phoneView: TextView = itemView.findViewById(R.id.tv_phone)
    private val newVersionIcon: ImageView = itemView.findViewById(R.id.iv_hasVersion)
    private val currentVersionLayout: RelativeLayout = itemView.findViewById(R.id.rl_current_version)
    private val arrowView: View = itemView.findViewById(R.id.tv_arrow)
    private val logoView: ImageView = itemView.findViewById(R.id.ivImg)

    /**
     * Copy of the last bound bean's hasNewVersion; it stays false until a non-null bean is bound,
     * and only setData can change it.
     */
    var hasNewVersion: Boolean = false
        private set

    override fun setData(data: AboutData?) {
        super.setData(data)
        // With a null bean nothing is updated, so the views and hasNewVersion keep their previous
        // values.
        data?.let { bean ->
            appNameView.text = bean.appName
            versionView.text = bean.version;
            phoneView.visibility = if (bean.isShow) View.VISIBLE else View.GONE

            // The badge and the arrow read the same flag, so they always appear or hide together.
            newVersionIcon.visibility = if (bean.hasNewVersion) View.VISIBLE else View.GONE
            arrowView.visibility = if (bean.hasNewVersion) View.VISIBLE else View.GONE
            hasNewVersion = bean.hasNewVersion
            logoView.setOnClickListener { showDebugDialog(this, it) }
        }
    }

    // Debug builds only: asks for an H5 host and opens the bridge web view with it
    private fun showDebugDialog(vh: TopViewVH, view: View) {
        // The check runs at tap time, so in non-debug builds the logo listener does nothing.
        if (!DebugUtil.isDebug()) {
            return
        }
        CommonDialog.Builder(vh.mContext)
            .setTitle("h5调试")
            .setInputHint("请输入url")
            .setInputText("http://192.168.64.24:3000/")
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setIconRes(R.drawable.error)
            .setOnIconClickListener { dialog, flag -> clearInput(dialog, flag) }
            .setOnButtonClickListener { dialog, isPositive -> onDebugConfirm(vh, dialog, isPositive) }.show()
    }

    /**
     * When the positive button is pressed and the trimmed text is not empty, this routes in
     * offline mode with the text as host and index.html as path. A positive press with empty text
     * does nothing. The dialog is dismissed only by the negative button, so it stays open after a
     * confirm.
     */
    private fun onDebugConfirm(vh: TopViewVH, dialog: CommonDialog, isPositive: Boolean) {
        val input = dialog.editText.text.toString().trim()
        if (isPositive && input.isNotEmpty()) {
            ARouter.getInstance().build("/jsbridge/BridgeWebViewActivity")
                .withBoolean(
                    "intent_offline", true
                )
                .withString("intent_host", input)
                .withString("intent_path", "index.html")
                .navigation(vh.context)
        }
        if (!isPositive) {
            dialog.dismiss()
        }
    }

    /**
     * Attached to the dialog's icon; it empties the input so a new host can be typed, and ignores
     * the flag.
     */
    private fun clearInput(dialog: CommonDialog, flag: Boolean) {
        dialog.editText.setText("")
    }

    /**
     * Passing null removes any listener from the current-version row.
     */
    fun setCurrentVersionClickListener(listener: View.OnClickListener?) {
        currentVersionLayout.setOnClickListener(listener)
    }


}

/*
 * Shows the result screen after plant creation, opening in its time-out state. Once the view
 * exists, the title and subtitle are filled from i18n keys. The confirm button routes back to the
 * home-plus main screen with an isCreatePlant flag. showFailedView swaps in the failure texts.
 * Both show methods use requireView, so they only work between onViewCreated and onDestroyView;
 * outside that window requireView throws.
 */
package com.priberel.libcreateplant.tapplantinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.isolarui.util.ColorTextUtils
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView

class ResultStatusFragment : BaseViewPagerFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cp_fragment_result_status,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The time-out texts are the default; the failure texts appear only if showFailedView is
        // called after this point.
        showTimeOutView()
        requireView().findViewById<BaseButton>(R.id.btnConfirm).setOnClickListener {
            // Routing is by path string plus a boolean extra, so this path must match the route
            // registered for the target activity.
            ARouter.getInstance().build("/homeplus/HomePlusMainActivity").withBoolean("isCreatePlant", true).navigation()
        }
    }

    fun showFailedView() {
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(
            ResourceUtils.getI18n(
                "I18N_COMMON_COMPLETE"
            )
        )
        // The subtitle joins three i18n strings: the suggestion tips, the "more" text and the
        // direct-login text.
        requireView().findViewById<TextView>(R.id.tvSubtitle).setText(
            ResourceUtils.joinText(
                ResourceUtils.getI18n("I18N_COMMON_INVERTER_NOT_CONFIGURED_WITH_SUGGESTION_TIPS"),
                ResourceUtils.getI18n("I18N_COMMON_MORE"),
                ResourceUtils.getI18n("I18N_COMMON_DIRECT_LOGIN"),
            )
        )
    }

    fun showTimeOutView() {
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(
            ResourceUtils.getI18n(
                "I18N_COMMON_IV_OUTTIME"
            )
        )
        // The subtitle has two lines: the plain unfinished-configuration message, then the resume
        // hint joined with a coloured connecting label built from the host activity.
        requireView().findViewById<TextView>(R.id.tvSubtitle).setText(
            "${ResourceUtils.getI18n("I18N_COMMON_NOT_FINISH_INVERTER_CONFIGURATION")}\n${
                ResourceUtils.joinText(
                    ResourceUtils.getI18n("I18N_COMMON_RETURN_DASHBOARD_RESUME_COMMISSIONING"),
                    ColorTextUtils.withColor(
                        activity,
                        ResourceUtils.getI18n("I18N_COMMON_IS_CONNECTING")
                    )
                )
            }"
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}

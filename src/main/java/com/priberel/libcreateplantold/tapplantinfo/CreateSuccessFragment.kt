/*
 * Final page of the plant-creation pager. It shows a completion title and subtitle, hides the PDF
 * button, and sends the user to the home screen route through ARouter when the home button is
 * pressed.
 */
package com.priberel.libcreateplantold.tapplantinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView

class CreateSuccessFragment : BaseViewPagerFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cp_plant_completed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view is looked up through requireView(), so this code must run only after
        // onCreateView has returned the inflated layout.
        requireView().findViewById<BaseButton>(R.id.btnPDF).visibility = View.GONE
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString(R.string.I18N_COMMON_COMPLETE))
        // The subtitle is resolved from its key name given as a string, not from a generated
        // resource id.
        requireView().findViewById<TextView>(R.id.tvSubtitle).setText(ResourceUtils.getString("I18N_COMMON_PLATN_CONNECTED_PRIBEREL"))
        requireView().findViewById<BaseButton>(R.id.btnHome).setOnClickListener {
            ARouter.getInstance().build("/homeplus/HomePlusMainActivity").navigation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

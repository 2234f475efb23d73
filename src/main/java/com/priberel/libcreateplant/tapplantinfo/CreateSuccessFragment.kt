/*
 * Shows the page that closes plant creation. It inflates the completed layout, hides the PDF
 * button and fills the title and subtitle with localized text. The home button routes to the main
 * activity with isCreatePlant set to true.
 */
package com.priberel.libcreateplant.tapplantinfo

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
        // The PDF button exists in this layout but stays hidden on this page.
        requireView().findViewById<BaseButton>(R.id.btnPDF).visibility = View.GONE
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString(R.string.I18N_COMMON_COMPLETE))
        // The subtitle is looked up by its key string rather than by a generated resource id.
        requireView().findViewById<TextView>(R.id.tvSubtitle).text = ResourceUtils.getStringByKey("I18N_COMMON_PLATN_CONNECTED_PRIBEREL")
        requireView().findViewById<BaseButton>(R.id.btnHome).setOnClickListener {
            // ARouter resolves this path at runtime, and the boolean extra travels with the route
            // for the destination to read.
            ARouter.getInstance().build("/homeplus/HomePlusMainActivity")
                .withBoolean("isCreatePlant", true)
                .navigation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the tips for putting the module into configuration mode, and its button moves the host
 * SmartConfigActivity on to the quick-configure page.
 */
package com.priberel.manager.ui.tools.smartconfig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.priberel.manager.R
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton

/**
 * SmartConfig page 2: how to put the module into network-configuration mode before the phone
 * sends the router's WLAN to it.
 */
class ShowDemoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.app_fragment_show_demo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvDemo).text = I18nUtil.getString("I18N_COMMON_SMART_CONFIG_DEMO_TIPS")
        // This only changes the page and carries nothing to the next one.
        view.findViewById<BaseButton>(R.id.btnDemoNext).setOnClickListener {
            (activity as SmartConfigActivity).setFragmentItem(SmartConfigActivity.QUICK_CONFIGURE)
        }
    }

    /**
     * The host's title is set by each page through changeTitle, so this page sets it again
     * whenever it comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        (activity as SmartConfigActivity).changeTitle(I18nUtil.getString("I18N_COMMON_SMART_CONFIG_DEMO"))
    }
}

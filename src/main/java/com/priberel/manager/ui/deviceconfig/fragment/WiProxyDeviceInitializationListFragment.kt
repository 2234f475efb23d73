/*
 * Device initialization list screen that shows a searching progress dialog, does nothing for
 * polling or received task ids, and closes by finishing its host activity.
 */
package com.priberel.manager.ui.deviceconfig.fragment

import com.priberel.libsetupparameter.fragment.DeviceInitializationListFragment
import com.priberel.manager.R
import com.elmelin.util.resource.ResourceUtils

class WiProxyDeviceInitializationListFragment : DeviceInitializationListFragment() {
    companion object {}

    override fun showSearchingDialog() {
        showProgressDialog(ResourceUtils.getStringById(R.string.common_searching))
    }

    override fun startPolling() {
    }

    override fun onTaskIdReceived(ps_id: String) {
    }

    override fun stopPolling() {
    }

    override fun closePage() {
        // Does nothing when the fragment is detached.
        getActivity()?.finish()
    }
}

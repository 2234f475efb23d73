/*
 * Base screen for the Wi-Fi setup steps. It gives each step a white status bar and the layout its
 * subclass names, and registers the screen on EventBus. Any PageFinishEvent with isFinish set then
 * closes every registered step at once. When wlanConfigFromModule is 1, a cancel button opens a
 * confirmation dialog. Confirming it posts that finish event, clears the plant params and calls
 * the uploadData hook. Subclass layouts must contain iconBack, and iconCancel in that mode,
 * because findViewById results are used without null checks.
 */
package com.priberel.manager.ui.tools.apconfig

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.priberel.libbase.HomePlusBaseActivity
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libcreateplant.wifi.CreatePlantParam
import com.priberel.manager.R
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton
import com.elmelin.widget.ExDialog
import com.elmelin.wifiupdate.bean.PageFinishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class WiFiConfigBaseActivity : HomePlusBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorWithLightColor(Color.WHITE)
        setContentView(getLayoutId())
        // Registration is undone in onDestroy, so only live screens receive PageFinishEvent.
        EventBus.getDefault().register(this)

        if (CreatePlantRouterUtils.wlanConfigFromModule == 1) {
            findViewById<BaseButton>(R.id.iconCancel).visibility = View.VISIBLE
            findViewById<BaseButton>(R.id.iconCancel).setOnClickListener {
                // RESULT_OK is set before the dialog is shown, so it stays set even if the user
                // declines.
                setResult(RESULT_OK)
                destroyWifiConfigActivitys()
            }
        }
        findViewById<BaseButton>(R.id.iconBack).setOnClickListener { onBackPressed() }

    }

    abstract fun getLayoutId(): Int

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: PageFinishEvent?) {
        // A null event, or one with isFinish false, leaves the screen open.
        if (event != null && event.isFinish) {
            finish()
        }
    }


    open fun destroyWifiConfigActivitys() {
        ExDialog.Builder(this@WiFiConfigBaseActivity)
            .content(
                I18nUtil.getString("I18N_COMMON_ABANDON_CREATING_PLANT")
            )
            .positiveColor(resources.getColor(R.color.brand_color))
            .negativeColor(resources.getColor(R.color.negative_color))
            .onAction(object : ExDialog.ActionButtonCallback {
                override fun onClick(dialog: ExDialog, res: Boolean) {
                    if (res) {
                        // This screen is itself registered, so posting here also finishes it
                        // through onEvent.
                        EventBus.getDefault().post(PageFinishEvent(true))
                        CreatePlantParam.getInstance().setParams(ArrayList<String>())
                        uploadData()
                    }
                }
            }).build().show()
    }

    open fun isInverterWifi(wifiName: String?): Boolean {
        // Case-insensitive prefix match: "sg_1234" gives true, and a null name gives false.
        return wifiName?.startsWith("SG", true) ?: false
    }

    /**
     * Does nothing by default; subclasses override it to act after the user confirms abandoning.
     */
    open fun uploadData() {}

}

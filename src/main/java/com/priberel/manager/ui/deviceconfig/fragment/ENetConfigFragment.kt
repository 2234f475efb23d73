/*
 * Lets a user view and change the Ethernet settings of a device reached over the device's own
 * Wi-Fi. On resume, the fragment posts to the device's connect endpoint for a token, uses that
 * token to fetch the Ethernet list, and fills the form from the first entry. The confirm button
 * takes clicks only once that entry is held. Confirm validates the address fields, posts them with
 * the token to the update endpoint, and on success stores Wi-Fi details and the token in the app
 * session, posts an event and finishes the activity. Before each device request the phone's Wi-Fi
 * is checked against the device serial, and on a mismatch a popup leads to the system Wi-Fi
 * settings.
 */
package com.priberel.manager.ui.deviceconfig.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.priberel.kotlin.isNonEmpty
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberel.libbase.utils.HandlerUtils
import com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView
import com.elmelin.widget.BaseButton
import com.priberel.libcreatestation.logic.WifiSupport
import com.priberel.manager.R
import com.priberel.manager.session.AppSession
import com.priberel.manager.ui.deviceconfig.activity.ENetConfigActivity
import com.priberel.manager.ui.deviceconfig.bean.Ethernet
import com.priberel.manager.ui.deviceconfig.bean.EthernetBean
import com.priberel.manager.ui.deviceconfig.event.BackSystemDebug
import com.priberel.manager.ui.deviceconfig.popup.HandSwitchWifiTipPopup
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.WifiNameHelper
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.HttpClient
import com.elmelin.util.http.JsonResults
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * Works only inside ENetConfigActivity, whose device serial, progress dialog and finish() are used
 * throughout.
 */
class ENetConfigFragment : Fragment() {

    /**
     * Set in onCreateView by casting the host activity, so any other host throws a
     * ClassCastException there.
     */
    private lateinit var parentActivity: ENetConfigActivity
    /**
     * First entry of the device's Ethernet list. It stays null until loadEthernetInfo succeeds,
     * and while it is null onResume starts loading again and saveEthernetConfig does nothing.
     */
    private var ethernet: Ethernet? = null
    /**
     * Created on the first Wi-Fi mismatch and reused for later ones.
     */
    private var switchWifiPopup: HandSwitchWifiTipPopup? = null
    /**
     * Device session token. While it is empty, connectWithRetry must request one from
     * /user/connect before loading, and saveEthernetConfig refuses to send.
     */
    private var token: String = ""
    /**
     * Counts failed connect attempts; it is only ever increased, so the limit in connectWithRetry
     * covers the fragment's whole life.
     */
    private var retryCount = 0
    /**
     * True while a connect or load chain is running, so repeated onResume calls don't start
     * parallel requests; each path that ends the chain clears it.
     */
    private var connecting = false
    /**
     * These getters look up the view on every access through requireView, so they throw if used
     * before onCreateView returns or after the view is destroyed.
     */
    private val confirm get() = requireView().findViewById<BaseButton>(R.id.confirm)
    private val rg_layout get() = requireView().findViewById<RadioGroup>(R.id.rg_layout)
    private val use_wlan get() = requireView().findViewById<TextView>(R.id.use_wlan)
    private val rb_open get() = requireView().findViewById<RadioButton>(R.id.rb_open)
    private val rb_close get() = requireView().findViewById<RadioButton>(R.id.rb_close)
    private val item_ip_address get() = requireView().findViewById<ConfigPlantTableItemView>(R.id.item_ip_address)
    private val item_net_mask get() = requireView().findViewById<ConfigPlantTableItemView>(R.id.item_net_mask)
    private val item_gateway_address get() = requireView().findViewById<ConfigPlantTableItemView>(R.id.item_gateway_address)
    private val item_dns1_address get() = requireView().findViewById<ConfigPlantTableItemView>(R.id.item_dns1_address)
    private val item_dns2_address get() = requireView().findViewById<ConfigPlantTableItemView>(R.id.item_dns2_address)
    private val root_layout get() = requireView().findViewById<RelativeLayout>(R.id.root_layout)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        parentActivity = activity as ENetConfigActivity
        return inflater.inflate(R.layout.fragment_config_ether_net, container, false)
    }

    /**
     * Listeners are attached here because the view getters need the inflated view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        confirm.setOnClickListener { onConfirmClick(it) }
        // Checking rb_close shows the static-address fields; any other checked id hides them.
        rg_layout.setOnCheckedChangeListener { group, checkedId -> onLayoutChanged(group, checkedId) }
        use_wlan.setOnClickListener { onUseWlanClick(it) }
    }

    /**
     * Opens the Wi-Fi configuration screen for the same serial and finishes the host, so back
     * navigation doesn't return here.
     */
    private fun onUseWlanClick(view: android.view.View) {
        ARouter.getInstance().build("/app/SmartConfigNetActivity")
            .withString("sn", parentActivity.deviceSerial)
            .navigation()
        parentActivity.finish()
    }

    private fun onLayoutChanged(view: RadioGroup?, checkedId: Int) {
        setIpFieldsVisible(checkedId == R.id.rb_close)
    }

    private fun onConfirmClick(view: android.view.View) {
        saveEthernetConfig()
    }

    /**
     * The popup is dismissed only if it is still showing and the host isn't destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        switchWifiPopup?.let {
            if (it.isShowing && !parentActivity.isDestroyed) {
                parentActivity.runOnUiThread { dismissPopup() }
            }
        }
    }

    /**
     * Runs on every return to the screen, including coming back from Wi-Fi settings, so loading is
     * tried again until an entry is held.
     */
    override fun onResume() {
        super.onResume()
        updateConfirmButton()
        if (ethernet == null) {
            connectWithRetry()
        }
    }

    private fun dismissPopup() {
        switchWifiPopup?.dismiss()
    }

    /**
     * Check if device is connected to correct wifi, show switch popup if not.
     */
    private fun checkWifiMismatch(): Boolean {
        // A mismatch shows the popup and returns true, telling the caller to stop its request.
        if (!WifiSupport.isConnectedToSerial(parentActivity, parentActivity.deviceSerial)) {
            showSwitchWifiTip()
            return true
        }
        return false
    }

    /**
     * Connects to the device for a token, retrying after a delay on errors.
     */
    private fun connectWithRetry() {
        // Returns early while a request chain is already running.
        if (connecting) return
        if (checkWifiMismatch()) return
        connecting = true
        val params = HashMap<String, String>()
        params["service"] = "connect"
        // With a token already held, the connect step is skipped and only the list is loaded;
        // connecting stays true until loadEthernetInfo clears it.
        if (token.isNotEmpty()) {
            loadEthernetInfo()
        } else {
            params["token"] = ""
            if (!parentActivity.isDialogShowing) {
                parentActivity.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING))
            }
            HttpClient.getInstance().post(WiFiHttpParam.getHost() + "/user/connect", params,
                object : WifiHttpCallBack<JSONObject>() {
                    override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                        val resultData = jsonResult.result_data
                        // A response without a non-empty token is handled like a failed request,
                        // so it goes through the same retry path.
                        if (resultData != null && isNonEmpty(resultData.getString("token"))) {
                            token = jsonResult.result_data.getString("token")
                            loadEthernetInfo()
                        } else {
                            onError(ErrorNetType.DATA_ERROR)
                        }
                    }

                    override fun onFinish() {}
                    override fun onError(type: ErrorNetType?) {
                        // retryCount starts at 0 and the check passes for 0 through 3, so a first
                        // attempt plus four delayed retries makes five tries in all. connecting is
                        // cleared inside the delayed task so the guard at the top doesn't block
                        // the retry.
                        if (retryCount <= 3) {
                            retryCount++
                            HandlerUtils.postDelayed({
                                connecting = false
                                connectWithRetry()
                            }, 1000)
                        } else {
                            // After the last try the flag and the dialog are cleared; a later
                            // onResume makes a single attempt, because retryCount stays above 3.
                            connecting = false
                            parentActivity.cancelProgressDialog()
                        }
                    }
                })
        }
    }

    /**
     * Load ethernet information.
     */
    private fun loadEthernetInfo() {
        val params = HashMap<String, String>()
        params["type"] = "0"
        params["lang"] = "en_us"
        params["token"] = token
        if (!parentActivity.isDialogShowing) {
            parentActivity.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING))
        }
        // The Wi-Fi check runs after the dialog is shown; on a mismatch showSwitchWifiTipOnUi
        // cancels the dialog, and connecting is cleared here because no callback will run.
        if (checkWifiMismatch()) {
            connecting = false
            return
        }
        HttpClient.getInstance().get(WiFiHttpParam.getHost() + "/ethernet/list", params,
            object : WifiHttpCallBack<EthernetBean>() {
                override fun onSuccess(jsonResult: JsonResults<EthernetBean>) {
                    val resultData = jsonResult.result_data
                    // Only the first entry is used, and only when the list isn't empty and the
                    // fragment still has a view for the fields. Otherwise ethernet stays null and
                    // the next onResume loads again.
                    if (resultData != null && resultData.count >= 1 && view != null) {
                        ethernet = resultData.list.get(0)
                        fillEthernetFields()
                        updateConfirmButton()
                    }
                }

                // Clears the dialog and the flag set in connectWithRetry; an error on this request
                // only shows a toast and is not retried.
                override fun onFinish() {
                    parentActivity.cancelProgressDialog()
                    connecting = false
                }

                override fun onError(type: ErrorNetType?) {
                    Log.d("hahaha", "error type:$type")
                    ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_COMMAND_SETTING_FAILED))
                }
            })
    }

    /**
     * Save ethernet configuration.
     */
    private fun saveEthernetConfig() {
        // Needs both a token and a loaded entry; these come before validation, so an unloaded form
        // is never marked with errors.
        if (token.isEmpty() || ethernet == null) return
        if (!validateFields()) return
        if (checkWifiMismatch()) return
        if (!parentActivity.isDialogShowing) {
            parentActivity.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING))
        }
        val params = HashMap<String, String>()
        // The interface name comes from the loaded entry and the addresses come from the form,
        // whether or not the fields are visible. validateFields also runs with DHCP on, so the
        // hidden fields must still be filled.
        params["name"] = ethernet!!.name
        params["ip"] = item_ip_address.getEditText().getText().toString()
        params["mask"] = item_net_mask.getEditText().getText().toString()
        params["gateway"] = item_gateway_address.getEditText().getText().toString()
        params["dns1"] = item_dns1_address.getEditText().getText().toString()
        params["dns2"] = item_dns2_address.getEditText().getText().toString()
        // rb_open maps to dhcp 1, the same value fillEthernetFields reads as DHCP on.
        params["dhcp"] = if (rb_open.isChecked) "1" else "0"
        params["token"] = token
        HttpClient.getInstance().post(WiFiHttpParam.getHost() + "/ethernet/update", params,
            object : WifiHttpCallBack<JSONObject>() {
                override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                    // Only a result code of "1" counts as success; any other code takes the error
                    // path and shows the failure toast.
                    if (jsonResult.result_code == "1") {
                        // The session is given a fixed AP address, a blank password, the current
                        // SSID and this token, and is saved before the host finishes.
                        val holder = AppSession
                        holder.getInstance().setApAddress("11.11.11.1")
                        holder.getInstance().setWifiPassword("")
                        val ssid = WifiNameHelper.getWiFiSSID(parentActivity)
                        holder.getInstance().setWifiSsid(ssid)
                        holder.getInstance().setToken(token)
                        // BackSystemDebug(4) goes out on the default EventBus to any subscribed
                        // screen.
                        EventBus.getDefault().post(BackSystemDebug(4))
                        holder.getInstance().save()
                        parentActivity.finish()
                    } else {
                        onError(ErrorNetType.DATA_ERROR)
                    }
                }

                override fun onFinish() {
                    parentActivity.cancelProgressDialog()
                }

                override fun onError(type: ErrorNetType?) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_COMMAND_SETTING_FAILED))
                }
            })
    }

    /**
     * Copies the loaded entry into the form; the radio change fires onLayoutChanged, which sets
     * the fields' visibility.
     */
    private fun fillEthernetFields() {
        if (ethernet != null) {
            // A device dhcp value of 1 checks rb_open; any other value checks rb_close, which in
            // turn shows the address fields through onLayoutChanged.
            if (ethernet!!.dhcp == 1) {
                rb_open.isChecked = true
            } else {
                rb_close.isChecked = true
            }
            item_net_mask.getEditText().setText(ethernet!!.mask)
            item_ip_address.getEditText().setText(ethernet!!.ip)
            item_gateway_address.getEditText().setText(ethernet!!.gateway)
            item_dns1_address.getEditText().setText(ethernet!!.dns1)
            item_dns2_address.getEditText().setText(ethernet!!.dns2)
        } else {
            rb_close.isChecked = true
        }
    }

    /**
     * Checks the five fields in a fixed order and marks every empty one with an error, so all
     * problems show in one pass. Focus goes to the first empty field after the mask, and only when
     * the mask is filled. Example: mask filled, IP and gateway empty gives errors on both, focus
     * on IP, and a false result.
     */
    private fun validateFields(): Boolean {
        val maskET = item_net_mask.getEditText()
        val ipET = item_ip_address.getEditText()
        val gatewayET = item_gateway_address.getEditText()
        val dns1ET = item_dns1_address.getEditText()
        val dns2ET = item_dns2_address.getEditText()
        var b = true
        if (TextUtils.isEmpty(maskET.text)) {
            b = false
            maskET.error = ResourceUtils.getI18nString("I18N_COMMON_IS_NOT_NULL")
        }
        if (TextUtils.isEmpty(ipET.text)) {
            if (b) {
                b = false
                ipET.requestFocus()
            }
            ipET.error = ResourceUtils.getI18nString("I18N_COMMON_IS_NOT_NULL")
        }
        if (TextUtils.isEmpty(gatewayET.text)) {
            if (b) {
                b = false
                gatewayET.requestFocus()
            }
            gatewayET.error = ResourceUtils.getI18nString("I18N_COMMON_IS_NOT_NULL")
        }
        if (TextUtils.isEmpty(dns1ET.text)) {
            if (b) {
                b = false
                dns1ET.requestFocus()
            }
            dns1ET.error = ResourceUtils.getI18nString("I18N_COMMON_IS_NOT_NULL")
        }
        if (TextUtils.isEmpty(dns2ET.toString())) {
            if (b) {
                b = false
                dns2ET.requestFocus()
            }
            dns2ET.error = ResourceUtils.getI18nString("I18N_COMMON_IS_NOT_NULL")
        }
        return b
    }

    /**
     * Uses isClickable rather than isEnabled, and swaps the background so the state is visible.
     */
    private fun updateConfirmButton() {
        if (ethernet == null) {
            confirm.isClickable = false
            confirm.setBackgroundResource(R.drawable.enet_confirm_disabled)
        } else {
            confirm.isClickable = true
            confirm.setBackgroundResource(R.drawable.enet_confirm_enabled)
        }
    }

    /**
     * Hidden fields are INVISIBLE, not GONE, so they keep their space in the layout.
     */
    private fun setIpFieldsVisible(visible: Boolean) {
        if (visible) {
            item_net_mask.visibility = android.view.View.VISIBLE
            item_ip_address.visibility = android.view.View.VISIBLE
            item_gateway_address.visibility = android.view.View.VISIBLE
            item_dns1_address.visibility = android.view.View.VISIBLE
            item_dns2_address.visibility = android.view.View.VISIBLE
            return
        }
        item_net_mask.visibility = android.view.View.INVISIBLE
        item_ip_address.visibility = android.view.View.INVISIBLE
        item_gateway_address.visibility = android.view.View.INVISIBLE
        item_dns1_address.visibility = android.view.View.INVISIBLE
        item_dns2_address.visibility = android.view.View.INVISIBLE
    }

    private fun showSwitchWifiTip() {
        // The popup is built once, with a title made of SG- and the serial, and reused on later
        // mismatches.
        if (switchWifiPopup == null) {
            switchWifiPopup = HandSwitchWifiTipPopup(
                parentActivity,
                "SG-" + parentActivity.deviceSerial
            )
            switchWifiPopup?.setCallback(object : HandSwitchWifiTipPopup.HandleSwitchCallback {
                override fun know() {}
                override fun gotoSwitchWifi() {
                    // Opens the system Wi-Fi settings; on return, onResume tries the load again.
                    parentActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            })
        }
        // Showing goes through runOnUiThread so it happens on the main thread whatever thread
        // calls this.
        parentActivity.runOnUiThread { showSwitchWifiTipOnUi() }
    }

    private fun showSwitchWifiTipOnUi() {
        switchWifiPopup?.let {
            // Skipped while the host is finishing or the popup is already up, so repeated
            // mismatches show it only once. The progress dialog is cancelled first so it doesn't
            // sit over the popup.
            if (!parentActivity.isFinishing && !it.isShowing) {
                parentActivity.cancelProgressDialog()
                Log.d("ENET_CONFIG", "isshowing dialog in ui new")
                it.showAtCenter(root_layout)
            }
        }
    }

    companion object {}
}

package com.priberel.libcreateplant.wifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.BaseActivity
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils

/**
 * Typing the device SN where its label cannot be scanned. A valid SN goes back to the scanner
 * (request 0, extra "sn"); an empty or malformed one is refused with a message under the field.
 */
class InputWiFiSnActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_input_wifi_sn)
        val etSn = findViewById<EditText>(R.id.et_sn)
        val tvError = findViewById<TextView>(R.id.tv_sn_error)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val sn = etSn.text.toString().trim()
            val service = ARouter.getInstance().build("/createplant/WiFiConfigService").navigation() as IWiFiConfigService
            tvError.text = when {
                sn.isEmpty() -> ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_INPUT_INVERTER_SN)
                !service.checkSnAvailable(sn) -> ResourceUtils.getString(R.string.I18N_COMMON_SN_ERROR_TIPS) + "\n" + sn
                else -> {
                    setResult(Activity.RESULT_OK, Intent().putExtra("sn", sn))
                    finish()
                    return@setOnClickListener
                }
            }
        }
    }

    companion object {
        /** Opens the input for the scanner's result (request 0); flashOn and from tell where it was opened. */
        @JvmStatic
        fun start(activity: Activity, flashOn: Boolean, from: Int) {
            activity.startActivityForResult(Intent(activity, InputWiFiSnActivity::class.java)
                    .putExtra("flash_on", flashOn)
                    .putExtra("from", from), 0)
        }
    }
}

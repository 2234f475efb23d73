/*
 * Checks a typed SN locally, then asks the cloud whether it is already taken, and hands it to
 * CreateStationLogic only when the answer is clear. The progress dialog opened before the request
 * is closed in onFinish, whatever the outcome. Which route the SN takes depends only on the
 * from_where extra, which is read when the answer arrives.
 */
package com.priberel.libcreatestation.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.elmelin.util.http.JsonResults
import com.elmelin.util.resource.ResourceUtils
import com.priberel.libbase.BaseActivity
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.wifi.bean.SnIsExistBean
import com.priberel.libcreatestation.logic.CreateStationLogic
import com.priberel.libhomeplus.R

/**
 * The add-device scanner's manual entry (route extras from_where, key_ps_id): a typed SN is checked
 * as a scanned one is (letters and digits, at most 20, not yet in a plant), then added to the plant
 * (from_where [ScanSnKitActivity.FROM_SCAN]) or a new plant is started with it.
 */
@Route(path = "/createstation/InputSnActivity")
class InputSnActivity : BaseActivity() {

    /**
     * A field rather than a local, because the answer callback in checkSnExist writes errors to
     * it.
     */
    private lateinit var tvError: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_input_wifi_sn)
        val etSn = findViewById<EditText>(R.id.et_sn)
        tvError = findViewById(R.id.tv_sn_error)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val sn = etSn.text.toString().trim()
            when {
                sn.isEmpty() -> tvError.text = ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_INPUT_INVERTER_SN)
                // The regex strips every run of characters other than ASCII letters and digits, so
                // any such character makes the two strings differ. For example, "AB-12" becomes
                // "AB12" and is refused, and so is any 21-character SN.
                sn.length > 20 || sn != sn.replace(Regex("[^0-9a-zA-Z]+"), "") ->
                    tvError.text = ResourceUtils.getString(R.string.I18N_COMMON_SN_ERROR_TIPS)
                else -> checkSnExist(sn)
            }
        }
    }

    private fun checkSnExist(sn: String) {
        tvError.text = ""
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), true)
        HttpRequest.snIsExist(sn, "1", object : HttpGlobalHandlerCallback<SnIsExistBean>() {
            override fun onSuccess(t: JsonResults<SnIsExistBean>) {
                if ("1" != t.result_code) {
                    tvError.text = ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED)
                } else if ("0" != t.result_data.is_exist) {
                    tvError.text = t.result_data.message
                } else {
                    val logic = CreateStationLogic(this@InputSnActivity)
                    // A missing extra reads as -1, which starts a new plant.
                    if (ScanSnKitActivity.FROM_SCAN == intent.getIntExtra(ScanSnKitActivity.FROM_WHERE, -1)) {
                        logic.createStation(intent.getStringExtra("key_ps_id"), sn, "")
                    } else {
                        logic.setDeviceInfo(sn, "")
                        // startCreate passes from_where CREATE_STATION, so the plant's form opens
                        // directly with this SN.
                        logic.startCreate()
                        finish()
                    }
                }
            }

            override fun onFinish() {
                cancelProgressDialog()
            }
        }).execute(this)
    }
}

package com.priberel.libcreateplant.initinveter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.elmelin.common.WifiAccountBean
import com.priberel.libbase.HomePlusBaseActivity
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libcreateplant.wifi.CreatePlantParam
import com.priberel.libhomeplus.R
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton

/**
 * Plant creation through the inverter's module: runs [InitInverterTask] (find the module family,
 * write the cloud address to a WiNet module, wait for its device list, log in to the inverter) and
 * goes on to the next step of the creation; a failure says which step failed and can be retried.
 */
@Route(path = "/createplant/InitInverterActivity")
open class InitInverterActivity : HomePlusBaseActivity() {

    private lateinit var mTvState: TextView
    private lateinit var mBtnRetry: BaseButton
    private var mTask: InitInverterTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_init_inverter)
        findViewById<TextView>(R.id.tvTitle).text = I18nUtil.getString("I18N_COMMON_INIT_INVERTER")
        mTvState = findViewById(R.id.tvInitState)
        mBtnRetry = findViewById(R.id.btnInitRetry)
        mBtnRetry.setOnClickListener { start() }
        findViewById<View>(R.id.iconBack).setOnClickListener { finish() }
        start()
    }

    private fun start() {
        mBtnRetry.visibility = View.GONE
        mTask = InitInverterTask({
            mTvState.text = I18nUtil.getString("I18N_COMMON_INIT_INVERTER_CONNECTING")
        }, { bean ->
            if (!bean.sn.isNullOrEmpty()) {
                CreatePlantParam.getInstance().currentSN = bean.sn
            }
            mTvState.text = bean.name + "\n" + bean.sn
            onInverterReached(bean)
            finish()
        }, { _, reason ->
            mTvState.text = I18nUtil.getString(
                when (reason) {
                    InitInverterTask.WRITE_ADDRESS_ERROR -> "I18N_COMMON_INIT_INVERTER_WRITE_ADDRESS_FAILED"
                    InitInverterTask.LOGIN_ERROR -> "I18N_COMMON_INIT_INVERTER_LOGIN_FAILED"
                    InitInverterTask.UNSUPPORT -> "I18N_COMMON_UNSUPPORT_DEVICE_TYPE"
                    else -> "I18N_COMMON_INIT_INVERTER_READ_FAILED"
                }
            )
            mBtnRetry.visibility = View.VISIBLE
        })
        mTask!!.execute()
    }

    /** The inverter is initialised: the creation goes on. */
    protected open fun onInverterReached(bean: WifiAccountBean) {
        CreatePlantRouterUtils.toNextStep(this, false, false, null, bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        mTask?.cancel(true)
    }
}

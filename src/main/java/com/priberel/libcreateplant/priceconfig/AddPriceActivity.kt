package com.priberel.libcreateplant.priceconfig

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.priberel.libcreateplant.tapplantinfo.TimeTariffBean
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.BaseTitleView

/**
 * Adds a time-of-use segment to the tariff page's list ("current_data"): start/end time and a price (offered as the
 * page's other-time "price"), in the page's "unit"/"unit_code". The grown list goes back as a type-0 TimeUseEvent.
 */
@Route(path = "/createplant/AddPriceActivity")
class AddPriceActivity : EditPriceActivity() {

    override fun setUp() {
        findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString("I18N_COMMON_ADD_TOU_TARIFF"))
        val list = ArrayList(JSON.parseArray(intent.getStringExtra("current_data") ?: "[]", TimeTariffBean::class.java))
        val unit = intent.getStringExtra("unit")
        findViewById<TextView>(R.id.tvUnit).text = unit
        etPrice.setText(intent.getStringExtra("price"))
        findViewById<View>(R.id.btnSave).setOnClickListener {
            val time = readTime()
            val price = readPrice()
            if (time == null || price == null) return@setOnClickListener
            list.add(TimeTariffBean(price, unit, intent.getStringExtra("unit_code"), time))
            post(JSON.toJSONString(list), TimeTariffBean.TIME_OF_USE)
        }
    }
}

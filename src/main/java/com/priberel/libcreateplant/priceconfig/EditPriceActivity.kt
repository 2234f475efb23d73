package com.priberel.libcreateplant.priceconfig

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.priberel.libbase.HomePlusBaseActivity
import com.priberel.libcreateplant.priceconfig.bean.TimeUseEvent
import com.priberel.libcreateplant.tapplantinfo.TimeTariffBean
import com.priberel.libcreateplant.utils.SinglePriceValidator
import com.priberel.libcreateplant.utils.ValueRangeValidator
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.ExEditText
import org.greenrobot.eventbus.EventBus

/**
 * The tariff page's price editor. "type" 1: "current_data" is one [TimeTariffBean], the price for the hours no
 * segment covers; its price is edited. "type" 0 or absent: "current_data" is the segment list and "position" the
 * tapped segment, whose start/end time and price are edited, or which is deleted. The result goes back to the page
 * as a [TimeUseEvent] of the same type (type 0 carries the whole list) and the editor closes.
 */
@Route(path = "/createplant/EditPriceActivity")
open class EditPriceActivity : HomePlusBaseActivity() {

    protected lateinit var etStart: ExEditText
    protected lateinit var etEnd: ExEditText
    protected lateinit var etPrice: ExEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_edit_price)
        etStart = findViewById(R.id.etStartTime)
        etEnd = findViewById(R.id.etEndTime)
        etPrice = findViewById(R.id.etPrice)
        etPrice.addValidator(SinglePriceValidator(ResourceUtils.getString(R.string.I18N_COMMON_DATA_FORMAT_ERROR)))
        etPrice.addValidator(ValueRangeValidator(PriceConst.MAX_PRICE_VALUE, PriceConst.MIN_PRICE_VALUE))
        etStart.setOnClickListener { pickTime(etStart) }
        etEnd.setOnClickListener { pickTime(etEnd) }
        setUp()
    }

    protected open fun setUp() {
        findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString("I18N_COMMON_CONFIGURE_TARIFF"))
        val data = intent.getStringExtra("current_data") ?: ""
        if (intent.getIntExtra("type", TimeTariffBean.TIME_OF_USE) == TimeTariffBean.OTHER_TIME) {
            val tariff = JSON.parseObject(data, TimeTariffBean::class.java)
            findViewById<View>(R.id.llTime).visibility = View.GONE
            findViewById<TextView>(R.id.tvUnit).text = tariff.unit
            etPrice.setText(tariff.tafiff)
            findViewById<View>(R.id.btnSave).setOnClickListener {
                val price = readPrice() ?: return@setOnClickListener
                tariff.tafiff = price
                post(JSON.toJSONString(tariff), TimeTariffBean.OTHER_TIME)
            }
            return
        }
        val list = ArrayList(JSON.parseArray(data, TimeTariffBean::class.java))
        val position = intent.getIntExtra("position", 0)
        val tariff = list[position]
        etStart.setText(tariff.timeSolt.substringBefore("-"))
        etEnd.setText(tariff.timeSolt.substringAfter("-", ""))
        etPrice.setText(tariff.tafiff)
        findViewById<TextView>(R.id.tvUnit).text = tariff.unit
        findViewById<View>(R.id.btnSave).setOnClickListener {
            val time = readTime()
            val price = readPrice()
            if (time == null || price == null) return@setOnClickListener
            tariff.timeSolt = time
            tariff.tafiff = price
            post(JSON.toJSONString(list), TimeTariffBean.TIME_OF_USE)
        }
        val delete = findViewById<View>(R.id.btnDelete)
        delete.visibility = View.VISIBLE
        delete.setOnClickListener {
            list.removeAt(position)
            post(JSON.toJSONString(list), TimeTariffBean.TIME_OF_USE)
        }
    }

    /** A 24-hour clock fills the field as "HH:mm". */
    private fun pickTime(field: ExEditText) {
        val now = field.text.toString().split(":")
        TimePickerDialog(this, { _, hour, minute ->
            field.setText(String.format("%02d:%02d", hour, minute))
            field.error = null
        }, now[0].toIntOrNull() ?: 0, now.getOrNull(1)?.toIntOrNull() ?: 0, true).show()
    }

    /** "start-end", or null (the empty field shows the error) while a time is missing. */
    protected fun readTime(): String? {
        var ok = true
        for (field in arrayOf(etStart, etEnd)) {
            if (field.text.isNullOrBlank()) {
                field.error = ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL")
                ok = false
            }
        }
        return if (ok) "${etStart.text}-${etEnd.text}" else null
    }

    /** The typed price in standard form, or null (the field shows the error) when empty or not a valid price. */
    protected fun readPrice(): String? {
        if (etPrice.text.isNullOrBlank()) {
            etPrice.error = ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL")
            return null
        }
        return if (etPrice.validate()) ResourceUtils.getStandardNum(etPrice.text.toString()) else null
    }

    protected fun post(data: String, type: Int) {
        EventBus.getDefault().post(TimeUseEvent(data, type))
        finish()
    }
}

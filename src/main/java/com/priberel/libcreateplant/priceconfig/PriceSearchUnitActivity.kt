package com.priberel.libcreateplant.priceconfig

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.priberel.libbase.HomePlusBaseActivity
import com.priberel.libbase.bean.PriceUnitPo
import com.priberel.libcreateplant.priceconfig.adapter.PriceUnitRecyclerViewAdapter
import com.priberel.libcreateplant.priceconfig.bean.PriceUnitBean
import com.priberel.libhomeplus.R
import org.greenrobot.eventbus.EventBus

/**
 * The tariff page's price-unit picker: lists the units the page passes ("current_data", its PriceUnitPo list),
 * marks "current_unit", narrows the list to the names holding the typed text; the tapped unit goes back to the
 * page as a [PriceUnitBean] event and the picker closes.
 */
@Route(path = "/createplant/PriceSearchUnitActivity")
class PriceSearchUnitActivity : HomePlusBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_price_search_unit)
        val current = intent.getStringExtra("current_unit") ?: ""
        val units = JSON.parseArray(intent.getStringExtra("current_data") ?: "[]", PriceUnitPo::class.java)
            .map { PriceUnitBean(it.name ?: "", it.code ?: "", it.code == current) }
        val adapter = PriceUnitRecyclerViewAdapter(this, ArrayList(units)) { unit ->
            EventBus.getDefault().post(unit)
            finish()
        }
        val list = findViewById<RecyclerView>(R.id.rv_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<EditText>(R.id.search_key).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val key = s.toString().trim()
                adapter.data = ArrayList(units.filter { it.name.contains(key, true) })
                adapter.notifyDataSetChanged()
            }
        })
    }
}

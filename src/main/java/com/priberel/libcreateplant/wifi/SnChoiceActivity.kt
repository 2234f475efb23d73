package com.priberel.libcreateplant.wifi

import android.view.View
import android.widget.TextView

import com.priberel.libbase.HomePlusBaseActivity
import com.priberel.libhomeplus.R

/**
 * The commissioning's choice pages (route extra "sn"): a title, the device's SN and one or two
 * choices, each a text and what it does.
 */
abstract class SnChoiceActivity : HomePlusBaseActivity() {

    protected val sn: String
        get() = intent.getStringExtra("sn") ?: ""

    protected fun showChoices(title: Int, first: Pair<Int, () -> Unit>, second: Pair<Int, () -> Unit>?) {
        setContentView(R.layout.cp_activity_select_type)
        findViewById<TextView>(R.id.tvTitle).setText(title)
        findViewById<TextView>(R.id.tvSubtitle).text = sn
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        choice(R.id.tv_first, first)
        if (second == null) {
            findViewById<View>(R.id.tv_second).visibility = View.GONE
        } else {
            choice(R.id.tv_second, second)
        }
    }

    private fun choice(id: Int, choice: Pair<Int, () -> Unit>) {
        val view = findViewById<TextView>(id)
        view.setText(choice.first)
        view.setOnClickListener { choice.second() }
    }
}
